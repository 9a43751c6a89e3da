package unnamed;

/** Stand-in for Compose's Icons.Filled, under the name the shrunk build gave it. */
public final class IconCache {
    IconCache() {}
}
