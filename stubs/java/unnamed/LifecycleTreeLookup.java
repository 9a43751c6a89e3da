package unnamed;

import android.view.View;

import com.renvoria.router.R;

/**
 * Stand-in for androidx's ViewTreeLifecycleOwner, under the name the shrunk build gave it: the
 * lifecycle owner tagged on the view or the nearest of its parents, or null.
 */
public final class LifecycleTreeLookup {
    private LifecycleTreeLookup() {}

    public static Object find(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Object owner = ((View) v).getTag(R.id.view_tree_lifecycle_owner);
            if (owner != null) return owner;
        }
        return null;
    }
}
