package com.renvoria.dreyvpn.host;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric's application, which also installs the host stand-ins that are not shadows (the
 * HostKeyStore provider) when the application is created, as a device has them from its start.
 */
@Implements(Application.class)
public class HostApplication extends ShadowApplication {
    /**
     * Android's Application.onCreate does nothing; here it installs HostKeyStore.
     */
    @Implementation
    protected void onCreate() {
        HostKeyStore.install();
    }
}
