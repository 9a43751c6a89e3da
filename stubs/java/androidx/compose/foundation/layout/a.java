package androidx.compose.foundation.layout;

import unnamed.ColumnContentScope;

/** Stand-in for Compose's ColumnScope instance, under the name the shrunk build gave it. */
public final class a implements ColumnContentScope {
}
