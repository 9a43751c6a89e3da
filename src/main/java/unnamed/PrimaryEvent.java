package unnamed;

/** A destination that replaces a destination of the same kind on top of the back stack. */
public abstract class PrimaryEvent extends Event2 {
}
