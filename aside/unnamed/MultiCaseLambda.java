/*
 * Implements many unrelated single-argument callbacks. They register and release callbacks and
 * frame waiters, close pooled connections, place layout children and search for a focus target.
 * Others scale and clip drawn layers, fill semantics, update rulers and insets, and bind content
 * to a lifecycle. Cases 17 and 18 work together: 18 builds an outline from a shape and registers a
 * draw-behind block that runs case 17 with it. The casts in each case fix what callers must store
 * in captured and capturedExtra for that id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewParent;

// Several small one-argument lambdas folded into one class, selected by caseId.
public final class MultiCaseLambda extends ArityLambda implements Transform {
    /**
     * Selects the branch in apply. Ids 0 to 18 have their own cases, and any other value runs the
     * lifecycle branch.
     */
    public final int caseId;
    /**
     * Its expected type depends on caseId and is cast inside each case, as capturedExtra is.
     */
    public final Object captured;
    public final Object capturedExtra;

    public MultiCaseLambda(int caseId, Object captured, Object capturedExtra) {
        super(1);
        this.caseId = caseId;
        this.captured = captured;
        this.capturedExtra = capturedExtra;
    }

    @Override
    public final Object apply(Object arg) {
        // The locals zero, found and i are shared across cases. i starts at 0 and is the loop
        // index in cases 3 and 14.
        int caseId = this.caseId;
        float zero = 0.0F;
        View found = null;
        int i = 0;
        switch (caseId) {
            // Registers the configuration callbacks on the application context, not the given one.
            // It returns a kind-0 disposer holding the original context and the callbacks, for the
            // caller to dispose.
            case 0:
                {
                    Context context = (Context) this.captured;
                    Context appContext = context.getApplicationContext();
                    ConfigurationCallbacks callbacks = (ConfigurationCallbacks) this.capturedExtra;
                    appContext.registerComponentCallbacks(callbacks);
                    return new CallbacksDisposer(0, context, callbacks);
                }
            // Same as case 0, but for memory callbacks, with a kind-1 disposer.
            case 1:
                {
                    Context context = (Context) this.captured;
                    Context appContext = context.getApplicationContext();
                    MemoryCallbacks callbacks = (MemoryCallbacks) this.capturedExtra;
                    appContext.registerComponentCallbacks(callbacks);
                    return new CallbacksDisposer(1, context, callbacks);
                }
            case 2:
                // Builds a connection registry for the captured scope. Its release callback refers
                // to the captured manager.
                return new ConnectionRegistry((ScopeHandle) this.captured, new ReleaseCallback(0, (ConnectionManager) this.capturedExtra));
            case 3:
                {
                    ConnectionRegistry registry = (ConnectionRegistry) this.captured;
                    // Under the registry lock, marks the registry closed and closes each live
                    // connection still reachable through its weak handle, then clears the list.
                    // Entries whose holder was collected, or whose connection is already null, are
                    // skipped.
                    synchronized (registry.lock) {
                        registry.closed = true;
                        ObjectList connections = registry.connections;
                        Object[] items = connections.items;
                        int size = connections.size;
                        for (; i < size; i++) {
                            ConnectionHolder holder = (ConnectionHolder) ((WeakHandle) items[i]).get();
                            if (holder != null) {
                                Connection connection = holder.connection;
                                if (connection != null) {
                                    connection.closeConnection();
                                    // Clearing the field means a later pass sees null and does not
                                    // close the same connection again.
                                    holder.connection = null;
                                }
                            }
                        }
                        registry.connections.clear();
                    }
                    // After the lock is released, the manager's pending work is reset: current is
                    // set to null and the queue is emptied.
                    PendingWork pending = ((ConnectionManager) this.capturedExtra).pending;
                    pending.current.set(null);
                    pending.queue.clear();
                    return UnitValue.instance;
                }
            case 4:
                {
                    // Applies the new position provider, recomputes the popup position immediately
                    // and returns an EmptyDisposer.
                    PopupLayout popup = (PopupLayout) this.captured;
                    popup.setPositionProvider((PositionProvider) this.capturedExtra);
                    popup.updatePosition();
                    return new EmptyDisposer(0);
                }
            case 5:
                {
                    FrameClock clock = (FrameClock) this.captured;
                    FrameAwaiter awaiter = (FrameAwaiter) this.capturedExtra;
                    // The removal holds the clock's lock, so it is serialized with any other code
                    // that takes that lock.
                    synchronized (clock.lock) {
                        clock.awaiters.remove(awaiter);
                    }
                    return UnitValue.instance;
                }
            case 6:
                {
                    ChoreographerClock clock = (ChoreographerClock) this.captured;
                    FrameAwaiter frameCallback = (FrameAwaiter) this.capturedExtra;
                    // Unregisters the awaiter from the Choreographer held by the clock.
                    Choreographer choreographer = (Choreographer) clock.choreographer;
                    choreographer.removeFrameCallback(frameCallback);
                    return UnitValue.instance;
                }
            case 7:
                {
                    LayoutNode2 placementScope = (LayoutNode2) arg;
                    LayoutContext placeable = (LayoutContext) this.captured;
                    float offset = ((OffsetSource) this.capturedExtra).offset.getFloatValue();
                    // Attaches the captured placeable to the placement scope, then places it at
                    // its own offset added to zero. The offset source's current float is read at
                    // placement time and passed as placeAt's second argument.
                    placementScope.attach(placeable);
                    placeable.placeAt(IntOffsets.add(0L, placeable.offset), offset, null);
                    return UnitValue.instance;
                }
            case 8:
                // Places the captured child at (0, 0), using the captured node's zIndex.
                LayoutNode2.placeDefault((LayoutNode2) arg, (LayoutContext) this.captured, 0, 0, ((LayeredNode) this.capturedExtra).zIndex, 4);
                return UnitValue.instance;
            case 9:
                {
                    View v = (View) arg;
                    View targetCurrent = (View) this.captured;
                    // The forward-focus id is read once, from the starting view, and the same
                    // predicate is reused as the search climbs.
                    int nextFocusForwardId = v.getNextFocusForwardId();
                    FocusIdPredicate predicate = new FocusIdPredicate(nextFocusForwardId, 1);
                    View skipped = null;
                    // Searches v. When nothing matches and v is not the captured target, it
                    // retries from v's parent with v passed as the child to skip. This repeats
                    // until a match is found, the target is reached or the parent is not a View.
                    while (true) {
                        View candidate = SharedLambdas.findNextFocus(v, predicate, skipped);
                        if (candidate == null && v != targetCurrent) {
                            ViewParent viewParent = v.getParent();
                            if (viewParent != null && viewParent instanceof View) {
                                View parentView = (View) viewParent;
                                skipped = v;
                                v = parentView;
                                continue;
                            }
                        } else {
                            found = candidate;
                        }
                        // Returns true only when the view found is identical to capturedExtra. If
                        // the climb stops at a non-View parent, found is still null.
                        return found == (View) this.capturedExtra ? true : i != 0;
                    }
                }
            // Cancels the pending runnable on the captured context's handler.
            case 10:
                ((HandlerContext) this.captured).handler.removeCallbacks((PendingRunnable) this.capturedExtra);
                return UnitValue.instance;
            case 11:
                {
                    LayerScope graphicsLayer = (LayerScope) arg;
                    float offset = ((IndicatorState) this.captured).metrics.offset.getFloatValue();
                    float height = PackedSize.height(graphicsLayer.size);
                    // All transforms are skipped when the offset or the height is NaN, or the
                    // height is zero, which keeps the division below finite.
                    if (!Float.isNaN(offset) && !Float.isNaN(height) && height != 0.0F) {
                        float scale = ((Number) ((AnimatedFloat) this.capturedExtra).currentValue()).floatValue();
                        graphicsLayer.setScaleX(ScaleMath.scaleX(graphicsLayer, scale));
                        graphicsLayer.setScaleY(ScaleMath.scaleY(graphicsLayer, scale));
                        // The transform origin is centered horizontally and vertically at (offset
                        // + height) / height; for example, offset 20 and height 100 give 1.2, just
                        // below the layer's bottom edge.
                        long origin = ComposeTextUtils.packFloats(0.5F, (offset + height) / height);
                        graphicsLayer.setTransformOrigin(origin);
                    }
                    return UnitValue.instance;
                }
            case 12:
                {
                    OnlyFirstMediaDataSource receiver = (OnlyFirstMediaDataSource) arg;
                    TranslationKey orderKey = SemanticsKeys.orderKey;
                    PropertyRef[] properties = SemanticsProperties.properties;
                    PropertyRef property = SemanticsProperties.properties[10];
                    // Sets the traversal order to 1.0, uses the captured string as the label and
                    // installs a click action wrapping the captured AwaitAction.
                    receiver.set(orderKey, 1.0F);
                    SemanticsProperties.setLabel(receiver, (String) this.captured);
                    SemanticsProperties.setOnClick(receiver, null, new ClickAction((AwaitAction) this.capturedExtra, 1));
                    return UnitValue.instance;
                }
            case 13:
                {
                    CacheScope scope = (CacheScope) arg;
                    // The packed size is read from the captured supplier each time the draw block
                    // runs.
                    long size = ((PackedSize) ((ValueSupplier) this.captured).get()).packed;
                    float widthPx = PackedSize.width(size);
                    // A zero or negative width leaves nothing to clip, so the else branch draws
                    // the content unclipped.
                    if (widthPx > 0.0F) {
                        int flags = TextFields.defaultFlags;
                        // stroke is 4dp in pixels, and width is the start padding in pixels minus
                        // one stroke. In left-to-right layouts trackLength is the clip's right
                        // edge: width plus the size's width plus two strokes.
                        float stroke = scope.dpToPixels(4.0F);
                        DrawTarget drawContext = scope.drawContext;
                        float width = scope.dpToPixels(((EdgePadding) this.capturedExtra).start(scope.getLayoutDirection())) - stroke;
                        float trackLength = stroke * 2.0F + (widthPx + width);
                        LayoutDir layoutDirection = scope.getLayoutDirection();
                        float startX;
                        // Worked example at density 2 with 16dp start padding and a 100px wide
                        // size: stroke is 8, width is 24 and trackLength is 140. Left-to-right
                        // clips from 24 to 140, and right-to-left on a 400px canvas clips from 260
                        // to 376; both spans are 116px wide.
                        switch (layoutDirection) {
                            case Rtl:
                                startX = PackedSize.width(drawContext.size()) - trackLength;
                                break;
                            default:
                                // A negative width, meaning the padding is under one stroke, is
                                // clamped to 0 for the left edge.
                                startX = width < 0.0F ? 0.0F : width;
                                break;
                        }
                        switch (scope.getLayoutDirection()) {
                            case Rtl:
                                // In right-to-left layouts the right edge becomes the canvas width
                                // minus the clamped width, mirroring the left-to-right left edge.
                                trackLength = PackedSize.width(drawContext.size()) - (!(width < 0.0F) ? width : zero);
                                break;
                            default:
                                break;
                        }
                        // Vertically the clip extends half the size's height above the origin and
                        // half below it.
                        float startPx = PackedSize.height(size);
                        float top = -startPx / 2.0F;
                        float bottom = startPx / 2.0F;
                        TransformState transform = drawContext.transform;
                        // The canvas is saved before clipping and restored in finally with the
                        // saved size, so the clip is removed even if drawContent throws.
                        long savedSize = transform.currentSize();
                        transform.canvas().save();
                        try {
                            ((ClipTransform) transform.clipper).clipRect(startX, top, trackLength, bottom, 0);
                            scope.drawContent();
                        } finally {
                            HashUtils.restoreCanvas(transform, savedSize);
                        }
                    } else {
                        scope.drawContent();
                    }
                    return UnitValue.instance;
                }
            case 14:
                {
                    RulerScope rulerScope = (RulerScope) arg;
                    ViewHostNode wrappedViewNode = (ViewHostNode) this.captured;
                    // Ruler work happens only while the host reports at least one ruler; otherwise
                    // the scope is left untouched.
                    if (wrappedViewNode.host.rulerCount.getIntValue() > 0) {
                        rulerScope.active = true;
                        LayoutDelegate delegate = rulerScope.delegate;
                        Coordinates placeable = delegate.coordinates();
                        // Origin and size are taken from the coordinates only while origin still
                        // equals the constant checked here, so later passes keep the first values.
                        if (IntOffsets.isEqual(rulerScope.origin, 9223372034707292159L)) {
                            rulerScope.origin = SharedLambdas.roundToOffset(placeable.localToRoot(0L));
                            rulerScope.size = placeable.getSize();
                        }
                        // The owning layout node is invalidated on every pass through this branch.
                        delegate.owner().layoutNode.invalidate();
                        long rawChildSize = placeable.getSize();
                        NodeSet holder = ((RulerOwner) this.capturedExtra).rulers;
                        // The child size is packed with width in the high 32 bits and height in
                        // the low 32 bits.
                        int width2 = (int) (rawChildSize >> 32);
                        int height = (int) (rawChildSize & 0xffffffffL);
                        // For each insets key the current and maximum rulers are always set. The
                        // source and target rulers are set only while that insets value is
                        // animating.
                        for (InsetsType key : androidx.compose.ui.layout.b.b) {
                            InsetsValues insets = (InsetsValues) holder.get(key);
                            androidx.compose.ui.layout.b.b(rulerScope, ((InsetsRulerKey) key).current, insets.currentInsets, width2, height);
                            if ((Boolean) insets.animating.getValue()) {
                                androidx.compose.ui.layout.b.b(rulerScope, insets.sourceRuler, insets.sourceInsets, width2, height);
                                androidx.compose.ui.layout.b.b(rulerScope, insets.targetRuler, insets.targetInsets, width2, height);
                            }
                            androidx.compose.ui.layout.b.b(rulerScope, ((InsetsRulerKey) key).maximum, insets.maximumInsets, width2, height);
                        }
                        // Pairs the i-th rect state with the i-th entry of host.rulers and sets
                        // all four edges from the platform Rect.
                        if (wrappedViewNode.host.rectStates.isNotEmpty()) {
                            StateList rectList = wrappedViewNode.host.rectStates;
                            Object[] content = rectList.content;
                            int count = rectList.size;
                            for (; i < count; i++) {
                                ReadableValue value = (MutableValue) content[i];
                                RectRulers rulers = (RectRulers) wrappedViewNode.host.rulers.get(i);
                                Rect rect = (Rect) value.getValue();
                                rulerScope.setRuler(rulers.left(), rect.left);
                                rulerScope.setRuler(rulers.top(), rect.top);
                                rulerScope.setRuler(rulers.right(), rect.right);
                                rulerScope.setRuler(rulers.bottom(), rect.bottom);
                            }
                        }
                    }
                    return UnitValue.instance;
                }
            case 15:
                {
                    WindowInsetsValue windowInsets = (WindowInsetsValue) arg;
                    InsetsHolder insets = (InsetsHolder) this.captured;
                    WindowInsetsValue other = (WindowInsetsValue) this.capturedExtra;
                    // Stores the union of capturedExtra and the incoming insets in the holder's
                    // state.
                    UnionInsets union = new UnionInsets(other, windowInsets);
                    insets.state.setValue(union);
                    return UnitValue.instance;
                }
            case 16:
                // Same placement as case 8, but takes zIndex from a LayeredElement.
                LayoutNode2.placeDefault((LayoutNode2) arg, (LayoutContext) this.captured, 0, 0, ((LayeredElement) this.capturedExtra).zIndex, 4);
                return UnitValue.instance;
            case 17:
                // Draws the captured outline with the fill source's value, read at draw time.
                OutlineDrawing.drawOutline((PaintScope) arg, (Bits) this.captured, ((FillSource) this.capturedExtra).value());
                return UnitValue.instance;
            case 18:
                {
                    DrawCacheContext cacheScope = (DrawCacheContext) arg;
                    // Builds the outline from the cache's size and layout direction, with the
                    // cache scope itself as density. It then hands the outline to a case-17 lambda
                    // that draws behind the content.
                    Bits outline = ((OutlineShape) this.captured).createOutline(cacheScope.params.size(), cacheScope.params.getLayoutDirection(), cacheScope);
                    MultiCaseLambda drawOutline = new MultiCaseLambda(17, outline, (FillSource) this.capturedExtra);
                    return cacheScope.onDrawBehind(new DrawLambdaAdapter(6, drawOutline));
                }
            default:
                {
                    LifecycleEffectScope effectScope = (LifecycleEffectScope) arg;
                    Transition content = (Transition) this.capturedExtra;
                    WeakLifecycleObserver weakLifecycleObserver = (WeakLifecycleObserver) this.captured;
                    // A disposed observer ignores the call. Otherwise the content is always
                    // stored. The first call attaches the lifecycle and adds the observer. Later
                    // calls set new composition content only when the lifecycle state is at least
                    // CREATED.
                    if (!weakLifecycleObserver.disposed) {
                        LifecycleTracker lifecycle = effectScope.owner.getLifecycle();
                        weakLifecycleObserver.content = content;
                        if (weakLifecycleObserver.lifecycle == null) {
                            weakLifecycleObserver.lifecycle = lifecycle;
                            lifecycle.addObserver(weakLifecycleObserver);
                        } else if (lifecycle.state.compareTo(LifecycleState.CREATED) >= 0) {
                            CompositionHost composition = weakLifecycleObserver.composition;
                            ObserverContentLambda block = new ObserverContentLambda(weakLifecycleObserver, content, 1);
                            composition.setContent(new Transition(1330788943, block, true));
                        }
                    }
                    return UnitValue.instance;
                }
        }
    }
}
