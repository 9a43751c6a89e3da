/*
 * Opens the output stream for a blob file; a file that cannot be opened for writing surfaces as
 * EncryptionException rather than FileNotFoundException.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Opens the file that AtomicFileWriter writes a blob into. */
public final class HashDigest implements Transform {
    public static final HashDigest standard = new HashDigest();

    private HashDigest() {}

    @Override
    public Object apply(Object file) {
        try {
            return new BlobOutput(new FileOutputStream((File) file));
        } catch (FileNotFoundException e) {
            throw new EncryptionException("Unable to open encrypted blob", e);
        }
    }
}
