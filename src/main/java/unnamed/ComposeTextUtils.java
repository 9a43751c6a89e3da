/*
 * Static helpers that turn a result object into either the unit value or a FailureResult carrying
 * a NativeVpnException, rethrow a stored failure without declaring checked exceptions, pack an
 * IPv4 address into an int, and write a remembered value into a composer only when it changed or
 * while inserting.
 */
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

    public static final Object toResult(Object result) {
        Throwable e = ResultUtils.failureOf(result);
        if (e == null) {
            UnitValue unit = (UnitValue)result;
            return UnitValue.INSTANCE;
        }
        NativeVpnException error;
        if (e instanceof NativeVpnException) {
            error = (NativeVpnException)e;
        } else {
            // Any other failure is wrapped as a native failure, so the returned FailureResult
            // always holds a NativeVpnException.
            error = new NativeVpnException(VpnError.NativeFailure);
        }
        return new FailureResult(error);
    }


    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof FailureResult) {
                throw ((FailureResult)result).cause;
            }
        } catch (Throwable error) {
            // The generic cast lets checked throwables escape without being declared.
            throw rethrowUnchecked(error);
        }
    }

    public static final int ipv4ToInt(Inet4Address address) {
        address.getClass();
        byte[] bytes = address.getAddress();
        bytes.getClass();
        int length = bytes.length;
        int value = 0;
        for (int index = 0; index < length; index++) {
            value = value << 8 | bytes[index] & 0xff;
        }
        return value;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T)thrown;
    }

    public static final void updateState(ContentScope composer, SetBlock block, Object value) {
        // The update is skipped only when not inserting and the remembered value is equal;
        // otherwise the value is stored and the block is applied.
        if (!composer.inserting && GeneralUtils.areEqual(composer.rememberedValue(), value)) {
            return;
        }
        composer.updateRememberedValue(value);
        composer.apply(block, value);
    }
}
