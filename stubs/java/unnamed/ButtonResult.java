package unnamed;

/** Stand-in for Compose's SnackbarResult, under the name the shrunk build gave it. */
public enum ButtonResult {
    Dismissed,
    ActionPerformed
}
