package com.renvoria.dreyvpn.host;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * Stand-in for ParcelFileDescriptor over a socket, which Robolectric's own shadow (file backed)
 * lacks: a HostTun's descriptor gives its socket's fd and closes it; any other keeps Robolectric's.
 */
@Implements(ParcelFileDescriptor.class)
public class HostParcelFileDescriptor extends ShadowParcelFileDescriptor {
    @RealObject
    private ParcelFileDescriptor real;

    @Implementation
    @Override
    protected int getFd() {
        HostTun tun = HostTun.of(real);
        if (tun == null) return super.getFd();
        if (tun.closed) throw new IllegalStateException("Already closed");
        return tun.appFd;
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        HostTun tun = HostTun.of(real);
        if (tun == null) {
            super.close();
            return;
        }
        synchronized (tun) {
            if (tun.closed) return;
            tun.closed = true;
        }
        tun.app.close();
    }
}
