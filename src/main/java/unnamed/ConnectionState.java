/*
 * Fixed set of twelve named states; ordinals follow the declaration order.
 */
package unnamed;

public enum ConnectionState {
   Empty,
   Unavailable,
   Ready,
   Connecting,
   Reconnecting,
   Connected,
   Error,
   Blocked,
   Preparing,
   Failed,
   BlockedError,
   Stopping;
}
