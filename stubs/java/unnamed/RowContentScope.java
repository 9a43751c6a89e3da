package unnamed;

/** Stand-in for Compose's RowScope, under the name the shrunk build gave it; a button's content receives one. */
public final class RowContentScope {
}
