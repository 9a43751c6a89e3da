package unnamed;

import java.util.regex.Matcher;

/** Stand-in for Kotlin's MatchResult over a java.util.regex.Matcher, under the name the shrunk build gave it. */
public final class RegexMatch {
    private final Matcher matcher;

    /**
     * input is ignored here, whereas Kotlin keeps it so that next() can go on matching.
     */
    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    public Object groupValues() {
        return new GroupValues(matcher);
    }
}
