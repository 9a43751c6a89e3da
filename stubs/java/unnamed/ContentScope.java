package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.foundation.layout.FillElement;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Compose's Composer, under the name the shrunk build gave it. It always composes:
 * each pass runs the bodies again from the root and builds fresh plain views from what they emit,
 * so it is always inserting and never skips. What the bodies remember is kept by position (the
 * path of groups, then the order inside the group) from one pass to the next. A change to a state
 * that a pass read schedules one new pass on the main looper. A remembered value that can be
 * closed (a started effect) is closed once a pass no longer remembers it, or the content goes.
 */
public final class ContentScope {
    static final ThreadLocal<ContentScope> COMPOSING = new ThreadLocal<>();
    static final int COLUMN = 0, ROW = 1, BOX = 2, SCROLL = 3;

    public boolean inserting = true;
    public long keyHash;

    final Context context;
    private final ViewGroup host;
    private final Transition content;
    private final Map<LocalKey, Object> rootLocals;
    private Map<LocalKey, Object> locals;
    private final ArrayDeque<Map<LocalKey, Object>> outerLocals = new ArrayDeque<>();
    private Map<String, Object> slots = new HashMap<>();
    private Map<String, Object> passSlots;
    private String pendingRead;
    private Frame frame;
    private boolean rebuildScheduled;
    private boolean disposed;

    ContentScope(ViewGroup host, CompositionContext parent, Transition content) {
        this.context = host.getContext();
        this.host = host;
        this.content = content;
        this.rootLocals = parent == null ? new HashMap<>() : parent.locals;
    }

    /** One pass: the host's views are replaced by what the content emits now. */
    void compose() {
        synchronized (this) {
            rebuildScheduled = false;
            if (disposed) return;
        }
        View focused = host.findFocus();
        // Every pass drops the old views, so state kept only in a view, such as a ScrollView's
        // scroll offset, starts over; Compose keeps its layout nodes from one recomposition to the
        // next.
        host.removeAllViews();
        passSlots = new HashMap<>();
        locals = rootLocals;
        outerLocals.clear();
        frame = new Frame(null, null, new Node(host, null, this));
        keyHash = 0;
        ContentScope outer = COMPOSING.get();
        COMPOSING.set(this);
        try {
            content.invoke(this, 0);
        } finally {
            COMPOSING.set(outer);
            Map<String, Object> left = slots;
            slots = passSlots;
            frame = null;
            close(left.values(), passSlots.values());
        }
        // A remembered view (a text field) that had the focus gets it back in its new place.
        if (focused != null && focused.isAttachedToWindow()) focused.requestFocus();
    }

    /** Its host shows other content now: no more passes. */
    void dispose() {
        synchronized (this) {
            disposed = true;
        }
        close(slots.values(), java.util.Collections.emptySet());
    }

