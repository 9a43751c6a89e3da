package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DnsResolver;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.LocaleList;
import android.os.Trace;

import com.renvoria.router.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.ProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Each constructor and method gives primary, secondary and holder their own types and casts them
 * on use, so calling a method on an instance set up for another role fails with
 * ClassCastException.
 */
public final class StorageManager {
    public Object holder;
    public Object primary;
    public Object secondary;
    public StorageManager() {
    }

    public StorageManager(Object primaryObject, Object secondaryObject, Object o) {
        this.primary = primaryObject;
        this.secondary = secondaryObject;
        this.holder = o;
    }

    /**
     * The mode decides which field types are created; any value not listed only creates the
     * ObjectPool that getLocales locks on.
     */
    public StorageManager(int i){
        switch (i){
            case 15:
                    this.primary = Defaults.DEFAULT;
                    this.secondary = new Object();
                    this.holder = new LinkedHashMap<>();

                break;
        }
    }
    /**
     * Capability 16 adds 4 and transport 3 or 1 adds 2, giving 0 to 6; a network with both scores
     * 6, so the capability outweighs the transport.
     */
    public static int transportScore(NetworkCapabilities networkCapabilities) {
        int score = 0;
        if (networkCapabilities.hasCapability(16)) {
            score = 0 + 4;
        }
        if (networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(1)) {
            score += 2;
        }
        return score;
    }

    /**
     * The same pair always maps to the same file, so save, load and delete agree. The name is 64
     * lowercase hex digits plus ".blob"; %02x prints a negative byte unsigned, so -1 becomes "ff".
     */
    public final File blobFile(String str, String str2) throws EncryptionException {
        try {
            byte[] keyBytes = MathUtil.concatBytes(str, str2);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyBytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return new File((File) this.primary, hex.toString().concat(".blob"));
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }
    /**
     * Mode 1 is encryption, and the cipher generates a fresh IV, so repeated saves of the same
     * data give different envelopes.
     */
    public void saveEncrypted(String str, String str2, byte[] data) throws EncryptionException {
        File file = blobFile(str, str2);
        SecretKey key = blobKey();
        byte[] envelope;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(1, key);
            byte[] iv = cipher.getIV();
            // The names are authenticated as associated data, so an envelope copied to another
            // pair's file fails to decrypt there.
            cipher.updateAAD(KeyboardShortcutMapper.packBlob(str, str2));
            // GCM appends a 16-byte tag to the result, so an envelope is at least 17 + 16 = 33
            // bytes, the minimum loadEncrypted accepts.
            byte[] result = cipher.doFinal(data);
            // Envelope: magic, version byte, 12-byte IV, ciphertext.
            envelope = ByteBuffer.allocate(17 + result.length).put(KeyboardShortcutMapper.MAGIC).put((byte) 1).put(iv).put(result).array();
        } catch (GeneralSecurityException e) {
            throw new EncryptionException("Unable to encrypt blob", e);
        }
        // An EncryptionException from the writer propagates as is; only other IOExceptions are
        // wrapped.
        try {
            ((AtomicFileWriter) this.holder).write(file, envelope);
        } catch (EncryptionException e) {
            throw e;
        } catch (IOException e) {
            throw new EncryptionException("Unable to store encrypted blob", e);
        }
    }


    public final void deleteEncrypted(String str, String str2) throws EncryptionException {
        File file = blobFile(str, str2);
        // A missing file counts as deleted, so deleting twice is not an error.
        if (file.exists() && !file.delete()) {
            throw new EncryptionException("Unable to delete encrypted blob",null);
        }
    }



