package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The buffer can be longer than size(); only its first size() bytes hold written data.
 */
public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

   // Returns the internal buffer without copying it.
   public final byte[] getBuffer() {
      byte[] buffer = this.buf;
      return buffer;
   }

   public ExposedByteArrayOutputStream(int size) {
      super(size);
   }
}
