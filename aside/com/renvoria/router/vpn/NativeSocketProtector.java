/*
 * Wraps the three functions that the invoker hands to native code: socket protection, tun setup
 * and DNS forwarding, each delegated to a function given at construction. establish also records
 * the virtual DNS address of the most recent tun setup, which virtualDnsAddress reads back.
 */
package com.renvoria.router.vpn;

import java.net.Inet4Address;

import unnamed.BinaryFunction;
import unnamed.ResultFailure;
import unnamed.TernaryFunction;
import unnamed.TunConfiguration;
import unnamed.UnaryFunction;

final class NativeSocketProtector {
   private final UnaryFunction protectSocket;
   private final BinaryFunction establishTun;
   private final TernaryFunction forwardDns;
   /**
    * Volatile so that a value written by establish is visible to virtualDnsAddress on another
    * thread; 0 means no address was recorded.
    */
   private volatile int lastVirtualDns;

   // Returns the tun file descriptor or -1; remembers the virtual DNS address packed big-endian into an int.
   public final int establish(String address, String maxPrefixLength) {
      address.getClass();
      maxPrefixLength.getClass();
      Object result;
      try {
         // The cast sits inside the try, so a builder returning the wrong type is also caught as a
         // ResultFailure and reported as -1.
         result = (TunConfiguration) this.establishTun.invoke(address, maxPrefixLength);
      } catch (Throwable e) {
         result = new ResultFailure(e);
      }

      TunConfiguration configuration = (TunConfiguration) (result instanceof ResultFailure ? null : result);
      int packed = 0;
      if (configuration != null) {
         Inet4Address dnsAddress = configuration.dnsAddress;
         if (dnsAddress != null) {
            byte[] bytes = dnsAddress.getAddress();
            if (bytes != null) {
               int value = 0;
               for (int index = 0; index < bytes.length; index++) {
                  value = value << 8 | bytes[index] & 255;
               }
               packed = value;
            }
         }
      }

      // Written on every call, so a failed setup or one without a DNS address resets the
      // remembered value to 0.
      this.lastVirtualDns = packed;
      return configuration != null ? configuration.tunFd : -1;
   }

   public final void forwardDnsQuery(long handle, long queryId, byte[] query) {
      query.getClass();

      // Exceptions from the forwarder are discarded, so none propagates back to the caller.
      try {
         this.forwardDns.invoke(handle, queryId, query);
      } catch (Throwable e) {
      }

   }

   public final boolean protect(int fileDescriptor) {
      return (Boolean) this.protectSocket.invoke(fileDescriptor);
   }

   public final int virtualDnsAddress() {
      return this.lastVirtualDns;
   }

   public NativeSocketProtector(UnaryFunction protectSocket, BinaryFunction establishTun, TernaryFunction forwardDns) {
      protectSocket.getClass();
      establishTun.getClass();
      forwardDns.getClass();
      this.protectSocket = protectSocket;
      this.establishTun = establishTun;
      this.forwardDns = forwardDns;
   }
}
