package unnamed;

/** Stand-in for Compose's FontWeight, under the name the shrunk build gave it. */
public final class WeightOption {
    static final WeightOption regular = new WeightOption(400);
    public static final WeightOption emphasis = new WeightOption(600);

    final int weight;

    /**
     * Unlike Compose's FontWeight, there is no 1..1000 range check.
     */
    WeightOption(int weight) {
        this.weight = weight;
    }
}
