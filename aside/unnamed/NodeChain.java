/*
 * Node in a tree of NodeChain links, where left holds the chosen child and right another branch,
 * and every walk recurses through them. syncWith reconciles left with the node that matches a
 * component key. It activates newly chosen subtrees, detaches replaced ones and recurses, so the
 * whole chain below is synced. onDetach drops both links, and timestamp is only stored through
 * setTimestamp.
 */
package unnamed;

public final class NodeChain extends BaseNode implements NodeHandle, NodeMarker {
    public NodeChain left;
    public NodeChain right;
    public long timestamp;

    @Override
    public final Object getDefaultValue() {
        return ContextKeys.DEFAULT;
    }

    @Override
    public final void onDetach() {
        right = null;
        left = null;
    }

    public final boolean queryChain() {
        NodeChain firstChild = left;
        // Prefers left and follows right only when left is null. A node with neither link returns
        // false.
        if (firstChild == null) {
            NodeChain next = right;
            if (next != null) {
                return next.queryChain();
            }
            return false;
        }
        return firstChild.queryChain();
    }

    public final void activateLeft() {
        NodeChain nodehead = right;
        // Unlike queryChain, this walk follows right first and turns to left only when right is
        // null.
        if (nodehead == null) {
            if (left != null) {
                left.activateLeft();
            }
        }
        else
            nodehead.activateLeft();
    }

    public final void detachAll() {
        if (right != null)
            right.detachAll();
        if (left != null)
            left.detachAll();
        // Only left is cleared here; right stays linked after its subtree has been detached.
        left = null;
    }

    public final void syncWith(ComponentHolder componentKey) {
        NodeChain previous = left;
        NodeChain nodeSolver;
        // The current left is kept when it matches the key derived from componentKey. Otherwise a
        // visit over the tree, run only while attached, stores the found handle in ref.
        if (previous != null && EmptyStackTrace.matches(previous, ColorUtils.packDragOffset(componentKey))) {
            nodeSolver = previous;
        } else {
            NodeHandle found;
            if (!node.isAttached) {
                found = null;
            }
            else {
                ValueRef ref = new ValueRef();
                ModifierUtils.visit(this, new NodeVisitor(ref, this, componentKey, 2));
                found = (NodeHandle) ref.value;
            }
            nodeSolver = (NodeChain) found;
        }
        // There are four outcomes: newly found, lost, replaced, or unchanged. When both are null,
        // the unchanged case syncs right instead.
        if (nodeSolver != null && previous == null) {
            nodeSolver.activateLeft();
            nodeSolver.syncWith(componentKey);
            if (right != null)
                right.detachAll();
        } else if (nodeSolver == null && previous != null) {
            if (right != null) {
                right.activateLeft();
                right.syncWith(componentKey);
            }
            previous.detachAll();
        } else if (!GeneralUtils.isSame(nodeSolver, previous)) {
            if (nodeSolver != null) {
                nodeSolver.activateLeft();
                nodeSolver.syncWith(componentKey);
            }
            if (previous != null) {
                previous.detachAll();
            }
        } else if (nodeSolver != null)
            nodeSolver.syncWith(componentKey);
        else if (right != null)
            right.syncWith(componentKey);
        // left is reassigned only after the old and new subtrees have been handled, so the
        // branches above still work with previous.
        left = nodeSolver;
    }

    public final void deactivateNode() {
        NodeChain nodehead = right;
        if (nodehead == null) {
            if (left != null) {
                left.deactivateNode();
            }
        }
        else
            nodehead.deactivateNode();
    }

    @Override
    public final void setTimestamp(long value){
        timestamp = value;
    }
}
