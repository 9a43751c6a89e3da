package unnamed;

import java.util.Map;

/**
 * Stand-in for Compose's CompositionLocalMap, under the name the shrunk build gave it: the values
 * of locals provided where it was taken. Given to ComposeHostView as its parent, its values are
 * what the host's composition starts with.
 */
public final class CompositionContext {
    final Map<LocalKey, Object> locals;

    CompositionContext(Map<LocalKey, Object> locals) {
        this.locals = locals;
    }
}
