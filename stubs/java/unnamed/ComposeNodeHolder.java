package unnamed;

/** Stand-in for Compose's ComposeUiNode companion, under the name the shrunk build gave it. */
public final class ComposeNodeHolder {
    public static final ComposeNodeHolder instance = new ComposeNodeHolder();

    private ComposeNodeHolder() {}
}