    private static void close(java.util.Collection<Object> values, java.util.Collection<Object> kept) {
        for (Object value : values) {
            if (value instanceof AutoCloseable && !kept.contains(value)) {
                try {
                    ((AutoCloseable) value).close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    void scheduleRebuild() {
        synchronized (this) {
            if (rebuildScheduled) return;
            rebuildScheduled = true;
        }
        // The pass is posted to the main looper to run as soon as it can, and it rebuilds
        // everything; Compose's Recomposer waits for the next Choreographer frame and recomposes
        // only the invalidated scopes.
        new Handler(Looper.getMainLooper()).post(this::compose);
    }

    /** The stand-in always composes, so nothing is ever skipped. */
    public boolean shouldExecute(int parametersChanged, boolean flags) {
        return true;
    }

    /** Never reached, as shouldExecute always asks for the body. */
    public void skipToGroupEnd() {
    }

    /** Compares with the value this call saw in the last pass, and keeps the new one. */
    public boolean changed(Object value) {
        Object last = rememberedValue();
        boolean changed = last == Composers.EMPTY || !Objects.equals(last, value);
        if (changed) updateRememberedValue(value);
        else pendingRead = null;
        return changed;
    }

    /** changed for a Boolean. */
    public boolean changedFlag(boolean value) {
        return changed(value);
    }

    public boolean changedInstance(Object value) {
        Object last = rememberedValue();
        boolean changed = last == Composers.EMPTY || last != value;
        if (changed) updateRememberedValue(value);
        else pendingRead = null;
        return changed;
    }

    public Object rememberedValue() {
        String key = frame.id + ":" + frame.slot++;
        pendingRead = key;
        if (!slots.containsKey(key)) return Composers.EMPTY;
        Object value = slots.get(key);
        passSlots.put(key, value);
        return value;
    }

    /** Writes the slot just read, or (while inserting a node's values) the next one. */
    public void updateRememberedValue(Object value) {
        String key = pendingRead != null ? pendingRead : frame.id + ":" + frame.slot++;
        pendingRead = null;
        passSlots.put(key, value);
    }

    public Object consume(LocalKey key) {
        return locals.containsKey(key) ? locals.get(key) : key.defaultValue(context);
    }

    /** Provides a value of a local to what is composed until endProvider. */
    public void startProvider(LocalKey key, Object value) {
        outerLocals.push(locals);
        locals = new HashMap<>(locals);
        locals.put(key, value);
    }

    public void endProvider() {
        locals = outerLocals.pop();
    }

    public CompositionContext currentLocals() {
        return new CompositionContext(locals);
    }

    public void startGroup(int key) {
        push(key, null);
    }

    /** Every change recomposes from the root, so no group is restarted alone. */
    public ScopeEntry endRestartGroup() {
        pop();
        return null;
    }

    public void startReplaceGroup(int key) {
        push(key, null);
    }

    /** Ends a replace group, or with node set, the node started by startReusableNode. */
    public void endGroup(boolean node) {
        Frame ended = pop();
        if (node) ended.node.view();
    }

    public void startReusableNode() {
        push("node", null);
    }

    public void createNode(Factory factory) {
        pendingRead = null;
        frame.node = factory.create(frame.parent.container(), this);
    }

    /** Every pass inserts, so there is no earlier node to use: a new one takes its place. */
    public void useNode() {
        createNode(ComposeNode.constructor);
    }

    public void apply(SetBlock block, Object value) {
        pendingRead = null;
        frame.node.set(block.kind, value);
    }

    void push(Object key, Node node) {
        pendingRead = null;
        frame = new Frame(frame, key, node);
        keyHash = frame.id.hashCode();
    }

    Frame pop() {
        pendingRead = null;
        Frame ended = frame;
        frame = ended.parent;
        keyHash = frame.id.hashCode();
        return ended;
    }

    /** Composes into a view made by a toolkit composable; exit returns to the enclosing one. */
    void enter(Object key, ViewGroup view, MeasurePolicy policy) {
        push(key, new Node(view, policy, this));
    }

    void exit() {
        pop();
    }

    /** Adds a view made by a toolkit composable to the node being composed. */
    void emit(View view, CallbackHolder modifier) {
        frame.container().add(view, modifier);
    }

    static ViewGroup container(Context context, int kind) {
        switch (kind) {
            case COLUMN:
            case ROW: {
                LinearLayout layout = new LinearLayout(context) {
                    @Override
                    protected void onMeasure(int widthSpec, int heightSpec) {
                        super.onMeasure(clampWidth(this, widthSpec), heightSpec);
                    }
                };
                layout.setOrientation(kind == COLUMN ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                return layout;
            }
            case BOX:
                return new FrameLayout(context) {
                    @Override
                    protected void onMeasure(int widthSpec, int heightSpec) {
                        super.onMeasure(clampWidth(this, widthSpec), heightSpec);
                    }
                };
            default:
                return new ScrollView(context) {
                    @Override
                    protected void onMeasure(int widthSpec, int heightSpec) {
                        super.onMeasure(clampWidth(this, widthSpec), heightSpec);
                    }
                };
        }
    }

    /** A widthIn(max) from the modifier is kept in the view's tag by applyModifier. */
    static int clampWidth(View view, int widthSpec) {
        if (!(view.getTag() instanceof Integer)) return widthSpec;
        int max = (Integer) view.getTag();
        int mode = View.MeasureSpec.getMode(widthSpec);
        int size = View.MeasureSpec.getSize(widthSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED) return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
    }

    /**
     * Applies the modifier's attributes to the view: padding, window-insets padding, a maximum
     * width and semantics go on the view; the returned width and height are its layout params.
     */
    static int[] applyModifier(View view, CallbackHolder modifier) {
        float density = view.getResources().getDisplayMetrics().density;
        // width, height, padding start, top, end, bottom, maximum width, window-insets types
        int[] out = {ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0};
        if (modifier != null) {
            modifier.foldIn((acc, element) -> {
                // Any element that is not a FillElement is passed over, so it has no effect on the
                // view; Compose applies every element of the modifier.
                if (!(element instanceof FillElement)) return acc;
                FillElement attribute = (FillElement) element;
                float[] v = attribute.values;
                switch (attribute.kind) {
                    case FillElement.FILL_SIZE:
                        out[1] = ViewGroup.LayoutParams.MATCH_PARENT;
                        out[0] = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                    case FillElement.FILL_WIDTH:
                        out[0] = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                    case FillElement.PADDING:
                        for (int i = 0; i < 4; i++) out[2 + i] += Math.round(v[i] * density);
                        break;
                    case FillElement.WIDTH_MAX:
                        out[6] = Math.round(v[0] * density);
                        break;
                    case FillElement.SEMANTICS:
                        if (v[0] != 0 && Build.VERSION.SDK_INT >= 28) view.setScreenReaderFocusable(true);
                        ((Transform) attribute.extra).apply(view);
                        break;
                    case FillElement.INSETS:
                        out[7] |= (Integer) attribute.extra;
                        break;
                }
                return acc;
            }, null);
        }
        int start = view.getPaddingStart() + out[2], top = view.getPaddingTop() + out[3];
        int end = view.getPaddingEnd() + out[4], bottom = view.getPaddingBottom() + out[5];
        view.setPaddingRelative(start, top, end, bottom);
        if (out[6] > 0) {
            // The tag is read only by the containers that container makes, so on any other view
            // that is not a TextView the maximum width has no effect; Compose's widthIn limits any
            // layout.
            if (view instanceof TextView) ((TextView) view).setMaxWidth(out[6]);
            else view.setTag(out[6]);
        }
        int types = out[7];
        if (types != 0) {
            view.setOnApplyWindowInsetsListener((v, insets) -> {
                if (Build.VERSION.SDK_INT >= 30) {
                    android.graphics.Insets i = insets.getInsets(types);
                    v.setPaddingRelative(start + i.left, top + i.top, end + i.right, bottom + i.bottom);
                } else {
                    // Below API 30 the requested types are not consulted and all system-window
                    // insets pad the view; Compose pads by the chosen insets alone.
                    v.setPaddingRelative(start + insets.getSystemWindowInsetLeft(), top + insets.getSystemWindowInsetTop(),
                            end + insets.getSystemWindowInsetRight(), bottom + insets.getSystemWindowInsetBottom());
                }
                return insets;
            });
        }
        return out;
    }

    /** One group: its path names the slots remembered inside it. */
    static final class Frame {
        final Frame parent;
        final String id;
        Node node;
        int slot;
        private final Map<Object, Integer> childKeys = new HashMap<>();

        Frame(Frame parent, Object key, Node node) {
            this.parent = parent;
            this.node = node;
            if (parent == null) {
                id = "";
            } else {
                int occurrence = parent.childKeys.merge(key, 1, Integer::sum);
                id = parent.id + "/" + key + "#" + occurrence;
            }
        }

        Node container() {
            Frame f = this;
            while (f.node == null) f = f.parent;
            return f.node;
        }
    }

    /**
     * A layout node: its view (a LinearLayout for a column or row, a FrameLayout for a box) is
     * made from the measure policy set on it, when its first child comes or when it ends.
     */
    static final class Node {
        private final Node parent;
        private final ContentScope composer;
        private ViewGroup view;
        private MeasurePolicy policy;
        private CallbackHolder modifier;

        Node(ViewGroup view, MeasurePolicy policy, ContentScope composer) {
            this.view = view;
            this.policy = policy;
            this.parent = null;
            this.composer = composer;
        }

        Node(Node parent, ContentScope composer) {
            this.parent = parent;
            this.composer = composer;
        }

        void set(int what, Object value) {
            if (what == ComposeNode.MEASURE_POLICY) policy = (MeasurePolicy) value;
            else if (what == ComposeNode.MODIFIER) modifier = (CallbackHolder) value;
        }

        ViewGroup view() {
            if (view == null) {
                view = container(composer.context, policy == null ? BOX : policy.kind);
                if (policy != null && view instanceof LinearLayout) ((LinearLayout) view).setGravity(policy.gravity);
                parent.add(view, modifier);
            }
            return view;
        }

        void add(View child, CallbackHolder childModifier) {
            ViewGroup group = view();
            int[] size = applyModifier(child, childModifier);
            ViewGroup.LayoutParams params;
            if (group instanceof LinearLayout) {
                LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(size[0], size[1]);
                if (policy != null && group.getChildCount() > 0) {
                    int gap = Math.round(policy.spacing * group.getResources().getDisplayMetrics().density);
                    if (((LinearLayout) group).getOrientation() == LinearLayout.VERTICAL) linear.topMargin = gap;
                    else linear.setMarginStart(gap);
                }
                params = linear;
            } else {
                int gravity = policy != null && policy.kind == BOX ? policy.gravity : FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
                params = new FrameLayout.LayoutParams(size[0], size[1], gravity);
            }
            group.addView(child, params);
        }
    }
}
