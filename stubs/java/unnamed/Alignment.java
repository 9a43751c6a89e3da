package unnamed;

/** Stand-in for Compose's Alignment, under the name the shrunk build gave it: a view gravity. */
public final class Alignment {
    final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }
}
