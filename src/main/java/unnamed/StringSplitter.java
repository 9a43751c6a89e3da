/*
 * Static text helpers plus a host-name check. The helpers work on CharSequence or String and build
 * their lists and subsequences by scanning characters. isUnsafeHost instead splits the name and
 * matches each label against a precompiled pattern.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The Kotlin standard library's text functions, under the name the shrunk build gave them, and
 * the program's host-name check that the shrunk build merged into the same class.
 */
public final class StringSplitter {
    private StringSplitter() {}

    /**
     * One label is 1 to 63 characters, starts and ends with a letter or digit, and has hyphens
     * only inside. Example: a-b passes, while -ab and ab- fail.
     */
    private static final java.util.regex.Pattern HOST_LABEL = java.util.regex.Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?");

    /** A host mapping's name is unsafe unless it is a plain DNS host name: dot-separated labels of letters, digits and inner hyphens. */
    public static boolean isUnsafeHost(String host) {
        // A single trailing dot is dropped, so example.com. is judged as example.com. A second
        // trailing dot leaves an empty last label, which fails.
        String name = host.endsWith(".") ? host.substring(0, host.length() - 1) : host;
        // 253 is the longest name allowed once the trailing dot is gone. An empty name, including
        // a lone dot, is unsafe.
        if (name.isEmpty() || name.length() > 253) return true;
        // Limit -1 keeps every empty string, so a..b yields an empty label that fails the pattern
        // instead of being skipped.
        for (String label : name.split("\\.", -1)) {
            if (!HOST_LABEL.matcher(label).matches()) return true;
        }
        return false;
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    public static boolean contains(CharSequence text, char ch) {
        return text.toString().indexOf(ch) >= 0;
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            // A char counts as blank if either Java test accepts it, so a no-break space, which
            // isWhitespace rejects but isSpaceChar accepts, is blank. An empty text is blank.
            if (!Character.isWhitespace(text.charAt(i)) && !Character.isSpaceChar(text.charAt(i))) return false;
        }
        return true;
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && CharUtils.isWhitespace(text.charAt(start))) start++;
        while (end > start && CharUtils.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        // Compares the last suffix.length() chars of text. A suffix longer than text gives a
        // negative offset, and regionMatches then returns false. An empty suffix always matches.
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * Splits at every char that equals any delimiter and keeps empty pieces. Splitting a,,b on
     * comma gives a, an empty string and b, so n delimiter hits always give n+1 parts.
     */
    public static List split(CharSequence text, char[] delimiters) {
        ArrayList parts = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    parts.add(text.subSequence(start, i).toString());
                    start = i + 1;
                    // Stops at the first matching delimiter, so a char listed twice still ends
                    // only one piece.
                    break;
                }
            }
        }
        // The piece after the last delimiter is always added, so an empty text gives one empty
        // string and a trailing delimiter gives a trailing empty string.
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
