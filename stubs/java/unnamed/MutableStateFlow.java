package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for kotlinx.coroutines' MutableStateFlow, under the name the shrunk build gave it: a
 * value that is replaced atomically; setting a value equal to the current one changes nothing.
 * Collecting it emits the current value and then each new one, conflated (a collector that falls
 * behind sees only the latest), on the collecting coroutine's executor; it never completes.
 */
public class MutableStateFlow implements Stream {
    private Object value;
    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public MutableStateFlow(Object initial) {
        this.value = initial;
    }

    public synchronized Object getValue() {
        return value;
    }

    public void setValue(Object next) {
        updateState(null, next);
    }

    /**
     * With expected null the value is always set here, whereas kotlinx's compareAndSet(null, next)
     * succeeds only when the current value is null.
     */
    public boolean compareAndSet(Object expected, Object next) {
        return updateState(expected, next);
    }

    /** Sets next when expected is null or equals the current value; returns whether it did. */
    public boolean updateState(Object expected, Object next) {
        synchronized (this) {
            if (expected != null && !GeneralUtils.areEqual(value, expected)) return false;
            if (GeneralUtils.areEqual(value, next)) return true;
            value = next;
        }
        for (Subscription subscription : subscriptions) {
            subscription.schedule();
        }
        return true;
    }

    @Override
    public Object collect(Collector collector, Resumable continuation) {
        Subscription subscription = new Subscription(collector, continuation.getContextValue());
        // A subscription is never removed, so its collector keeps receiving values, whereas in
        // kotlinx cancelling the collecting coroutine ends the collection.
        subscriptions.add(subscription);
        subscription.schedule();
        return CoroutineMarker.COROUTINE_SUSPENDED;
    }

    /** One collector: emits one value at a time and waits for an emit that suspends. */
    private final class Subscription implements Runnable, Resumable {
        private final Collector collector;
        private final Object context;
        private Object last = this;
        private boolean scheduled;

        Subscription(Collector collector, Object context) {
            this.collector = collector;
            this.context = context;
        }

        void schedule() {
            synchronized (this) {
                if (scheduled) return;
                scheduled = true;
            }
            ((Executor) context).execute(this);
        }

        @Override
        public void run() {
            while (true) {
                Object current = getValue();
                if (!GeneralUtils.areEqual(current, last)) {
                    last = current;
                    if (collector.emit(current, this) == CoroutineMarker.COROUTINE_SUSPENDED) {
                        return;
                    }
                }
                synchronized (this) {
                    if (GeneralUtils.areEqual(getValue(), last)) {
                        scheduled = false;
                        return;
                    }
                }
            }
        }

        @Override
        public Object getContextValue() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            ((Executor) context).execute(this);
        }
    }
}
