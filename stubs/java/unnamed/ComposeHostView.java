package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Compose's ComposeView, under the name the shrunk build gave it: a FrameLayout that
 * shows the views its content emits. Setting the content composes it at once, in place of any
 * content set before. As in Compose, content that fills the size it is offered fills it even when
 * the view itself wraps its content.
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

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ViewGroup.LayoutParams content = getChildCount() > 0 ? getChildAt(0).getLayoutParams() : null;
        if (content != null && content.width == LayoutParams.MATCH_PARENT) widthSpec = filled(widthSpec);
        if (content != null && content.height == LayoutParams.MATCH_PARENT) heightSpec = filled(heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    private static int filled(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY) : spec;
    }

    public final void setContent(Transition content) {
        if (composition != null) composition.dispose();
        composition = new ContentScope(this, parent, content);
        // Composes at once even while detached, and nothing disposes it on detach; Compose's
        // ComposeView composes once attached and by default disposes when detached.
        composition.compose();
    }
}