    /**
     * EncryptionException passes through, GeneralSecurityException and ProviderException are
     * wrapped, and anything else propagates unchanged.
     */
    public final SecretKey blobKey() throws EncryptionException {
        try {
            return ((KeyboardShortcutMapper) this.secondary).getOrCreateBlobKey();
        } catch (Throwable thrown) {
            if (thrown instanceof EncryptionException) {
                throw ((EncryptionException) thrown);
            }
            if (thrown instanceof GeneralSecurityException || thrown instanceof ProviderException) {
                throw new EncryptionException("Unable to access encrypted blob key", thrown);
            }
            throw rethrow(thrown);
        }
    }
    /**
     * Removes the entries that have expired at the current time.
     */
    public final void evictExpired() {
        AwaitAction clock = (AwaitAction) this.primary;
        // Time is read once so every entry is judged against the same instant.
        long timeAsEpoch = ((Number) clock.invoke()).longValue();
        ((LinkedHashMap)this.holder).entrySet().removeIf(new ExpiryPredicate(timeAsEpoch, 2)::test);
    }
    /**
     * Sends the DNS packet over the internet-capable, unrestricted network with the best score.
     */
    public AwaitAction queryNetworkDns(byte[] packet,DnsCallback callback){
        // Only networks with capabilities 12 and 15 qualify; networks whose capabilities are null
        // are skipped.
        ExecutorService executorService = (ExecutorService)( this.holder);
        ConnectivityManager cm = (ConnectivityManager) this.primary;
        Network[] allNetworks = cm.getAllNetworks();
        ArrayList arrayList = new ArrayList();
        for (Network network : allNetworks) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            TransitionPair capabilitiesPair = networkCapabilities != null ? new TransitionPair(network, networkCapabilities) : null;
            if (capabilitiesPair != null) {
                arrayList.add(capabilitiesPair);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            TransitionPair transitionPair = (TransitionPair) obj;
            NetworkCapabilities networkCapabilities2 = (NetworkCapabilities) transitionPair.second;
            if (networkCapabilities2.hasCapability(12) && networkCapabilities2.hasCapability(15)) {
                arrayList2.add(obj);
            }
        }
        Iterator iterator = arrayList2.iterator();
        Object maxElem;
        if (!iterator.hasNext()) {
            maxElem = null;
        } else {
            maxElem = iterator.next();
            if (iterator.hasNext()) {
                int maxTransportScore = transportScore((NetworkCapabilities) ((TransitionPair) maxElem).second);
                do {
                    Object next = iterator.next();
                    int nextTransportScore = transportScore((NetworkCapabilities) ((TransitionPair) next).second);
                    // Strict comparison keeps the earliest network, in getAllNetworks order, among
                    // equal scores.
                    if (
                            maxTransportScore < nextTransportScore) {
                        maxElem = next;
                        maxTransportScore = nextTransportScore;
                    }
                } while (iterator.hasNext());
            }
        }

        TransitionPair bestPair = (TransitionPair) maxElem;
        Network selected = bestPair != null ? (Network) bestPair.first : null;
        // On every failure path the callback gets null before this method returns.
        if (selected == null) {
            callback.onResult(null);
            return new ServiceProvider(0);
        }
        // From API 29 the platform resolver is used and can be cancelled through the signal;
        // earlier versions send the packet to the network's first DNS server on the executor.
        if (Build.VERSION.SDK_INT >= 29) {
            CancellationSignal cancellationSignal = new CancellationSignal();

            DnsCompat.query(DnsResolver.getInstance(), selected, packet , executorService, cancellationSignal, new DnsCallbackAdapter(callback));
            return new PendingLookup(1, cancellationSignal);
        }
        LinkProperties linkProperties = cm.getLinkProperties(selected);
        if (linkProperties == null) {
            callback.onResult(null);
            return new ServiceProvider(1);
        }

        List<InetAddress> dnsServers = linkProperties.getDnsServers();

        InetAddress firstServer = dnsServers != null ? (InetAddress) CollectionsUtils.firstOrNull(dnsServers) : null;
        if (firstServer == null) {
            callback.onResult(null);
            return new ServiceProvider(1);
        }

        Future future = executorService.submit(new BackgroundTask(this, callback, selected, packet, firstServer,0));
        return new PendingLookup(0, future);
    }
    public final byte[] loadEncrypted(String str, String str2) throws EncryptionException {
        File file = blobFile(str, str2);
        // A missing file yields null, distinct from a stored empty array.
        if (!file.exists()) {
            return null;
        }
        byte[] data;
        try {
            data = MapFactory.readBytes(file);
        } catch (IOException e) {
            throw new EncryptionException("Unable to read encrypted blob", e);
        }
        SecretKey key =  blobKey();
        // 33 bytes is the 17-byte header plus the 16-byte GCM tag; anything shorter cannot be a
        // valid envelope.
        if (data.length < 33) {
            throw new EncryptionException("Malformed encrypted blob envelope", null);
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] magic = KeyboardShortcutMapper.MAGIC;
        byte[] header = new byte[4];
        buffer.get(header);
        if (!Arrays.equals(header, magic)) {
            throw new EncryptionException("Malformed encrypted blob envelope",null);
        }
        // Only version 1 is accepted.
        if (buffer.get() != 1) {
            throw new EncryptionException("Unsupported encrypted blob envelope version", null);
        }
        byte[] iv = new byte[12];
        buffer.get(iv);
        byte[] ciphertext = new byte[buffer.remaining()];
        buffer.get(ciphertext);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is decryption with a 128-bit tag; the names must match those used on save,
            // since they are the associated data.
            cipher.init(2, key, new GCMParameterSpec(128, iv));
            cipher.updateAAD(KeyboardShortcutMapper.packBlob(str, str2));
            return cipher.doFinal(ciphertext);
        } catch (GeneralSecurityException e) {
            // A wrong key, altered bytes or a mismatched name pair all fail the tag check and end
            // here.
            throw new EncryptionException("Encrypted blob authentication failed", e);
        }
    }
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so checked throwables pass
        // undeclared; callers write "throw rethrow(...)" only for the compiler, since this never
        // returns.
        throw (T) thrown;
    }
    public final <I> void launchContract(I i) {
        ResultRegistry resultRegistry = (ResultRegistry)this.primary;
        LinkedHashMap linkedHashMap = resultRegistry.keyToCode;
        ArrayList arrayList = resultRegistry.launchedKeys;
        String str = (String)this.secondary;
        Object stateReference = linkedHashMap.get(str);
        CharUtils intentRule = (CharUtils)this.holder;
        // The launcher must be registered first; an unknown key throws before anything is
        // recorded.
        if (stateReference == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + intentRule + " and input " + i + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        int code = ((Number) stateReference).intValue();
        // Recorded as launched before onLaunch and removed again if it throws, so a failed launch
        // leaves no entry.
        arrayList.add(str);
        try {
            resultRegistry.onLaunch(code, intentRule, i);
        } catch (Exception e) {
            arrayList.remove(str);
            throw e;
        }
    }
}
