package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** Stand-in for Kotlin's MatchResult.groupValues: a group that took no part reads as "". */
public final class GroupValues extends AbstractList {
    private final Matcher matcher;

    public GroupValues(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public Object get(int index) {
        String group = matcher.group(index);
        return group == null ? "" : group;
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }
}
