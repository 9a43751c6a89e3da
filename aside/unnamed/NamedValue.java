package unnamed;

public final class NamedValue extends ValueNode {
    public final String key;
    public final String label;

    public NamedValue(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * Returns `label`, not `key`; `key` is only stored.
     */
    @Override
    public final String toString() {
        return label;
    }
}
