/*
 * Holds the process-wide state that MainActivity and AppVpnService reach by casting
 * getApplication(). Stores, the event bus and the dispatcher are built with the application; the
 * other components sit in LazyValue holders made by AppLazyFactory with an index.
 */
package com.renvoria.router;

import android.app.Application;

import unnamed.AppLazyFactory;
import unnamed.DataHolder;
import unnamed.EventBus;
import unnamed.LazyValue;
import unnamed.PendingConnectStore;
import unnamed.SessionSlot;
import unnamed.SessionStatusStore;
import unnamed.TaskDispatcher;

public final class RouterApplication extends Application {
    public final SessionStatusStore sessionStore = new SessionStatusStore();

    public final PendingConnectStore pendingStore = new PendingConnectStore();

    /**
     * This is the expiring request map: MainActivity puts ConnectRequest entries keyed by session
     * id, and AppVpnService removes them on CONNECT.
     */
    public final DataHolder profileCache = new DataHolder(15);

    public final EventBus eventBus = new EventBus();

    public final SessionSlot connectionHistory = new SessionSlot(24);

    public final TaskDispatcher dispatcher = new TaskDispatcher(0);

    public final LazyValue repoHolder = new LazyValue(new AppLazyFactory(this, 0));

    public final LazyValue clockHolder = new LazyValue(new AppLazyFactory(this, 1));

    public final LazyValue profileRepoHolder = new LazyValue(new AppLazyFactory(this, 2));

    public final LazyValue trustStoreHolder = new LazyValue(new AppLazyFactory(this, 3));

    public final LazyValue settingsHolder = new LazyValue(new AppLazyFactory(this, 4));

    public final LazyValue logHolder = new LazyValue(new AppLazyFactory(this, 5));

    public final LazyValue statsHolder = new LazyValue(new AppLazyFactory(this, 6));

    public static final int VERSION_CODE = 0;
}
