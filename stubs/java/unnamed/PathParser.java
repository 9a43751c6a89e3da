package unnamed;

/**
 * Stand-in for Compose's path parser, under the name the shrunk build gave it. The placeholder
 * icons draw no path, so the path data is kept as it is.
 */
public final class PathParser {
    private PathParser() {}

    public static String parse(String pathData) {
        return pathData;
    }
}
