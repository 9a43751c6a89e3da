package unnamed;

/** Stand-in for Compose's Icons.AutoMirrored.Filled.Help, under the name the shrunk build gave it. */
public final class EmptyStackTrace {
    private EmptyStackTrace() {}

    public static ContentStyle helpIcon() {
        return IconFactory.create("Help", null);
    }
}
