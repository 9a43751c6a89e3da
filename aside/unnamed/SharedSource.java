/*
 * Lazily builds one combined Observable from a source, caches it, and lets lifecycle callbacks
 * cancel it. getShared builds only the fallback part outside the lock; under the self lock it then
 * combines the source, a new ObservableSource over the source's PARENT entry, the empty observable
 * and that fallback. releaseSubscription cancels a built value; if nothing has been built yet, it
 * stores the EMPTY marker so the next build starts with its ObservableSource already cancelled.
 * onSecondary and onCancel release, and onPrimary does nothing.
 */
package unnamed;

public final class SharedSource implements ContextOwner, LifecycleListener {
    /**
     * Marker placed in cached for a release before any build; getShared treats it like null but
     * builds a cancelled result.
     */
    public static final EmptySubscription EMPTY = new EmptySubscription(0);

    public volatile Observable cached;

    public final Observable source;

    // Lock object for building and releasing the cached context
    public final SharedSource self;

    public SharedSource(Observable source) {
        this.source = source;
        this.self = this;
    }

    @Override
    public final void onPrimary() {}

    @Override
    public final void onSecondary() {
        releaseSubscription();
    }

    @Override
    public final void onCancel() {
        releaseSubscription();
    }

    // Cancels the built context, or marks it so that a later build starts cancelled
    public final void releaseSubscription() {
        synchronized (self) {
            Observable observable = this.cached;
            if (observable == null) {
                this.cached = EMPTY;
            } else {
                // After a build, each release cancels the same cached value again, because the
                // field is left set.
                ColorUtils.cancel(observable, new ConsumerAction(0));
            }
        }
    }

    @Override
    public final Observable getShared() {
        // Fast path without locking; cached is volatile, so a value built by another thread is
        // seen here.
        Observable existing = this.cached;
        if (existing == null || existing == EMPTY) {
            ObservableFactory factory = (ObservableFactory) this.source.get(ObservableFactory.KEY);
            Observable fallback;
            if (factory != null) {
                fallback = new DeferredObservable(factory, this);
            } else {
                fallback = EmptyObservable.INSTANCE;
            }

            synchronized (self) {
                // Re-read under the lock so two callers that both passed the first check do not
                // both build; a value already built by the other caller is kept.
                existing = this.cached;
                if (existing == null) {
                    Observable src = this.source;
                    ValueHolder ctx = (ValueHolder) src.get(ContextKeys.PARENT);
                    existing = src.plus(new ObservableSource(ctx)).plus(EmptyObservable.INSTANCE).plus(fallback);
                } else if (existing == EMPTY) {
                    Observable src = this.source;
                    ValueHolder ctx = (ValueHolder) src.get(ContextKeys.PARENT);
                    ObservableSubject sub = new ObservableSource(ctx);
                    sub.cancel(new ConsumerAction(0));
                    existing = src.plus(sub).plus(EmptyObservable.INSTANCE).plus(fallback);
                }

                this.cached = existing;
            }
        }

        return existing;
    }
}
