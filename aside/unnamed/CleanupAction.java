/*
 * Undoes one earlier registration, chosen by kind, when run as a dispose handle: target is the
 * object the registration was made on and listener is what was registered, both cast according to
 * kind. Kinds 0 to 3 and 5 to 7 remove one callback, observer, listener, child node or animation
 * entry. Kind 4 cancels a press still recorded in a holder, and any other kind releases one use of
 * a shared insets holder. The fields are fixed at construction, so an instance performs the same
 * cleanup each time it runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class CleanupAction implements DisposeHandle {
    public final int kind;
    public final Object target;
    public final Object listener;

    public CleanupAction(int kind, Object target, Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object listener = this.listener;
        Object target = this.target;
        // If the stored target and listener don't match the casts for this kind, a
        // ClassCastException is thrown here, so the kind passed to the constructor must agree with
        // the objects passed with it.
        switch (kind) {
            case 0:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((AppCallbacks) listener);
                return;
            case 1:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((ContextCallbacks) listener);
                return;
            case 2:
                {
                    ObserverRegistry registry = (ObserverRegistry) target;
                    RegistryObserver observer = (RegistryObserver) listener;
                    registry.observers.unregister(observer);
                    return;
                }
            case 3:
                ((ListenerHost) target).listeners.detach(listener);
                return;
            case 4:
                {
                    MutableHolder holder = (MutableHolder) target;
                    PressStart value = (PressStart) holder.getValue();
                    // With no press recorded, nothing is emitted. With a press but a null
                    // interaction source, the holder is still cleared and the cancel is dropped.
                    if (value != null) {
                        PressCancel cancel = new PressCancel(value);
                        InteractionSource source = (InteractionSource) listener;
                        if (source != null) {
                            source.tryEmit(cancel);
                        }
                        holder.setValue(null);
                    }
                    return;
                }
            case 5:
                {
                    TransitionNode parent = (TransitionNode) target;
                    TransitionNode child = (TransitionNode) listener;
                    parent.children.remove(child);
                    return;
                }
            case 6:
                {
                    TransitionNode node = (TransitionNode) target;
                    AnimationHolder value = (AnimationHolder) ((DeferredAnimation) listener).data.getValue();
                    // Kind 6 reads the deferred animation's data at run time; if it was never
                    // filled, no entry is removed.
                    if (value != null) {
                        AnimationEntry entry = value.entry;
                        node.animations.remove(entry);
                    }
                    return;
                }
            case 7:
                {
                    TransitionNode node = (TransitionNode) target;
                    AnimationEntry entry = (AnimationEntry) listener;
                    node.animations.remove(entry);
                    return;
                }
            default:
                {
                    // Detaching happens only on the call that brings accessCount exactly to zero,
                    // so these runs must match the number of earlier acquisitions.
                    InsetsHolder holder = (InsetsHolder) target;
                    View view = (View) listener;
                    // Detach the insets listeners once the last user is gone.
                    if (--holder.accessCount == 0) {
                        int stable = ViewCompatState.STABLE;
                        InsetsListenerSetter.set(view, null);
                        InsetsAnimationSetter.set(view, null);
                        view.removeOnAttachStateChangeListener(holder.attachListener);
                    }
                    return;
                }
        }
    }
}
