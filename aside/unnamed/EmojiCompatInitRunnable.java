package unnamed;

import android.os.Trace;

public final class EmojiCompatInitRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            // reads the trace helper's static state before the section starts
            int traceState = TraceSupport.state;
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            // Loading happens only when EmojiSupport is already configured. Otherwise the run only
            // opens and closes a trace section.
            if (EmojiSupport.isConfigured()) {
                EmojiSupport.get().load();
            }
        } finally {
            // The section is ended in finally so it closes even when load throws.
            Trace.endSection();
        }
    }
}
