/*
 * ActionResult compares by profile name, so two removals of profiles with the same name are equal.
 * Denied and ResultNone are singletons.
 */
package unnamed

/**
 * What the main screen tells in a snackbar (SnackbarResultHandler kind 2): a permission it asked
 * for was denied (Denied), a profile was removed (ActionResult, with the profile's name), a
 * rename failed (ResultNone).
 */
sealed class ProfileSelectionAction {
    object Denied : ProfileSelectionAction()

    data class ActionResult(@JvmField val profileName: String) : ProfileSelectionAction()

    object ResultNone : ProfileSelectionAction()
}
