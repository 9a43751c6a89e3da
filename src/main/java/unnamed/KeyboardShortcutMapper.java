/*
 * Packs an id and type into a byte blob behind a fixed header, and fetches or creates a 256-bit
 * AES key in the Android Keystore under one fixed alias. The two methods are independent: packBlob
 * is static and uses no key.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.ProviderException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyboardShortcutMapper {
    // Header written in front of every packed blob.
    public static final byte[] MAGIC = {68, 82, 66, 76};
    public final int kind;


    public static byte[] packBlob(String id, String type) throws EncryptionException {
        byte[] blob = MathUtil.concatBytes(id, type);
        // The layout is four MAGIC bytes, one byte of value 1, then the blob. For example, a
        // 10-byte blob gives a 15-byte array with the blob at offsets 5 to 14.
        return ByteBuffer.allocate(5 + blob.length).put(MAGIC).put((byte)1).put(blob).array();
    }


    /**
     * Synchronized on this instance, so two calls through the same mapper cannot both find the
     * alias absent and each generate a key.
     */
    public synchronized SecretKey getOrCreateBlobKey() throws EncryptionException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            SecretKey blobKey;
            if (keyStore.containsAlias("com.example.router.encrypted_blob_store.v1")) {
                Key key = keyStore.getKey("com.example.router.encrypted_blob_store.v1", null);
                SecretKey storedKey;
                if (key instanceof SecretKey) {
                    storedKey = (SecretKey) key;
                } else {
                    storedKey = null;
                }

                if (storedKey == null) {
                    // An entry under the alias that is not a secret key is reported, not replaced.
                    throw new EncryptionException("Stored blob key has an invalid type", null);
                }
                blobKey = storedKey;
            } else {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                int purposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;
                // New keys allow only GCM with no padding. Randomized encryption is required, so
                // the keystore supplies the IV when encrypting.
                KeyGenParameterSpec spec = (new KeyGenParameterSpec.Builder("com.example.router.encrypted_blob_store.v1", purposes))
                        .setBlockModes(new String[]{"GCM"})
                        .setEncryptionPaddings(new String[]{"NoPadding"})
                        .setKeySize(256)
                        .setRandomizedEncryptionRequired(true)
                        .build();
                keyGenerator.init(spec);
                blobKey = keyGenerator.generateKey();
            }

            return blobKey;
        } catch (EncryptionException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new EncryptionException("Unable to access encrypted blob key", e);
        } catch (IOException e) {
            throw new EncryptionException("Unable to access encrypted blob key", e);
        } catch (ProviderException e) {
            throw new EncryptionException("Unable to access encrypted blob key", e);
        }
    }


    public KeyboardShortcutMapper(int kind) {
        this.kind = kind;
    }
}
