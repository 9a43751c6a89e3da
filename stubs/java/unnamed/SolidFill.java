package unnamed;

/** Stand-in for Compose's SolidColor brush, under the name the shrunk build gave it. */
public final class SolidFill {
    final long color;

    public SolidFill(long color) {
        this.color = color;
    }
}
