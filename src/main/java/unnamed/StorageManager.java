/*
 * Bundles unrelated jobs behind three untyped fields: encrypted blob files, expiry of cached
 * entries, DNS queries over a chosen network, and launching a registered result contract. Each
 * method casts primary, secondary and holder to the type it needs, so an instance only works for
 * the methods whose types it was built with; any other type fails with ClassCastException. For
 * blobs, primary is the directory, secondary supplies the key and holder writes files;
 * saveEncrypted and loadEncrypted share one envelope layout.
 */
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

public final class StorageManager {
    /**
     * The meaning of this field depends on the method called: the blob writer, the cache map, the
     * DNS executor or the launch contract.
     */
    public Object holder;
    public Object primary;
    public Object secondary;
    public StorageManager() {
    }

    public StorageManager(Object primary, Object secondary, Object holder) {
        this.primary = primary;
        this.secondary = secondary;
        this.holder = holder;
    }

    /**
     * Only mode 15 sets the fields, to a default value, a new Object and an empty
     * insertion-ordered map; any other mode leaves all three null.
     */
    public StorageManager(int mode){
        switch (mode){
            case 15:
                    this.primary = Defaults.DEFAULT;
                    this.secondary = new Object();
                    this.holder = new LinkedHashMap<>();

                break;
        }
    }
    /**
     * A validated network adds 4 and Ethernet or Wi-Fi adds 2, giving 0 to 6; a network with both
     * scores 6, so validation outweighs the transport.
     */
    public static int transportScore(NetworkCapabilities networkCapabilities) {
        int score = 0;
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            score = 0 + 4;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            score += 2;
        }
        return score;
    }

    /**
     * The name is the SHA-256 digest of the concatenated id and type, written as 64 lowercase hex
     * characters plus .blob, so the same pair always maps to the same file in the primary
     * directory. Any failure, checked or not, is rethrown unchanged.
     */
    public final File blobFile(String id, String type) throws EncryptionException {
        try {
            byte[] keyBytes = MathUtil.concatBytes(id, type);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyBytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A negative byte such as -1 formats as ff, because the formatter adds 256 to
                // negative byte values, so each byte gives two characters.
                hex.append(String.format("%02x", b));
            }
            return new File((File) this.primary, hex.toString().concat(".blob"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /**
     * In encryption mode the cipher generates a fresh IV, so repeated saves of the same data give
     * different envelopes.
     */
    public void saveEncrypted(String id, String type, byte[] data) throws EncryptionException {
        File file = blobFile(id, type);
        SecretKey key = blobKey();
        byte[] envelope;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher generates one; it is read back so that it can be
            // stored in the envelope.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            // The packed id and type are authenticated but not encrypted, so a blob copied under
            // another id or type fails to decrypt.
            cipher.updateAAD(KeyboardShortcutMapper.packBlob(id, type));
            // With the default 128-bit tag, 100 bytes of data give 116 bytes of output and a
            // 133-byte envelope, 17 of those bytes being header.
            byte[] result = cipher.doFinal(data);
            // Envelope: magic, version byte, 12-byte IV, ciphertext.
            envelope = ByteBuffer.allocate(17 + result.length).put(KeyboardShortcutMapper.MAGIC).put((byte) 1).put(iv).put(result).array();
        } catch (GeneralSecurityException e) {
            throw new EncryptionException("Unable to encrypt blob", e);
        }
        try {
            ((AtomicFileWriter) this.holder).write(file, envelope);
        } catch (EncryptionException e) {
            // A failure that the writer reports as EncryptionException is passed on as is; only
            // IOException is wrapped as a storage failure.
            throw e;
        } catch (IOException e) {
            throw new EncryptionException("Unable to store encrypted blob", e);
        }
    }


    public final void deleteEncrypted(String id, String type) throws EncryptionException {
        File file = blobFile(id, type);
        // A missing file counts as deleted; only a failed delete of an existing file throws, and
        // it attaches no cause.
        if (file.exists() && !file.delete()) {
            throw new EncryptionException("Unable to delete encrypted blob",null);
        }
    }



    /**
     * EncryptionException passes through, key-store failures (GeneralSecurityException or
     * ProviderException) are wrapped with a message, and anything else is rethrown unchanged.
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
        // The clock is read once, so every entry is tested against the same instant.
        AwaitAction clock = (AwaitAction) this.primary;
        long now = ((Number) clock.invoke()).longValue();
        ((LinkedHashMap)this.holder).entrySet().removeIf(new ExpiryPredicate(now, 2)::test);
    }
    /**
     * Sends the DNS packet over the internet-capable network outside any VPN with the best score.
     */
    public AwaitAction queryNetworkDns(byte[] packet,DnsCallback callback){
        // Only networks with internet and not-VPN capabilities qualify; networks whose capabilities
        // are null are skipped.
        ExecutorService executorService = (ExecutorService)( this.holder);
        ConnectivityManager cm = (ConnectivityManager) this.primary;
        Network[] allNetworks = cm.getAllNetworks();
        ArrayList candidates = new ArrayList();
        for (Network network : allNetworks) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            TransitionPair capabilitiesPair = networkCapabilities != null ? new TransitionPair(network, networkCapabilities) : null;
            if (capabilitiesPair != null) {
                candidates.add(capabilitiesPair);
            }
        }
        ArrayList eligible = new ArrayList();
        for (Object candidate : candidates) {
            TransitionPair transitionPair = (TransitionPair) candidate;
            NetworkCapabilities capabilities = (NetworkCapabilities) transitionPair.second;
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                eligible.add(candidate);
            }
        }
        Iterator iterator = eligible.iterator();
        Object maxElem;
        // An empty list leaves maxElem null; a single network is taken without scoring.
        if (!iterator.hasNext()) {
            maxElem = null;
        } else {
            maxElem = iterator.next();
            if (iterator.hasNext()) {
                int maxTransportScore = transportScore((NetworkCapabilities) ((TransitionPair) maxElem).second);
                do {
                    Object next = iterator.next();
                    int nextTransportScore = transportScore((NetworkCapabilities) ((TransitionPair) next).second);
                    // Strict less-than keeps the earlier network on a tie: with two validated
                    // Wi-Fi networks scoring 6, the first listed wins, while validated Wi-Fi at 6
                    // beats validated cellular at 4.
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
        // Without an eligible network, the callback gets null at once and a ServiceProvider is
        // returned in place of a pending lookup.
        if (selected == null) {
            callback.onResult(null);
            return new ServiceProvider(0);
        }
        // From Android 10 the packet goes to DnsResolver on the selected network, passing the
        // executor and a cancellation signal; the returned PendingLookup holds that signal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CancellationSignal cancellationSignal = new CancellationSignal();

            DnsCompat.query(DnsResolver.getInstance(), selected, packet , executorService, cancellationSignal, new DnsCallbackAdapter(callback));
            return new PendingLookup(1, cancellationSignal);
        }
        // Older releases instead send the packet to the network's first DNS server from a task
        // submitted to the executor.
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
    /**
     * Returns null when no file exists for the pair; read errors are wrapped, and the key is
     * fetched before the envelope is checked.
     */
    public final byte[] loadEncrypted(String id, String type) throws EncryptionException {
        File file = blobFile(id, type);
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
        // 33 is the 17-byte header plus a 16-byte GCM tag, which is the shortest envelope possible
        // and holds empty data.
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
        if (buffer.get() != 1) {
            throw new EncryptionException("Unsupported encrypted blob envelope version", null);
        }
        byte[] iv = new byte[12];
        buffer.get(iv);
        byte[] ciphertext = new byte[buffer.remaining()];
        buffer.get(ciphertext);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Decryption with a 128-bit tag; the names must match those used on save,
            // since they are the associated data.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
            cipher.updateAAD(KeyboardShortcutMapper.packBlob(id, type));
            return cipher.doFinal(ciphertext);
        } catch (GeneralSecurityException e) {
            // A wrong key, altered bytes, or a different id or type all make doFinal fail here, so
            // each surfaces as the same authentication error.
            throw new EncryptionException("Encrypted blob authentication failed", e);
        }
    }
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked throwable escapes
        // undeclared; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
    /**
     * primary is the registry, secondary the launcher key and holder the contract; the key must
     * already have a request code.
     */
    public final <I> void launchContract(I input) {
        ResultRegistry resultRegistry = (ResultRegistry)this.primary;
        LinkedHashMap keyToCode = resultRegistry.keyToCode;
        ArrayList launchedKeys = resultRegistry.launchedKeys;
        String key = (String)this.secondary;
        Object registeredCode = keyToCode.get(key);
        CharUtils contract = (CharUtils)this.holder;
        if (registeredCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        int code = ((Number) registeredCode).intValue();
        // The key is recorded as launched before onLaunch runs and removed again if it throws, so
        // a failed launch leaves no added entry.
        launchedKeys.add(key);
        try {
            resultRegistry.onLaunch(code, contract, input);
        } catch (Exception e) {
            // ArrayList.remove drops the first equal key, which is an earlier entry for this key
            // if one is still listed.
            launchedKeys.remove(key);
            throw e;
        }
    }
}
