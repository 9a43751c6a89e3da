/*
 * Treats four numbers as left, top, right and bottom edges and sets them on the view structure as
 * a position plus width and height, with zero scroll.
 */
package unnamed;

import android.view.ViewStructure;

public final class SetDimensionsAction extends ArityLambda implements SuspendFunction3 {
    public final ViewStructure structure;

    public SetDimensionsAction(ViewStructure viewStructure) {
        super(4);
        this.structure = viewStructure;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int intValue = ((Number) obj).intValue();
        int intValue2 = ((Number) obj2).intValue();
        int intValue3 = ((Number) obj3).intValue();
        int intValue4 = ((Number) obj4).intValue();
        // Example: 10, 20, 110, 70 give left 10, top 20, width 100 and height 50.
        this.structure.setDimens(intValue, intValue2, 0, 0, intValue3 - intValue, intValue4 - intValue2);
        return UnitValue.INSTANCE;
    }
}
