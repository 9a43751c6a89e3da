/*
 * Both helpers always throw, with the given message: requireArgument throws
 * IllegalArgumentException and requireState throws IllegalStateException.
 */
package unnamed;

public abstract class Preconditions {
   public static final void requireArgument(String message) {
      throw new IllegalArgumentException(message);
   }

   public static final void requireState(String message) {
      throw new IllegalStateException(message);
   }
}
