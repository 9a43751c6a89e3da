/*
 * Collects content entries in a StateList and renders them in insertion order inside a restartable
 * group. It hands the group a restart block holding the same scope and flags so the group can run
 * again.
 */
package unnamed;

public final class ContentSlots {
    public final StateList entries = new StateList();

    public static void addEntry(ContentSlots contentSlots, TwoArgFunction function, Transition transition, AwaitAction awaitAction, int n) {
        // When bit 8 of n is set, the entry is stored with a null transition instead of the given
        // one.
        Transition slotTransition = (n & 8) != 0 ? null : transition;
        StateList entries = contentSlots.entries;
        SlotEntry entry = new SlotEntry(function, slotTransition, awaitAction);
        // Each entry is wrapped in a Transition with a fixed key and a true flag before it is
        // appended.
        entries.add(new Transition(424163756, entry, true));
    }

    public final void render(SlotScope animatedScope, ContentScope contentScope, int n) {
        contentScope.startRestartGroup(1320309496);
        // Bits record whether the scope changed (4, else 2) and whether this changed (32, else
        // 16). With n of 0 and neither changed, flags is 18, so (flags & 0x13) != 18 is false.
        int flags = (contentScope.changed(animatedScope) ? 4 : 2) | n | (contentScope.changed(this) ? 32 : 16);
        int index = 0;
        if (contentScope.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
            StateList entries = this.entries;
            int size = entries.size();
            for (; index < size; index++) {
                ((ScopedContent)entries.get(index)).invoke(animatedScope, contentScope, flags & 0xE);
            }
        } else {
            contentScope.skipToGroupEnd();
        }
        RestartScope restartScope = contentScope.endRestartGroup();
        if (restartScope != null) {
            // Only a non-null restart scope gets a block, and that block holds n, this and the
            // scope.
            restartScope.block = new RestartLambda(n, 1, this, animatedScope);
        }
    }
}
