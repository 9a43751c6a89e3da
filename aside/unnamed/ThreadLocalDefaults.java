/*
 * DEFAULT_INDEX is fixed at 0 by the static initializer.
 */
package unnamed;

public abstract class ThreadLocalDefaults {
    public final static int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        new ThreadLocal<>();
    }
}
