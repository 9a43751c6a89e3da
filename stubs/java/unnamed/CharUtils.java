package unnamed;

/**
 * Stand-in for the Kotlin standard library's character functions, under the name the shrunk
 * build gave them.
 */
public final class CharUtils {
    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
