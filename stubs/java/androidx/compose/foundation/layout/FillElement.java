package androidx.compose.foundation.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CallbackHolder;
import unnamed.Function2;
import unnamed.Transform;

/**
 * Stand-in for Compose's FillElement and the other modifier elements the screens use (padding,
 * widthIn, semantics, window-insets padding): an immutable list of attributes, each one a
 * FillElement of a kind with its values, that ContentScope applies to a view.
 */
public final class FillElement implements CallbackHolder {
    public static final int FILL_WIDTH = 0, FILL_SIZE = 1, PADDING = 2, WIDTH_MAX = 3, SEMANTICS = 4, INSETS = 5;

    public final int kind;
    public final float[] values;
    public final Object extra;
    private final List<FillElement> attributes;

    FillElement(int kind, float[] values, Object extra) {
        this.kind = kind;
        this.values = values;
        this.extra = extra;
        this.attributes = null;
    }

    private FillElement(List<FillElement> attributes) {
        this.kind = -1;
        this.values = null;
        this.extra = null;
        this.attributes = Collections.unmodifiableList(attributes);
    }

    public static FillElement semantics(boolean mergeDescendants, Transform properties) {
        return new FillElement(SEMANTICS, new float[]{mergeDescendants ? 1 : 0}, properties);
    }

    public static FillElement insets(int types) {
        return new FillElement(INSETS, new float[0], types);
    }

    private List<FillElement> attributes() {
        return attributes != null ? attributes : Collections.singletonList(this);
    }

    @Override
    public Object foldIn(Function2 operation, Object initial) {
        Object result = initial;
        for (FillElement attribute : attributes()) result = operation.invoke(result, attribute);
        return result;
    }

    @Override
    public boolean all(Transform predicate) {
        for (FillElement attribute : attributes()) {
            if (!Boolean.TRUE.equals(predicate.apply(attribute))) return false;
        }
        return true;
    }

    @Override
    public CallbackHolder then(CallbackHolder other) {
        ArrayList<FillElement> joined = new ArrayList<>(attributes());
        other.foldIn((acc, element) -> {
            // Elements of other classes are dropped; Compose's then keeps both sides in a
            // CombinedModifier.
            if (element instanceof FillElement) joined.add((FillElement) element);
            return acc;
        }, null);
        return new FillElement(joined);
    }
}
