package unnamed;

/**
 * Stand-in for Compose's layout node constructor and setters, under the name the shrunk build
 * gave them. Of what is set on a node, its measure policy and modifier shape its view; the local
 * map and key hash change nothing in plain views.
 */
public final class ComposeNode {
    static final int MEASURE_POLICY = 0, LOCAL_MAP = 1, KEY_HASH = 2, MODIFIER = 3;

    public static final Factory constructor = new Factory();
    public static final SetBlock setMeasurePolicy = new SetBlock(MEASURE_POLICY);
    public static final SetBlock setLocalMap = new SetBlock(LOCAL_MAP);
    public static final SetBlock setKeyHash = new SetBlock(KEY_HASH);
    public static final SetBlock setModifier = new SetBlock(MODIFIER);

    private ComposeNode() {}
}
