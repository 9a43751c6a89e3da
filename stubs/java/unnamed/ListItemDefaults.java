package unnamed;

/** Stand-in for material3's ListItemDefaults object, under the name the shrunk build gave it. */
public final class ListItemDefaults {
    public static final ListItemDefaults STYLE = new ListItemDefaults();

    private ListItemDefaults() {}
}
