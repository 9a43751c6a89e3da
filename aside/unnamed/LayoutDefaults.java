/*
 * Holds a single shared default LayoutSpec, created once when the class loads.
 */
package unnamed;

public abstract class LayoutDefaults {
    public static final LayoutSpec DEFAULT_SPEC = new LayoutSpec(15, Defaults.standard, 2);
}
