/*
 * Wraps a FileOutputStream so a blob write can sit in try-with-resources; close closes the stream
 * and passes any IOException on.
 */
package unnamed;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

/** The open stream of a blob being written. */
public final class BlobOutput implements Closeable {
    public final FileOutputStream stream;

    public BlobOutput(FileOutputStream stream) {
        this.stream = stream;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
