/*
 * Tests EventHistory with one primary and one secondary event type. Pushing a primary equal to the
 * last one adds nothing, and a different primary takes the place of the earlier one. A secondary
 * is appended after it. trimToLast removes entries until only the EmptyEventHolder at the front is
 * left, and calling it again changes nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class EventHistoryTest {
    static final class Primary extends PrimaryEvent {
        final String name;

        Primary(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            // Equality by name makes a fresh Primary("a") count as the same event as first when
            // pushed.
            return other instanceof Primary primary && primary.name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    static final class Secondary extends SecondaryEvent {
    }

    @Test
    public void pushReplacesTheSameKindAndTrimKeepsOneEntry() {
        EventHistory history = new EventHistory();
        Primary first = new Primary("a");
        Primary second = new Primary("b");
        Secondary other = new Secondary();
        history.push(first);
        history.push(new Primary("a"));
        assertEquals(Arrays.asList(EmptyEventHolder.INSTANCE, first), history.state.getValue());
        history.push(second);
        history.push(other);
        assertEquals(Arrays.asList(EmptyEventHolder.INSTANCE, second, other), history.state.getValue());
        history.trimToLast();
        history.trimToLast();
        history.trimToLast();
        assertEquals(Arrays.asList(EmptyEventHolder.INSTANCE), history.state.getValue());
    }
}
