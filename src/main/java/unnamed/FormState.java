package unnamed;

import java.util.List;

/**
 * The host-mapping screen: the set of mappings it shows (its route and entries), the editor's host
 * name and address, the entry the editor changes, and why the last edit was refused. The int
 * argument of copy is a Kotlin default mask: a set bit keeps the copied field.
 */
public final class FormState {
    public final Route route;
    public final List entries;
    public final String name;
    public final String address;
    public final MappingEntry server;
    public final SessionStatus status;

    public FormState(Route route, List entries, String name, String address, MappingEntry server, SessionStatus status) {
        this.route = route;
        this.entries = entries;
        this.name = name;
        this.address = address;
        this.server = server;
        this.status = status;
    }

    public static FormState copy(FormState state, Route route, List entries, String name, String address, MappingEntry server,
                                 SessionStatus status, int defaults) {
        return new FormState((defaults & 1) == 0 ? route : state.route, (defaults & 2) == 0 ? entries : state.entries,
                (defaults & 4) == 0 ? name : state.name, (defaults & 8) == 0 ? address : state.address,
                (defaults & 16) == 0 ? server : state.server, (defaults & 32) == 0 ? status : state.status);
    }
}
