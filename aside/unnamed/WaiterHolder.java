/*
 * Wraps one waiter and prints it as WaiterEB followed by the waiter in parentheses.
 */
package unnamed;

public final class WaiterHolder {
   public final Waiter waiter;

   @Override
   public final String toString() {
      return "WaiterEB(" + this.waiter + ")";
   }

   public WaiterHolder(Waiter waiter) {
      this.waiter = waiter;
   }
}
