package unnamed;

import android.os.LocaleList;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LocaleSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewParent;


import com.renvoria.router.R;

import java.io.IOException;
import java.net.Inet4Address;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public abstract class ComposeTextUtils {

    public static final Object toResult(Object o) {
        Throwable e = ResultUtils.failureOf(o);
        // Any success collapses to UnitValue; the cast rejects a success of another type. A
        // failure that is not a NativeVpnException is replaced by one of kind NativeFailure,
        // dropping the original throwable.
        if (e == null) {
            UnitValue unit = (UnitValue)o;
            return UnitValue.INSTANCE;
        }
        NativeVpnException error;
        if (e instanceof NativeVpnException) {
            error = (NativeVpnException)e;
        } else {
            error = new NativeVpnException(VpnError.NativeFailure);
        }
        return new FailureResult(error);
    }


    public static final void throwOnFailure(Object o) {
        try {
            if (o instanceof FailureResult) {
                // Checked exceptions pass through rethrowUnchecked unwrapped.
                throw ((FailureResult)o).cause;
            }
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    public static final int ipv4ToInt(Inet4Address address) {
        address.getClass();
        byte[] address1 = address.getAddress();
        address1.getClass();
        int length = address1.length;
        int i = 0;
        for (int i1 = 0; i1 < length; i1++) {
            i = i << 8 | address1[i1] & 0xff;
        }
        return i;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T)thrown;
    }

    public static final void updateState(ContentScope composer, SetBlock block, Object value) {
        // While inserting, the value is always stored and applied. Otherwise an equal value skips
        // both. The value is remembered before block runs.
        if (!composer.inserting && GeneralUtils.areEqual(composer.rememberedValue(), value)) {
            return;
        }
        composer.updateRememberedValue(value);
        composer.apply(block, value);
    }
}
