/*
 * Bridges the NativeInvoker interface to a native library loaded when the class initializes,
 * turning each native int status into either UnitValue or a ResultFailure wrapping a NativeError.
 * Callers pass a state callback to init, install a socket protector and then connect, and
 * disconnect drops every static hook. Tun setup and DNS forwarding requests reach the protector's
 * lambdas, which read whatever tunBuilder and dnsForwarder are set at the moment of the call.
 */
package com.renvoria.router.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BinaryFunction;
import unnamed.CollectionUtils;
import unnamed.DnsMapping;
import unnamed.EntryList;
import unnamed.NativeError;
import unnamed.NativeErrorException;
import unnamed.NativeInvoker;
import unnamed.ResultFailure;
import unnamed.TernaryFunction;
import unnamed.TunConfiguration;
import unnamed.UnaryFunction;
import unnamed.UnitValue;

final class JniNativeInvoker implements NativeInvoker {
   public static final JniNativeInvoker INSTANCE = new JniNativeInvoker();
   /**
    * Static references to the objects handed to native code, set only after the matching native
    * install returns success and cleared by disconnect.
    */
   private static NativeCallback nativeCallback;
   private static NativeSocketProtector nativeSocketProtector;
   /**
    * These hooks are read on each request rather than captured at install time, so setting them
    * after installSocketProtector still takes effect.
    */
   private static BinaryFunction tunBuilder;
   private static TernaryFunction dnsForwarder;

   /**
    * Passes a DNS query to the current forwarder; with no forwarder set the query is dropped, and
    * UnitValue is returned either way.
    */
   private static UnitValue forwardWithDnsForwarder(long handle, long queryId, byte[] query) {
      query.getClass();
      TernaryFunction forwarder = dnsForwarder;
      if (forwarder != null) {
         forwarder.invoke(handle, queryId, query);
      }
      return UnitValue.INSTANCE;
   }

   /**
    * Falls back to a default-constructed TunConfiguration when no builder is set or the builder
    * returns null, so the caller always gets a non-null object.
    */
   private static TunConfiguration establishWithTunBuilder(String address, String identifier) {
      address.getClass();
      identifier.getClass();
      BinaryFunction builder = tunBuilder;
      if (builder != null) {
         TunConfiguration configuration = (TunConfiguration) builder.invoke(address, identifier);
         if (configuration != null) {
            return configuration;
         }
      }

      return new TunConfiguration();
   }

   static {
      // Runs once when the class initializes, before any native method can be called; a missing
      // library makes class initialization fail.
      System.loadLibrary("router_native");
   }

   private JniNativeInvoker() {
   }

   // Native status codes: 0 is success, n > 0 maps to the (n - 1)th NativeError entry.
   private Object asResult_IoAF18A(int code) {
      if (code == 0) {
         return UnitValue.INSTANCE;
      } else {
         EntryList entries = NativeError.entries;
         int index = code - 1;
         Object error;
         // Codes outside the table fall back to NativeFailure; for example code -1 gives index -2,
         // and a code one past the last entry gives an index equal to the size.
         if (0 <= index && index < entries.size()) {
            error = entries.get(index);
         } else {
            error = NativeError.NativeFailure;
         }

         NativeError nativeError = (NativeError) error;
         return new ResultFailure(new NativeErrorException(nativeError));
      }
   }

   @Override
   public Object init_IoAF18A(BinaryFunction stateCallback) {
      stateCallback.getClass();
      NativeCallback callback = new NativeCallback(stateCallback);
      // The callback is stored only when native init reports code 0, which keeps a Java reference
      // to it while native code may call onState.
      Object result = asResult_IoAF18A(nativeInit(callback));
      if (!(result instanceof ResultFailure)) {
         nativeCallback = callback;
      }

      return result;
   }

