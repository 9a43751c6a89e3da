/*
 * Keeps a fixed owner and two volatile references that start null, so a write to either is visible
 * to other threads.
 */
package unnamed;

public final class ServiceHolder {
   public final StorageOwner host;
   public volatile KeyCache cache;
   public volatile StorageManager store;

   public ServiceHolder(StorageOwner host) {
      this.host = host;
   }
}
