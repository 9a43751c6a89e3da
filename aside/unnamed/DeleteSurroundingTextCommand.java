/*
 * An editing command that removes up to lengthBeforeCursor characters before the selection and up
 * to lengthAfterCursor after it. Both ranges are clamped to the buffer, and the selected text
 * itself is left in place.
 */
package unnamed;

public final class DeleteSurroundingTextCommand implements TextEditOperation {
    public final int lengthBeforeCursor;
    public final int lengthAfterCursor;

    public DeleteSurroundingTextCommand(int i, int i2) {
        this.lengthBeforeCursor = i;
        this.lengthAfterCursor = i2;
        // Both lengths are stored before this check runs, and a negative value is passed to
        // Preconditions.requireArgument.
        if (i < 0 || i2 < 0) {
            Preconditions.requireArgument("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + i + " and " + i2 + " respectively.");
        }
    }

    @Override
    public final void applyTo(EditingBuffer state) {
        // The text after the cursor is deleted first. Removing text past selectionEnd does not
        // move selectionStart, so the second delete can read selectionStart afresh. The sign test
        // below is the usual signed-overflow check: for example, selectionEnd 10 plus
        // Integer.MAX_VALUE wraps negative and yields buffer.length().
        int selectionEnd = state.selectionEnd;
        TextBuffer buffer = state.buffer;
        int after = this.lengthAfterCursor;
        int end = selectionEnd + after;
        // an overflowing sum is clamped to the buffer length
        int safeEnd = ((selectionEnd ^ end) & (after ^ end)) < 0 ? buffer.length() : end;
        state.delete(state.selectionEnd, Math.min(safeEnd, buffer.length()));

        // Worked case: a selection at 5..5, before 2, after 3 and a length-6 buffer first deletes
        // [5,6) and then [3,5).
        int selectionStart = state.selectionStart;
        int before = this.lengthBeforeCursor;
        int start = selectionStart - before;
        // an underflowing difference is clamped to zero
        state.delete(Math.max(0, ((before ^ selectionStart) & (selectionStart ^ start)) < 0 ? 0 : start), state.selectionStart);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeleteSurroundingTextCommand)) {
            return false;
        }
        DeleteSurroundingTextCommand that = (DeleteSurroundingTextCommand)other;

        return this.lengthBeforeCursor == that.lengthBeforeCursor && this.lengthAfterCursor == that.lengthAfterCursor;
    }

    @Override
    public final int hashCode() {
        // For example, lengths (1, 2) hash to 31 + 2 = 33.
        return (31 * this.lengthBeforeCursor) + this.lengthAfterCursor;
    }

    @Override
    public final String toString() {
        return HashUtils.appendIntAndClose(new StringBuilder("DeleteSurroundingTextCommand(lengthBeforeCursor=").append(this.lengthBeforeCursor)
                .append(", lengthAfterCursor="), this.lengthAfterCursor, ')');
    }
}
