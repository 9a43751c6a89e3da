/*
 * Encodes a username and password into a binary blob and stores it encrypted under the given id
 * with the key "credentials", and decodes such a blob on load. save validates the pair, builds the
 * blob and hands it to the StorageManager held in secretStore. load reads the blob back, checks
 * the header, each length and that no bytes are left over, then validates again, so both paths
 * apply the same rules. Every format or content problem is raised as EncryptionException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class CredentialStore {
   public final ComponentHolder secretStore;
   // Blob layout: magic, version byte 1, then length-prefixed UTF-8 username and password.
   public static final byte[] magic;
   public static final int payloadOffset;
   public static final int minBlobLength;

   static {
      magic = new byte[]{82, 67, 82, 68};
      // The header is magic (4 bytes), version (1) and two int lengths (4 each), so payloadOffset
      // = 4 + 9 = 13; minBlobLength adds one byte per field, giving 15, because lengths must be
      // positive.
      payloadOffset = magic.length + 9;
      minBlobLength = magic.length + 11;
   }

   public CredentialStore(ComponentHolder secretStore) {
      this.secretStore = secretStore;
   }

   /**
    * Returns the saved credentials for the given id, or `null` when none are stored.
    *
    * @throws EncryptionException if the stored blob is malformed or the credentials are invalid
    */
   public final ProfileDetails load(String id) throws EncryptionException {
      // A null id throws NullPointerException before storage is touched.
      id.getClass();
      byte[] data = ((StorageManager) secretStore.value).loadEncrypted(id, "credentials");
      // A missing blob means no credentials are stored and is not treated as an error.
      if (data == null) {
         return null;
      } else if (data.length < minBlobLength) {
         throw new EncryptionException("Malformed credential blob", null);
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(data);
         byte[] header = new byte[4];
         buffer.getClass();
         buffer.get(header);
         // Only version 1 is accepted.
         if (!Arrays.equals(header, magic) || buffer.get() != 1) {
            throw new EncryptionException("Malformed credential blob", null);
         } else {
            String username = readLengthPrefixedString(buffer);
            String password = readLengthPrefixedString(buffer);
            // Bytes left after the password make the blob invalid, so it must be consumed exactly.
            if (buffer.hasRemaining()) {
               throw new EncryptionException("Malformed credential blob", null);
            } else {
               ProfileDetails details = new ProfileDetails(username, password);
               // A blob that parses can still fail here, for example when the username is blank.
               validateCredentials(details);
               return details;
            }
         }
      }
   }

   /**
    * Validates [details] and stores them under the given id.
    *
    * @throws EncryptionException if the credentials are empty or too large
    */
   public final void save(String id, ProfileDetails details) throws EncryptionException {
      id.getClass();
      validateCredentials(details);
      String username = details.username;
      Charset charset = StandardCharsets.UTF_8;
      charset.getClass();
      byte[] usernameBytes = username.getBytes(charset);
      usernameBytes.getClass();
      byte[] passwordBytes = details.password.getBytes(charset);
      passwordBytes.getClass();
      // The size is exact: username "ab" and password "xyz" give 13 + 2 + 3 = 18 bytes, and the
      // lengths are written big-endian, the default ByteBuffer order.
      byte[] plain = ByteBuffer.allocate(payloadOffset + usernameBytes.length + passwordBytes.length)
              .put(magic)
              .put((byte) 1)
              .putInt(usernameBytes.length)
              .put(usernameBytes)
              .putInt(passwordBytes.length)
              .put(passwordBytes)
              .array();
      plain.getClass();
      ((StorageManager) secretStore.value).saveEncrypted(id, "credentials", plain);
   }

   public static String readLengthPrefixedString(ByteBuffer buffer) throws EncryptionException {
      if (buffer.remaining() < 4) {
         throw new EncryptionException("Malformed credential blob", null);
      } else {
         int length = buffer.getInt();
         // A length must be 1 to 16384 and fit in the bytes left; this is checked before
         // allocation, so a corrupt length cannot request a huge array.
         if (length <= 0 || length > 16384 || length > buffer.remaining()) {
            throw new EncryptionException("Malformed credential blob", null);
         } else {
            byte[] data = new byte[length];
            buffer.get(data);
            try {
               // REPORT makes invalid UTF-8 throw instead of being replaced, and the error becomes
               // an EncryptionException that keeps the cause.
               CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
               CodingErrorAction action = CodingErrorAction.REPORT;
               String text = decoder.onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(data)).toString();
               text.getClass();
               return text;
            } catch (CharacterCodingException e) {
               throw new EncryptionException("Malformed credential blob", e);
            }
         }
      }
   }

   public static void validateCredentials(ProfileDetails details) throws EncryptionException {
      String username = details.username;
      String password = details.password;
      // The username must pass the isBlank check, but the password only needs one character, so a
      // password of spaces is accepted.
      if (StringSplitter.isBlank(username) || password.length() == 0) {
         throw new EncryptionException("Credentials must contain a username and password", null);
      } else {
         Charset charset = StandardCharsets.UTF_8;
         charset.getClass();
         byte[] usernameBytes = username.getBytes(charset);
         usernameBytes.getClass();
         byte[] passwordBytes = password.getBytes(charset);
         passwordBytes.getClass();
         // The 16384 limit counts UTF-8 bytes, not characters: 6000 three-byte characters make
         // 18000 bytes and are rejected.
         if (usernameBytes.length <= 16384 && passwordBytes.length <= 16384) {
            return;
         }
         throw new EncryptionException("Credential field is too large", null);
      }
   }
}
