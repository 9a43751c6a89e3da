/*
 * A Transform that writes its argument into the held MutableValue. Only index 3 is handled: the
 * argument is cast to String and stored, and UnitValue.INSTANCE is returned.
 */
package unnamed;

public final class StateSetter implements Transform {
   public final int index;
   public final MutableValue state;

   public StateSetter(MutableValue state, int index) {
      this.index = index;
      this.state = state;
   }

   @Override
   public Object apply(Object target) {
      int which = this.index;

      UnitValue unit = UnitValue.INSTANCE;

      MutableValue value = this.state;

      switch (which) {
         case 3:
            String text = (String) (
                  target
            );
            value.setValue((
                  text
            ));
            return unit;
      }
      // Any other index throws UnsupportedOperationException naming that index.
      throw new UnsupportedOperationException("index " + which);
   }
}
