/*
 * A single Transform whose apply picks one of three behaviours by kind, casting target, argument
 * and input to types that depend on that kind and reading slot as a number. Kind 0 prunes entries
 * of a tracked control table whose recorded value differs from slot. Kind 1 places content shifted
 * by a clamped scroll amount. Any other kind, including the 2 set by the second constructor,
 * updates a vertical scroller from a cursor rectangle and then places content by the scroller's
 * offset. Every branch returns the unit value.
 */
package unnamed;

public final class DispatchTask implements Transform {
    public final Object target;
    public final Object argument;
    public final int slot;
    public final int kind;

    /**
     * Stores the fields as given; apply casts them by kind, so a target or argument of the wrong
     * type throws ClassCastException only when apply runs.
     */
    public DispatchTask(int slot, int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.slot = slot;
        this.argument = argument;
    }

    /**
     * Builds a kind-2 task, which apply handles in its default branch.
     */
    public DispatchTask(ItemPlacement target, LayoutContext argument, int slot) {
        this(slot, 2, target, argument);
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                ScopeEntry entry = (ScopeEntry) target;
                ControlTable table = (ControlTable) argument;
                int ownerId = slot;
                Operation operation = (Operation) input;

                // Pruning runs only when the entry's token still equals slot, the table is the one
                // the entry tracks, and the input is a NodeOperation; otherwise nothing changes.
                if (entry.token == ownerId && GeneralUtils.areEqual(table, entry.trackedTable) && operation instanceof NodeOperation) {
                    long[] metadata = table.metadata;
                    // metadata packs one control byte per slot, eight to a long; the loop visits
                    // groups 0 through length minus 2.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;

                        // Walk the occupied slots and drop entries recorded under another token
                        while (true) {
                            long word = metadata[group];
                            // The negative constant is 0x8080808080808080L written in decimal, so
                            // a group is skipped only when every one of its bytes has bit 7 set
                            // and bit 0 clear.
                            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                // For group below lastGroup the shifted value is 0, giving 8
                                // slots; for group equal to lastGroup, ~0 >>> 31 is 1, giving 7,
                                // e.g. group 2 and lastGroup 2 scan only 7 slots.
                                int capacity = 8 - (~(group - lastGroup) >>> 31);

                                for (int offset = 0; offset < capacity; ++offset) {
                                    // A low byte under 128 (high bit clear) marks an occupied
                                    // slot; the low byte of word is the slot being examined.
                                    if ((0xffL & word) < 128L) {
                                        int index = (group << 3) + offset;
                                        Object nodeRef = table.keys[index];
                                        // An entry is stale when the int stored for its key
                                        // differs from slot.
                                        boolean stale = table.values[index] != ownerId;
                                        if (stale) {
                                            NodeOperation nodeOp = (NodeOperation) operation;
                                            NodeSet tracked = nodeOp.observations;
                                            // Removes the entry's scope for this key from the
                                            // observations; an Entity key that is no longer
                                            // observed also loses its derived state and leaves the
                                            // entry's dependency set.
                                            NodeUtils.removeScope(tracked, nodeRef, entry);
                                            if (nodeRef instanceof Entity) {
                                                Entity entityRef = (Entity) nodeRef;
                                                if (!tracked.contains(entityRef)) {
                                                    NodeUtils.removeKey(nodeOp.derivedStates, entityRef);
                                                }

                                                NodeSet previous = entry.dependencies;
                                                if (previous != null) {
                                                    previous.remove(nodeRef);
                                                }
                                            }
                                        }

                                        if (stale) {
                                            // Removal changes the table, but word is a local copy,
                                            // so the rest of this group is still scanned from the
                                            // bytes read before.
                                            table.removeAt(index);
                                        }
                                    }

                                    // The shift brings the next slot's control byte into the low
                                    // eight bits.
                                    word >>= 8;
                                }

                                // A capacity below 8 means the last group has just been scanned,
                                // so the walk ends.
                                if (capacity != 8) {
                                    return UnitValue.INSTANCE;
                                }
                            }

                            if (group == lastGroup) {
                                return UnitValue.INSTANCE;
                            }

                            ++group;
                        }
                    }
                }

                return UnitValue.INSTANCE;
            }
            case 1: {
                ScrollState scroll = (ScrollState) target;
                LayoutContext modelHost = (LayoutContext) argument;
                LayoutNode2 scope = (LayoutNode2) input;
                // A negative maximum is clamped to zero and slot caps the shift: maximum 300 with
                // slot 120 gives -120, maximum 50 with slot 120 gives -50.
                int maxValue = scroll.scrollerState.maxValue.getIntValue();
                if (maxValue < 0) {
                    maxValue = 0;
                }

                int scrolled = -(maxValue <= slot ? maxValue : slot);
                boolean reversed = scroll.reversed;
                // The shift is applied to y when reversed and to x otherwise.
                int x = reversed ? 0 : scrolled;
                int y = !reversed ? 0 : scrolled;
                // The placing flag is raised only for the duration of the relative placement call.
                scope.placing = true;
                LayoutNode2.placeRelative(scope, modelHost, x, y);
                scope.placing = false;
                return UnitValue.INSTANCE;
            }
            default: {
                ItemPlacement placement = (ItemPlacement) target;
                LayoutContext node = (LayoutContext) argument;
                LayoutNode2 contentScope = (LayoutNode2) input;
                int cursorOffset = placement.cursorOffset;
                ScrollerPosition scroller = placement.scroller;
                ObservableHost transformed = placement.transformed;
                // The provider may yield null, in which case a null item value is passed to the
                // cursor calculation.
                ItemHolder activeModel = (ItemHolder) placement.layoutProvider.invoke();
                Event transition = MeasureUtils.cursorRect(
                        contentScope,
                        cursorOffset,
                        transformed,
                        activeModel != null ? activeModel.value : null,
                        false,
                        node.width
                );
                // The scroller is updated with the cursor rectangle, slot and node height before
                // its offset is read, so content is placed at the new offset, negated and rounded.
                scroller.update(Orientation.Vertical, transition, slot, node.height);
                LayoutNode2.place(contentScope, node, 0, Math.round(-scroller.offset.getFloatValue()));
                return UnitValue.INSTANCE;
            }
        }
    }
}