   @Override
   public Object evaluateProfile_IoAF18A(byte[] profile) {
      profile.getClass();

      // Any Throwable from the native call or from the conversion is returned as a ResultFailure
      // instead of propagating.
      try {
         return nativeEvaluateProfile(profile).toProfileEvaluation();
      } catch (Throwable e) {
         return new ResultFailure(e);
      }
   }

   @Override
   public Object connect_yxL6bBk(long handle, byte[] profile, String address, String identifier, int option) {
      profile.getClass();
      address.getClass();
      identifier.getClass();
      return asResult_IoAF18A(nativeConnect(handle, profile, address, identifier, option));
   }

   @Override
   public Object installSocketProtector_IoAF18A(UnaryFunction protector) {
      protector.getClass();
      // The lambdas adapt the untyped function arguments to the static helpers, casting the
      // address strings and unboxing the Long handle and query id.
      NativeSocketProtector socketProtector = new NativeSocketProtector(
         protector,
         (address, identifier) -> establishWithTunBuilder((String) address, (String) identifier),
         (handle, queryId, query) -> forwardWithDnsForwarder((Long) handle, (Long) queryId, (byte[]) query)
      );
      Object result = asResult_IoAF18A(nativeInstallSocketProtector(socketProtector));
      if (!(result instanceof ResultFailure)) {
         nativeSocketProtector = socketProtector;
      }

      return result;
   }

   @Override
   public Object installDnsMappings_IoAF18A(List<DnsMapping> records) {
      records.getClass();
      // Builds two parallel arrays in record order, so position i of the hostname array and of the
      // address array describe the same record.
      ArrayList<String> hostnames = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(records));
      Iterator<DnsMapping> iterator = records.iterator();

      while (iterator.hasNext()) {
         hostnames.add(iterator.next().hostname);
      }

      String[] hostnameArray = hostnames.toArray(new String[0]);
      ArrayList<String> addresses = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(records));
      Iterator<DnsMapping> addressIterator = records.iterator();

      while (addressIterator.hasNext()) {
         String hostAddress = addressIterator.next().address.getHostAddress();
         // A null host address becomes an empty string so both arrays keep the same length.
         if (hostAddress == null) {
            hostAddress = "";
         }

         addresses.add(hostAddress);
      }

      return asResult_IoAF18A(nativeInstallDnsMappings(hostnameArray, addresses.toArray(new String[0])));
   }

   @Override
   public Object disconnect_IoAF18A(long handle) {
      // The static hooks are cleared even when the native disconnect fails, so a later session
      // gets the default tun configuration and dropped DNS queries unless the hooks are set again.
      Object result = asResult_IoAF18A(nativeDisconnect(handle));
      nativeCallback = null;
      nativeSocketProtector = null;
      tunBuilder = null;
      dnsForwarder = null;
      return result;
   }

   @Override
   public boolean deliverDnsResponse(long handle, long queryId, byte[] response) {
      response.getClass();
      // Returns the native boolean directly, with no status-code mapping.
      return nativeDeliverDnsResponse(handle, queryId, response);
   }

   public final TernaryFunction getDnsForwarder() {
      return dnsForwarder;
   }

   public final void setDnsForwarder(TernaryFunction dnsForwarder) {
      JniNativeInvoker.dnsForwarder = dnsForwarder;
   }

   public final void setTunBuilder(BinaryFunction tunBuilder) {
      JniNativeInvoker.tunBuilder = tunBuilder;
   }

   private final native NativeProfileData nativeEvaluateProfile(byte[] profile);

   public final BinaryFunction getTunBuilder() {
      return tunBuilder;
   }

   private final native int nativeInstallDnsMappings(String[] hostnames, String[] addresses);

   private final native int nativeInstallSocketProtector(NativeSocketProtector protector);

   private final native int nativeConnect(long handle, byte[] profile, String address, String identifier, int option);

   private final native boolean nativeDeliverDnsResponse(long handle, long queryId, byte[] response);

   private final native int nativeDisconnect(long handle);

   private final native int nativeInit(NativeCallback callback);
}
