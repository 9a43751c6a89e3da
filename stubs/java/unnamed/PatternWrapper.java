package unnamed;

import java.util.regex.Pattern;

/** Stand-in for Kotlin's Regex, under the name the shrunk build gave it. */
public final class PatternWrapper {
    /**
     * Holds the compiled Pattern, whereas Kotlin's Regex.pattern is the source string.
     */
    public final Object pattern;

    public PatternWrapper(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
