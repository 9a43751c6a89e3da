package unnamed;

/** Stand-in for the receiver scope of a composable slot, under the name the shrunk build gave it. */
public final class Receiver {
}
