package com.renvoria.router.vpn;

import unnamed.ArrayUtils;
import unnamed.BinaryFunction;
import unnamed.ConnectionState;

final class NativeCallback {
   private final BinaryFunction callback;

   public NativeCallback(BinaryFunction callback) {
      callback.getClass();
      this.callback = callback;
   }

   // Called from native code with the ordinal of the new connection state.
   public final void onState(long handle, int stateOrdinal) {
      // An ordinal with no ConnectionState entry is ignored rather than reaching the callback.
      ConnectionState state = (ConnectionState) ArrayUtils.getOrNull(stateOrdinal, ConnectionState.entries);
      if (state != null) {
         this.callback.invoke(handle, state);
      }
   }
}
