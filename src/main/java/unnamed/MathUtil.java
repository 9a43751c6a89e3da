package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Encodes the names of an encrypted blob, for its file name and its associated data. */
public final class MathUtil {
    private MathUtil() {}

    /** Each name as its UTF-8 length in four bytes followed by its UTF-8 bytes, so no two pairs give the same bytes. */
    public static byte[] concatBytes(String first, String second) {
        byte[] a = first.getBytes(StandardCharsets.UTF_8);
        byte[] b = second.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(8 + a.length + b.length).putInt(a.length).put(a).putInt(b.length).put(b).array();
    }
}
