package androidx.compose.foundation.layout;

import unnamed.ColumnContentScope;

/** Stand-in for Compose's ColumnScope instance. */
public final class ColumnScopeInstance implements ColumnContentScope {
}
