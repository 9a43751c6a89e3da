/*
 * Holds one SpecProvider, built once at class load around SpecFactory(0).
 */
package unnamed;

public abstract class DefaultSpecHolder2 {
    public static final SpecProvider provider;

    static {
        SpecFactory factory = new SpecFactory(0);
        provider = new SpecProvider(factory, 1);
    }
}
