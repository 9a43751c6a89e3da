/*
 * Orders several unrelated element types with one Comparator, chosen by kind. Each case casts both
 * arguments to the type it expects, so the kind must match the elements being sorted or a
 * ClassCastException follows.
 */
package unnamed;

import java.util.Comparator;

public final class CompositeComparator implements Comparator {
    public final int kind;

    public CompositeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int result;
        switch (this.kind) {
            // Arguments reach GeneralUtils.compare as (o2, o1), which reverses its order; kind 1
            // passes them as (o1, o2).
            case 0:
                RankedItem b2 = (RankedItem) o1;
                RankedItem b1 = (RankedItem) o2;
                return GeneralUtils.compare(b1.priority, b2.priority);
            case 1:
                IndexedEntry secondData = (IndexedEntry) o1;
                IndexedEntry firstData = (IndexedEntry) o2;
                return GeneralUtils.compare(secondData.position, firstData.position);
            case 2:
                byte[] l = (byte[]) o1;
                byte[] r = (byte[]) o2;
                // Arrays of different lengths are ordered by length alone. Equal lengths return
                // the difference of the first unequal bytes, read as signed values. For example,
                // {1,5} vs {1,3} gives 2, and {1,2} vs {1,2,3} gives -1.
                if (l.length == r.length) {
                    result = 0;
                    for (int i = 0; i < l.length; i++) {
                        byte lb = l[i];
                        byte rb = r[i];
                        if (lb != rb) {
                            return lb - rb;
                        }
                    }
                } else {
                    result = l.length - r.length;
                }
                return result;
            // Orders by span length, end minus start, with both bounds unboxed as Number; (start
            // 2, end 7) vs (start 0, end 3) gives 5 - 3 = 2.
            case 3:
                BoundsPair l2 = (BoundsPair) o1;
                BoundsPair r2 = (BoundsPair) o2;
                return ((Number) l2.end).intValue() - ((Number) l2.start).intValue()
                        - (((Number) r2.end).intValue() - ((Number) r2.start).intValue());
            case 4:
                DrawNode l3 = (DrawNode) o1;
                DrawNode r3 = (DrawNode) o2;
                float lElevation = l3.delegate.measureState.zIndex;
                float rElevation = r3.delegate.measureState.zIndex;
                // Sorts by zIndex with Float.compare, and falls back to placeOrder only when the
                // two zIndex values are equal.
                if (lElevation == rElevation) {
                    return GeneralUtils.compare(l3.placeOrder(), r3.placeOrder());
                }
                return Float.compare(lElevation, rElevation);
            // Any other kind orders OrderedItem elements by their order field.
            default:
                OrderedItem l4 = (OrderedItem) o1;
                OrderedItem r4 = (OrderedItem) o2;
                return GeneralUtils.compare(l4.order, r4.order);
        }
    }
}
