package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for Compose's snapshot mutable state, under the name the shrunk build gave it. A
 * composition that reads the value is noted; setting a value the policy finds different schedules
 * one new pass of each noted composition.
 */
public final class SnapshotValue implements MutableValue {
    private final EqualityPolicy policy;
    /**
     * Readers are never dropped while still reachable, so a composition that no longer reads the
     * value is still rebuilt, whereas Compose tracks only the latest pass's reads.
     */
    private final Set<ContentScope> readers = Collections.newSetFromMap(new WeakHashMap<>());
    private Object value;

    public SnapshotValue(Object value, EqualityPolicy policy) {
        this.value = value;
        this.policy = policy;
    }

    @Override
    public synchronized Object getValue() {
        ContentScope composing = ContentScope.COMPOSING.get();
        if (composing != null) readers.add(composing);
        return value;
    }

    @Override
    public void setValue(Object next) {
        ContentScope[] compositions;
        synchronized (this) {
            if (policy.equivalent(value, next)) return;
            value = next;
            compositions = readers.toArray(new ContentScope[0]);
        }
        for (ContentScope composition : compositions) composition.scheduleRebuild();
    }
}
