package unnamed;

/** Stand-in for Compose's MutableState, under the name the shrunk build gave it. */
public interface MutableValue {
    Object getValue();

    void setValue(Object value);
}
