package unnamed;

/** Stand-in for Compose's stringResource, under the name the shrunk build gave it: the host's Context reads it. */
public final class NodeUtils {
    private NodeUtils() {}

    public static String stringResource(int id, ContentScope composer) {
        return composer.context.getString(id);
    }

    public static String formatStringResource(int id, Object[] args, ContentScope composer) {
        return composer.context.getString(id, args);
    }
}
