/*
 * Searches a tree of source info nodes, depth first, for one given element by identity.
 */
package unnamed;

import java.util.ArrayList;

public final class SourceInfoList {
    public final ArrayList children;

    public SourceInfoList(Object owner) {
        this.children = new ArrayList();
    }

    public final boolean containsSource(SourceInfoNode info, Object source) {
        ArrayList items = info.children;
        // A node with no child list counts as containing any source.
        if (items == null) {
            return true;
        } else {
            int n = items.size();
            for (int i = 0; i < n; i++) {
                Object current = items.get(i);
                // Elements match only by reference, so a different element just moves the search
                // on to the next child.
                if (current instanceof Element) {
                    if (current == source) {
                        return true;
                    }
                    continue;
                } else {
                    // Any child that is neither an Element nor a SourceInfoNode is reported, and
                    // the whole search ends with false even if a later sibling would match.
                    if (!(current instanceof SourceInfoNode)) {
                        Assertions.reportError(current, "Unexpected child source info ");
                        return false;
                    }
                }

                SourceInfoNode childInfo = (SourceInfoNode)current;

                if (containsSource(childInfo, source)) {
                    return true;
                }
            }
            return false;
        }
    }

    public final void release(SourceInfoNode info, Object source) {
    }
}
