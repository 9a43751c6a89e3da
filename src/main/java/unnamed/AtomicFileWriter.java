/*
 * Replaces a file's contents so that the target is either left untouched or fully rewritten. Data
 * goes through the opener's stream into a temp file in the same directory, is flushed and synced
 * to disk, and then the temp file is atomically moved over the target.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class AtomicFileWriter {
    public Transform opener;

    public void write(File file, byte[] data) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            throw new IOException("Encrypted blob target has no parent directory");
        }
        // Fails if the parent directory is missing and cannot be created, or if it exists but is
        // not a directory.
        if (!parentFile.exists() && !parentFile.mkdirs() || !parentFile.isDirectory()) {
            throw new IOException("Unable to create encrypted blob directory");
        }
        // The temp file sits beside the target so that the move stays on one file system, as an
        // atomic move requires.
        File tempFile = File.createTempFile(".blob-", ".tmp", parentFile);
        try {
            // opener must return a BlobOutput for the temp file; its stream is written, flushed
            // and synced before the output is closed.
            Closeable closeable = (Closeable) opener.apply(tempFile);
            try {
                BlobOutput output = (BlobOutput) closeable;
                output.getClass();
                FileOutputStream fileOutputStream = output.stream;
                fileOutputStream.write(data);
                fileOutputStream.flush();
                fileOutputStream.getFD().sync();
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    StateFlowFactory.closeFinally(closeable, th);
                    throw th2;
                }
            }
            StateFlowFactory.closeFinally(closeable, null);
            Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move the temp file no longer exists; a failure before the move
            // leaves it behind for deletion here.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
