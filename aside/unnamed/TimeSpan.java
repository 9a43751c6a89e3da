/*
 * Immutable record of a start and an end as longs with an inclusive flag, stored exactly as given.
 */
package unnamed;

public final class TimeSpan {
   public final long start;
   public final long end;
   public final boolean inclusive;

   public TimeSpan(long start, long end, boolean inclusive) {
      this.start = start;
      this.end = end;
      this.inclusive = inclusive;
   }
}
