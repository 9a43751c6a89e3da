/*
 * Applies one edit to the mapping list while holding the view model's lock. It filters the current
 * entries, appends the new entry for kind 13, and writes the result through storage. The UI state
 * changes only when saveMappings reports success, so a failed save leaves the shown list as it
 * was.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An edit of the set of host mappings that the screen shows. Kind 13 stores entry in place of the
 * entry being edited and of the entries for the same host; kind 12 removes the entries for entry's
 * host. Once stored, the screen shows the set with an empty editor. The view model's runner runs
 * it, only while no connection is active.
 */
public final class SettingsLambda implements AwaitAction {
    public final int kind;
    public final FormViewModel model;
    public final MappingEntry entry;

    public SettingsLambda(int kind, FormViewModel model, MappingEntry entry) {
        this.kind = kind;
        this.model = model;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        // Holding model.lock across the read, the save and the publish keeps edits that take the
        // same lock from each building on the same old list.
        synchronized (model.lock) {
            FormState state = (FormState) model.uiState.getValue();
            ArrayList next = new ArrayList();
            for (Object item : state.entries) {
                MappingEntry stored = (MappingEntry) item;
                // Hosts are compared with equals, so the match is case-sensitive. Example: editing
                // server a.test into b.test drops the edited row (state.server) and any b.test
                // row, then appends b.test. Kind 12 removes only the rows whose host matches
                // entry's host.
                if (!stored.host.equals(entry.host) && !(kind == 13 && stored == state.server)) {
                    next.add(stored);
                }
            }
            if (kind == 13) {
                next.add(entry);
            }
            if (model.storage.store.saveMappings(state.route, next)) {
                model.uiState.updateState(null, FormState.copy(state, null, next, "", "", null, null, 1));
            }
        }
        return UnitValue.INSTANCE;
    }
}
