package unnamed;

import java.util.AbstractList;

/** Stand-in for Kotlin's EnumEntries, under the name the shrunk build gave it. */
public final class ErrorEntries extends AbstractList {
    private final Object[] values;

    public ErrorEntries(Object[] values) {
        this.values = values;
    }

    public int getSize() {
        return values.length;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }
}
