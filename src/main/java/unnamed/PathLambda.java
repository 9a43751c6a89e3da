/*
 * Whatever the kind, apply leaves the builder unchanged and returns Unit.
 */
package unnamed;

/**
 * The path of an icon (ServiceProvider ids 11 and 13-18), chosen by kind. The path data is not in
 * the program, so the icons show as plain placeholders and no path is added.
 */
public final class PathLambda implements Transform {
    public final int kind;

    public PathLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object builder) {
        return UnitValue.INSTANCE;
    }
}
