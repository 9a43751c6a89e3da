/*
 * Holds one SpecProvider, built once at class load around SpecFactory(8).
 */
package unnamed;

public abstract class DefaultSpecHolder {
    public static final SpecProvider provider;

    static {
        SpecFactory factory = new SpecFactory(8);
        provider = new SpecProvider(factory, 1);
    }
}
