package unnamed;

/** The second kind of destination that replaces its own kind on top of the back stack. */
public abstract class SecondaryEvent extends Event2 {
}
