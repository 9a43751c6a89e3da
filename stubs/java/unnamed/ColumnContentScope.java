package unnamed;

/** Stand-in for Compose's ColumnScope, under the name the shrunk build gave it. */
public interface ColumnContentScope {
}
