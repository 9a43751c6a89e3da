package unnamed;

import androidx.compose.foundation.layout.FillElement;

/**
 * Stand-in for Compose's semantics modifier, under the name the shrunk build gave it. The
 * properties lambda receives the view it is applied to.
 */
public final class SemanticsModifiers {
    private SemanticsModifiers() {}

    public static CallbackHolder semantics(CallbackHolder modifier, boolean mergeDescendants, Transform properties) {
        return modifier.then(FillElement.semantics(mergeDescendants, properties));
    }
}
