/*
 * Places a popup at the anchor's top-left corner, shifted by a position read from the clock source
 * and by the offset the alignment rule derives from the popup size and layout direction. Each
 * reading is remembered, so an unspecified reading reuses the previous one, or zero before any
 * valid reading.
 */
package unnamed;

public final class OffsetCalculator implements PositionProvider {
    public final AlignmentRule decay;
    public final PositionSource clock;
    public long lastOffset;

    public OffsetCalculator(AlignmentRule decay, PositionSource clock) {
        this.decay = decay;
        this.clock = clock;
        lastOffset = 0L;
    }

    @Override
    public final long calculateOffset(IntBounds anchorBounds, long windowSize, Direction direction, long popupSize) {
        long position = clock.current();
        // An unspecified position falls back to the last known one.
        if ((0x7fffffff7fffffffL & position) == 9205357640488583168L) {
            position = lastOffset;
        }
        lastOffset = position;
        long aligned = decay.align(popupSize, 0L, direction);
        int left = anchorBounds.left;
        return IntOffsets.plus(IntOffsets.plus(anchorBounds.top & 0xffffffffL | (long) left << 32, ComposeSupport.roundToIntOffset(position)), aligned);
    }
}
