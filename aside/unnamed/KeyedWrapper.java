/*
 * Wraps one Operation so that two wrappers are equal exactly when their values are equal, with a
 * hash of the value's hash times 31.
 */
package unnamed;

public final class KeyedWrapper {
   public final Operation value;

   public KeyedWrapper(Operation value) {
      super();
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof KeyedWrapper) {
         if (this.value.equals(((KeyedWrapper)other).value)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode() * 31;
   }
}
