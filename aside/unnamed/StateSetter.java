package unnamed;

/**
 * The index picks the action. 0 to 3 store target in state. 4 feeds a Float to the transform held
 * in state and returns its float. Any other index applies that transform to a Vector2.
 */
public final class StateSetter implements Transform {
   public final int index;
   public final StateHolder state;

   public StateSetter(StateHolder state, int index) {
      this.index = index;
      this.state = state;
   }

   @Override
   public Object apply(Object target) {
      int which = this.index;

      UnitValue unit = UnitValue.INSTANCE;

      StateHolder value = this.state;

      switch (which) {
         case 0:
            value.setValue((StateValue) (
                  (StateValue) target
            ));
            return unit;

         case 1:
            value.setValue((StateValue) (
                  (StateValue) target
            ));
            return unit;

         case 2:
            value.setValue((StateValue) (
                  (StateValue) target
            ));
            return unit;
         case 3:
            String text = (String) (
                  target
            );
            value.setValue((String) (
                  text
            ));
            return unit;
         case 4:
            Float fraction = (Float) (
                  target
            );
            // Only this branch returns something other than UnitValue.
            return ((Number) (
                  (Transform) value.getValue()
            ).apply((Float) (
                  fraction
            ))).floatValue();
         default:
            Vector2 offset = (Vector2) target;
            ((Transform) value.getValue()).apply(offset);
            return unit;
      }
   }
}
