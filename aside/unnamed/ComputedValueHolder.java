/*
 * Wraps a Transform as a ValueSource, so computing a value means applying that transform to the
 * given LocalValueMap. Equality, hash code and string form all come from the wrapped transform
 * alone.
 */
package unnamed;

public final class ComputedValueHolder implements ValueSource {
    public final Transform compute;

    public ComputedValueHolder(Transform compute) {
        this.compute = compute;
    }

    @Override
    public final Object compute(LocalValueMap localValueMap) {
        return this.compute.apply(localValueMap);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ComputedValueHolder)) {
            return false;
        }
        ComputedValueHolder computedValueHolder = (ComputedValueHolder)object;
        // Two holders are equal only when their transforms are equal, which matches hashCode
        // returning the transform's hash.
        if (!this.compute.equals(computedValueHolder.compute)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.compute.hashCode();
    }

    @Override
    public final String toString() {
        return "ComputedValueHolder(compute=" + this.compute + ")";
    }
}
