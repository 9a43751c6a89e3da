package unnamed;

public abstract class ComposeUtils {
    public static SnapshotValue createMutableState(Object object) {
        EqualityPolicy policy = EqualityPolicy.DEFAULT;
        return new SnapshotValue(object, policy);
    }
}
