package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Compose's ComposeView, under the name the shrunk build gave it: a FrameLayout that
 * shows the views its content emits. Setting the content composes it at once, in place of any
 * content set before.
 */
public class ComposeHostView extends FrameLayout {
    private CompositionContext parent;
    private ContentScope composition;

    public ComposeHostView(Context context) {
        super(context);
    }

    /** The locals that the content starts with; null for none. */
    public final void setParentCompositionContext(CompositionContext parent) {
        this.parent = parent;
    }

    public final void setContent(Transition content) {
        if (composition != null) composition.dispose();
        composition = new ContentScope(this, parent, content);
        composition.compose();
    }
}
