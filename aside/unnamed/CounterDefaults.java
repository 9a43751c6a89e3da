/*
 * Holds the constant INITIAL_COUNT, which is zero once the class initializes.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class CounterDefaults {
   public static final int INITIAL_COUNT;

   static {
      INITIAL_COUNT = 0;
      new WeakHashMap<>();
   }
}
