/*
 * A single shared action carrying the start-local string label. All StartLocal instances are equal
 * and share one constant hash code, so the type alone identifies the action.
 */
package unnamed;

import com.renvoria.router.R;

public final class StartLocal extends LabeledAction {
   public static final StartLocal instance = new StartLocal(R.string.action_start_local);

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof StartLocal) ? false : true;
      }
   }

   @Override
   public final int hashCode() {
      return 1894653426;
   }

   @Override
   public final String toString() {
      return "StartLocal";
   }

   public StartLocal(int labelRes) {
      super(labelRes);
   }
}
