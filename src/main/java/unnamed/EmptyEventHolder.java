package unnamed;

/** The home screen, the first entry of the back stack. */
public final class EmptyEventHolder extends Event2 {
    public static final EmptyEventHolder INSTANCE = new EmptyEventHolder();

    private EmptyEventHolder() {}
}
