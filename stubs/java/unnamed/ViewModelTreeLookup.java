package unnamed;

import android.view.View;

import com.renvoria.router.R;

/**
 * Stand-in for androidx's ViewTreeViewModelStoreOwner, under the name the shrunk build gave it: the
 * view-model store owner tagged on the view or the nearest of its parents, or null.
 */
public final class ViewModelTreeLookup {
    private ViewModelTreeLookup() {}

    public static Object find(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Object owner = ((View) v).getTag(R.id.view_tree_view_model_store_owner);
            if (owner != null) return owner;
        }
        return null;
    }
}
