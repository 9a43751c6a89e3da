/*
 * Vertical popup position: the anchor's top, plus the anchor alignment's point within the anchor
 * height, minus the menu alignment's point within the size i, plus a fixed offset. Equality uses
 * the two Alignment objects and the offset, while hashing uses the alignments' bias fields and the
 * offset.
 */
package unnamed;

public final class PopupOffset implements OffsetProvider {

    public final Alignment menuAlignment;

    public final Alignment anchorAlignment;

    public final int offset;

    public PopupOffset(Alignment menuAlignment, Alignment anchorAlignment, int offset) {
        this.menuAlignment = menuAlignment;
        this.anchorAlignment = anchorAlignment;
        this.offset = offset;
    }

    @Override
    public final int calculateOffset(AnchorRect anchorRect, long j, int i) {
        // Worked case: with top 100, an anchor alignment giving 20, a menu alignment giving 10 and
        // offset 4, the result is 100 + 20 - 10 + 4 = 114.
        int a2 = anchorRect.height();
        int o0 = anchorAlignment.align(0, a2);
        int a3 = -menuAlignment.align(0, i);

        // The long argument j plays no part in the result.
        return anchorRect.top + o0 + a3 + this.offset;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {

            if (obj instanceof PopupOffset) {
                PopupOffset popupOffset = (PopupOffset)obj;
                if (!menuAlignment.equals(popupOffset.menuAlignment) || !anchorAlignment.equals(popupOffset.anchorAlignment) || offset != popupOffset.offset) {
                    z = false;
                }
                return z;

            }
            z = false;
            return z;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Each part is folded in with a factor of 31, starting from the menu bias, then the anchor
        // bias, then the offset.
        int result = Float.hashCode(this.menuAlignment.bias) * 31;
        int result2 = HashUtils.mixFloatHash(this.anchorAlignment.bias, result, 31);
        return Integer.hashCode(this.offset) + result2;
    }

    @Override
    public final String toString() {
        return HashUtils.appendIntAndClose(new StringBuilder("Vertical(menuAlignment=").append(this.menuAlignment).append(", anchorAlignment=").append(this.anchorAlignment)
                .append(", offset="), this.offset, ')');
    }
}
