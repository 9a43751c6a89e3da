/*
 * Performs MathUtil's low-level field operations through five AtomicReferenceFieldUpdater
 * instances passed to the constructor. Two act on a waiter node (its thread and its next link),
 * and three act on a future (its head, state and result). The lazySet methods make ordered writes,
 * and the three CAS methods report whether their swap took effect.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicFieldUpdaterHelper extends MathUtil {
   public final AtomicReferenceFieldUpdater threadUpdater;
   public final AtomicReferenceFieldUpdater nextUpdater;
   public final AtomicReferenceFieldUpdater headUpdater;
   public final AtomicReferenceFieldUpdater stateUpdater;
   public final AtomicReferenceFieldUpdater resultUpdater;

   public AtomicFieldUpdaterHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater resultUpdater) {
      this.threadUpdater = threadUpdater;
      this.nextUpdater = nextUpdater;
      this.headUpdater = headUpdater;
      this.stateUpdater = stateUpdater;
      this.resultUpdater = resultUpdater;
   }

   /**
    * lazySet orders this store after earlier writes but does not force other threads to see it at
    * once.
    */
   @Override
   public final void lazySetNext(WaiterNode waiter, WaiterNode next) {
      this.nextUpdater.lazySet(waiter, next);
   }

   @Override
   public final void lazySetThread(WaiterNode waiter, Thread thread) {
      this.threadUpdater.lazySet(waiter, thread);
   }

   @Override
   public final boolean casState(FutureBase future, ListenerNode expected) {
      AtomicReferenceFieldUpdater updater;
      // The swap is retried while the field still reads expected, so false comes back only after a
      // different value has been seen there. The value stored is always ListenerNode.REMOVED,
      // never a caller value.
      do {
         updater = this.stateUpdater;
         if (updater.compareAndSet(future, expected, ListenerNode.REMOVED)) {
            return true;
         }
      } while (updater.get(future) == expected);

      return false;
   }

   @Override
   public final boolean casResult(FutureBase future, Object expected, Object update) {
      AtomicReferenceFieldUpdater updater;
      // This uses the same retry rule as casState but stores the caller's update. For example, if
      // another thread has already replaced expected, get no longer matches and the method returns
      // false without writing.
      do {
         updater = this.resultUpdater;
         if (updater.compareAndSet(future, expected, update)) {
            return true;
         }
      } while (updater.get(future) == expected);

      return false;
   }

   @Override
   public final boolean casHead(FutureBase future, WaiterNode expected, WaiterNode update) {
      AtomicReferenceFieldUpdater updater;
      do {
         updater = this.headUpdater;
         if (updater.compareAndSet(future, expected, update)) {
            return true;
         }
      } while (updater.get(future) == expected);

      return false;
   }
}
