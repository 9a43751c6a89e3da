/*
 * Base for actions whose label is a string resource id fixed at construction.
 */
package unnamed;

/** An action the screens offer under a fixed label. */
public abstract class LabeledAction {
    public final int labelRes;

    protected LabeledAction(int labelRes) {
        this.labelRes = labelRes;
    }
}
