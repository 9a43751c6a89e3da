package unnamed;

/**
 * Stand-in for the state a screen remembers beside its content (a list or scroll state), under the
 * name the shrunk build gave it. The present callers only hand it on.
 */
public final class ScopeRef {
}
