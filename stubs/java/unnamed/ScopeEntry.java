package unnamed;

/**
 * Stand-in for Compose's ScopeUpdateScope, under the name the shrunk build gave it: where a
 * composable leaves the block that would compose it again. The stand-in recomposes from the root,
 * so ContentScope.endRestartGroup hands none out.
 */
public final class ScopeEntry {
    public Function2 updateBlock;
}
