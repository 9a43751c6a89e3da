/*
 * Transform that writes a resolve info into the shared store, together with its context, its
 * pinned flag boxed as a Boolean, its label and its timeout. It then closes the SessionHandle it
 * receives. If write throws, the handle is not closed, because no finally block surrounds the
 * write.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;

public final class ResolveInfoWriter implements Transform {
    public final Context context;
    public final ResolveInfo resolveInfo;
    public final boolean isPinned;
    public final String label;
    public final long timeoutMillis;

    public ResolveInfoWriter(Context context, ResolveInfo resolveInfo, boolean isPinned, String label, long timeoutMillis) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.isPinned = isPinned;
        this.label = label;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object apply(Object obj) {
        SessionHandle handle = (SessionHandle) obj;
        ResolveInfoStore store = CharUtils.resolveInfoStore;
        Boolean valueOf = Boolean.valueOf(this.isPinned);
        TimeoutValue timeout = new TimeoutValue(this.timeoutMillis);
        store.write(this.context, this.resolveInfo, valueOf, this.label, timeout);
        handle.close();
        return UnitValue.INSTANCE;
    }
}
