package unnamed;

/** Stand-in for Compose's setter of a node's compound key hash, under the name the shrunk build gave it. */
public final class HashUtils {
    private HashUtils() {}

    public static void applyKeyHash(int keyHash, ContentScope composer, int value, SetBlock setter) {
        composer.updateRememberedValue(keyHash);
        composer.apply(setter, value);
    }
}
