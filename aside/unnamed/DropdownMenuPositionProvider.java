/*
 * Places a dropdown popup beside an anchor rectangle within a window. It tries candidate
 * horizontal positions, then vertical ones, in a fixed order and keeps the first that fits. The
 * constructor turns the packed content offset and a margin of 48 density units into pixels once,
 * and builds every candidate object, so calculatePosition only chooses among them. The chosen
 * point is packed into a long, x in the high 32 bits and y in the low 32. It is passed to
 * onPositionCalculated together with the popup's rectangle, then returned.
 */
package unnamed;

import java.util.List;

public final class DropdownMenuPositionProvider implements PositionProvider {
    public final long contentOffset;
    public final Density density;
    public final int verticalMargin;
    public final PositionCallback onPositionCalculated;
    public final AnchorAlignmentHorizontal startAnchors;
    public final AnchorAlignmentHorizontal endAnchors;
    public final WindowAlignmentHorizontal topPlacement;
    public final WindowAlignmentHorizontal bottomPlacement;
    public final PopupOffset leftAlignment;
    public final PopupOffset rightAlignment;
    public final PopupOffset centerAlignment;
    public final WindowAlignmentVertical topAlignment;
    public final WindowAlignmentVertical bottomAlignment;

    public DropdownMenuPositionProvider(long contentOffset, Density density, PositionCallback onPositionCalculated) {
        // verticalMargin is the pixel gap a vertical candidate must leave above and below the
        // popup to count as fitting.
        int margin = density.roundToPx(48.0f);
        this.contentOffset = contentOffset;
        this.density = density;
        this.verticalMargin = margin;
        this.onPositionCalculated = onPositionCalculated;
        // contentOffset packs two float bit patterns: the high 32 bits hold the horizontal offset
        // and the low 32 bits the vertical one, and each is rounded to pixels.
        int horizontalOffset = density.roundToPx(Float.intBitsToFloat((int) (contentOffset >> 32)));
        HorizontalAlignment start = ContextKeys.start;
        this.startAnchors = new AnchorAlignmentHorizontal(start, start, horizontalOffset);
        HorizontalAlignment end = ContextKeys.end;
        this.endAnchors = new AnchorAlignmentHorizontal(end, end, horizontalOffset);
        // These two are window-edge fallbacks; calculatePosition uses one of them, picked by which
        // half of the window holds the anchor centre.
        this.topPlacement = new WindowAlignmentHorizontal(ColorUtils.negativeOneSp);
        this.bottomPlacement = new WindowAlignmentHorizontal(ColorUtils.oneSp);
        int verticalOffset = density.roundToPx(Float.intBitsToFloat((int) (contentOffset & 4294967295L)));
        VerticalAlignment top = ContextKeys.top;
        VerticalAlignment bottom = ContextKeys.bottom;
        this.leftAlignment = new PopupOffset(top, bottom, verticalOffset);
        this.rightAlignment = new PopupOffset(bottom, top, verticalOffset);
        this.centerAlignment = new PopupOffset(ContextKeys.centerVertically, top, verticalOffset);
        this.topAlignment = new WindowAlignmentVertical(top, margin);
        this.bottomAlignment = new WindowAlignmentVertical(bottom, margin);
    }

    @Override
    public final long calculatePosition(AnchorRect anchorRect, long windowSize, LayoutDirection layoutDirection, long popupSize) {
        int anchorX = (int) (anchorRect.getCenter() >> 32);
        int windowWidth = (int) (windowSize >> 32);
        // The centre and the window size are packed like the result, with x or width in the high
        // half. Example: width 1080 and anchor centre x 300 give 300 < 540, so topPlacement is
        // used.
        WindowAlignmentHorizontal edgePlacement = anchorX < windowWidth / 2 ? this.topPlacement : this.bottomPlacement;
        List horizontalCandidates = GeneralUtils.listOf(new HorizontalPosition[]{this.startAnchors, this.endAnchors, edgePlacement});
        int size = horizontalCandidates.size();
        int x;
        int index = 0;
        while (true) {
            if (index >= size) {
                x = 0;
                break;
            }
            HorizontalPosition position = (HorizontalPosition) horizontalCandidates.get(index);
            int popupWidth = (int) (popupSize >> 32);
            // A horizontal candidate fits when the popup lies between 0 and the window width. With
            // width 1080 and popup width 400, x = 700 gives a right edge of 1100, so the next
            // candidate is tried.
            x = position.position(anchorRect, windowSize, popupWidth, layoutDirection);
            // the last candidate is taken even if it does not fit
            if (index == horizontalCandidates.size() - 1 || (x >= 0 && popupWidth + x <= windowWidth)) {
                break;
            }
            index++;
        }
        int anchorY = (int) (anchorRect.getCenter() & 4294967295L);
        int windowHeight = (int) (windowSize & 4294967295L);
        WindowAlignmentVertical edgeAlignment = anchorY < windowHeight / 2 ? this.topAlignment : this.bottomAlignment;
        List verticalCandidates = GeneralUtils.listOf(new VerticalPosition[]{this.leftAlignment, this.rightAlignment, this.centerAlignment, edgeAlignment});
        int size2 = verticalCandidates.size();
        int y;
        int index2 = 0;
        while (true) {
            if (index2 >= size2) {
                y = 0;
                break;
            }
            VerticalPosition position = (VerticalPosition) verticalCandidates.get(index2);
            int popupHeight = (int) (popupSize & 4294967295L);
            y = position.position(anchorRect, windowSize, popupHeight);
            if (index2 == verticalCandidates.size() - 1) {
                break;
            }
            int margin = this.verticalMargin;
            // A vertical fit must also keep verticalMargin clear at each end. Margin 48, height
            // 1920 and popup height 600 accept y from 48 to 1272.
            if (y >= margin && popupHeight + y <= windowHeight - margin) {
                break;
            }
            index2++;
        }
        // y is masked to 32 bits so that a negative y cannot spread sign bits into the high half
        // and corrupt x.
        long result = (((long) x) << 32) | (4294967295L & y);
        this.onPositionCalculated.invoke(anchorRect, GeneralUtils.rectFrom(result, popupSize));
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropdownMenuPositionProvider)) {
            return false;
        }
        DropdownMenuPositionProvider dropdownMenuPositionProvider = (DropdownMenuPositionProvider) obj;
        // Only the four constructor inputs are compared, because every candidate field is derived
        // from them and from shared constants. The callback is compared by identity.
        return this.contentOffset == dropdownMenuPositionProvider.contentOffset && GeneralUtils.areEqual(this.density, dropdownMenuPositionProvider.density) && this.verticalMargin == dropdownMenuPositionProvider.verticalMargin && this.onPositionCalculated == dropdownMenuPositionProvider.onPositionCalculated;
    }

    public final int hashCode() {
        return this.onPositionCalculated.hashCode() + HashUtils.mixInt(this.verticalMargin, (this.density.hashCode() + (Long.hashCode(this.contentOffset) * 31)) * 31, 31);
    }

    public final String toString() {
        return "DropdownMenuPositionProvider(contentOffset=" + OffsetFormatter.format(this.contentOffset) + ", density=" + this.density + ", verticalMargin=" + this.verticalMargin + ", onPositionCalculated=" + this.onPositionCalculated + ")";
    }
}
