package unnamed;

import android.view.ViewGroup;

/** Stand-in for the layout params an activity's composed content is set with, under the name the shrunk build gave them. */
public final class ContentLayout {
    public static final ViewGroup.LayoutParams DEFAULT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private ContentLayout() {}
}
