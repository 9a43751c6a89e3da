/*
 * Value pairing a key with a Transition for fade-in/fade-out bookkeeping. The key is stored as an
 * Object, and equals and hashCode combine the key with the transition.
 */
package unnamed;

public final class FadeInFadeOutItem {
    public final Object key;
    public final Transition transition;

    public FadeInFadeOutItem(Key2 key2, Transition transition) {
        this.key = key2;
        this.transition = transition;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof FadeInFadeOutItem)) return false;

        FadeInFadeOutItem that = (FadeInFadeOutItem)other;
        if(!GeneralUtils.areEqual(this.key, that.key)) return false;
        // The transition is compared by reference, while the key is compared with
        // GeneralUtils.areEqual.
        return this.transition == that.transition;
    }

    @Override
    public final int hashCode() {
        Object key = this.key;
        // A null key contributes 0, so only the transition's hash is added.
        int result = (key == null ? 0 : key.hashCode()) * 31;
        return result + this.transition.hashCode();
    }

    @Override
    public final String toString() {
        return "FadeInFadeOutAnimationItem(key=" + this.key + ", transition=" + this.transition + ")";
    }
}
