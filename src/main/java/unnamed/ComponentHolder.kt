/*
 * Holds one untyped value and offers helpers that each cast it to the type they need: the VPN
 * service for session, credential and notification work, or SharedPreferences for the host mapping
 * lists. The service helpers read and change the active profile under the service's stateLock.
 * Credential saving and deleting run outside that lock and go through the application's credential
 * store. Saving also pushes the result into the shared connection state flow. Mappings are stored
 * as one JSON string per route, under a key built by mappingKey.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Region
import android.graphics.drawable.Icon
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.Magnifier
import com.renvoria.dreyvpn.DreyVpnApplication
import com.renvoria.dreyvpn.vpn.AppVpnService
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReadWriteLock
import kotlin.coroutines.coroutineContext
import org.json.JSONArray

public class ComponentHolder {
    /**
     * Every method casts this to the type it expects, so calling a method on a holder built for
     * another kind of value throws ClassCastException.
     */
    @JvmField
    public var value: Any? = null

    /**
     * Stores kind and value exactly as given, with no checks.
     */
    public constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }
    /**
     * Kind 12 keeps the application context. Any other kind builds a StorageManager rooted at
     * filesDir/encrypted_blobs, so the folder is named the same on every call.
     */
    public constructor(context: Context, kind: Int) {
        this.kind = kind
        this.value = when (kind) {
            12 -> context.applicationContext
            else -> {
                val storageDir: File = File(context.applicationContext.filesDir, "encrypted_blobs")
                val hashNode = KeyboardShortcutMapper(9)
                KeyboardShortcutMapper(2)
                val writer = AtomicFileWriter()
                writer.opener = HashDigest.standard
                val storageManager = StorageManager()
                storageManager.primary = storageDir
                storageManager.secondary = hashNode
                storageManager.holder = writer
                storageManager
            }
        }
    }

    /**
     * Set once by either constructor and never changed afterwards.
     */
    @JvmField
    public val kind: Int


    /**
     * Drops the session only where it still matches sessionId, first on the service and then on
     * the state machine. Each check runs under its own lock, and the two locks are never held
     * together.
     */
    public fun clearPendingSession(sessionId: Long) {
        val vpnService: AppVpnService = (value as AppVpnService)
        synchronized(vpnService.stateLock) {
            val session = vpnService.activeProfile
            if (session != null && session.id == sessionId) vpnService.activeProfile = null
        }
        // A queued request with another id is left in place, so a newer request survives clearing
        // an old one.
        val repository = (value as AppVpnService).getStateMachine()
        synchronized(repository.lock) {
            val pending = repository.queuedRequestId
            if (pending != null && pending == sessionId) repository.queuedRequestId = null
        }
    }

    /**
     * Same match-then-clear as clearPendingSession, but the state machine's queued request is left
     * alone.
     */
    public fun clearActiveSession(sessionId: Long) {
        val vpnService: AppVpnService = (value as AppVpnService)
        synchronized(vpnService.stateLock) {
            val session = vpnService.activeProfile
            if (session != null && session.id == sessionId) vpnService.activeProfile = null
        }
    }

    /**
     * Reads the profile id under the lock, then deletes outside it, so slow storage work never
     * blocks other users of stateLock.
     */
    public fun clearStoredCredentials(sessionId: Long) {
        val vpnService: AppVpnService = (value as AppVpnService)
        val profileId: String? = synchronized(vpnService.stateLock) {
            vpnService.activeProfile?.takeIf { it.id == sessionId }?.profileId
        }
        if (profileId != null) {
            // runCatching also catches failed casts and storage exceptions. Only the exception's
            // class name is logged, so no credential text reaches the log.
            val result = runCatching {
                val profileStore = (vpnService.application as DreyVpnApplication).lazyCredentialStore.value as CredentialStore
                (profileStore.secretStore.value as StorageManager).deleteEncrypted(profileId, "credentials")
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                Log.e("PortwiseVpnService", "credential_clear_failed:" + error.javaClass.simpleName)
            }
        }
    }
    /**
     * Writes each entry as a three-item array [host, target, enabled]. commit() writes
     * synchronously and returns whether the write succeeded.
     */
    public fun saveMappings(mapIdentity: Route, mappings: List<MappingEntry>): Boolean {
        val jsonArray = JSONArray()
        for (next in mappings) {
            jsonArray.put(JSONArray().put(next.host).put(next.target).put(next.enabled))
        }
        return (value as SharedPreferences).edit().putString(mappingKey(mapIdentity), jsonArray.toString()).commit()
    }


    /**
     * Creating the channel on every call is allowed, because Android reuses a channel that already
     * has the same id.
     */
    public fun showVpnNotification(state: Any) {
        val vpnService: AppVpnService = (value as AppVpnService)
        (vpnService.getSystemService(NotificationManager::class.java))!!.createNotificationChannel(NotificationChannel("router_vpn", "Portwise VPN", NotificationManager.IMPORTANCE_LOW))
        // Maps each connection state to a title, body text and action. Every branch here asks for
        // the Disconnect action.
        val notificationText: NotificationText = when (state) {
            ConnectingState -> NotificationText("Portwise VPN is connecting", "Preparing the private route tunnel", ConnectAction.Disconnect)
            ConnectedState -> NotificationText("Portwise VPN is connected", "Private IPv4 routes are protected", ConnectAction.Disconnect)
            LocalConnectedState -> NotificationText("Portwise local mappings are active", "Local host mappings answer DNS", ConnectAction.Disconnect)
            ReconnectingState -> NotificationText("Portwise VPN is reconnecting", "Restoring the private route tunnel", ConnectAction.Disconnect)
            is FailedState -> {
                val reason: FailureReason = state.reason
                // Turns the failure reason into one sentence. The blocked-routes notice is then
                // appended to it.
                val detail: String = when (reason) {
                    InvalidProfileReason -> "This profile is incomplete or malformed."
                    UnsafeProfileReason -> "This profile needs a feature outside the IPv4 split-tunnel MVP."
                    DisconnectCause -> "The username or password was rejected."
                    NativeFailureReason -> "The VPN server could not be reached."
                    CertificateReason -> "The server certificate could not be verified."
                    DnsReason -> "The VPN DNS setup failed."
                    NotRoutedReason -> "This profile's DNS server is outside the private IPv4 ranges Portwise routes into the tunnel."
                    ErrorCause -> "The VPN session ended unexpectedly."
                    else -> throw NoWhenBranchMatchedException()
                }
                NotificationText("Private routes blocked", "$detail Private routes stay blocked until you disconnect.", ConnectAction.Disconnect)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // BigTextStyle lets the long failure text show in full when the notification is expanded.
        val style: Notification.BigTextStyle = Notification.BigTextStyle().bigText(notificationText.text)
        val builder: Notification.Builder = Notification.Builder(vpnService, "router_vpn").setSmallIcon(android.R.drawable.stat_sys_warning).setContentTitle(notificationText.title).setContentText(notificationText.text).setStyle(style).setCategory("service").setOngoing(true)
        if (notificationText.action == ConnectAction.Disconnect) {
            val intent: Intent = Intent(vpnService, AppVpnService::class.java).setAction("com.renvoria.dreyvpn.vpn.DISCONNECT")
            // FLAG_IMMUTABLE is required for pending intents on recent Android.
            // FLAG_UPDATE_CURRENT reuses the intent already registered under this request code.
            val pendingIntent: PendingIntent? = PendingIntent.getService(vpnService, 61, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            builder.addAction(Notification.Action.Builder(Icon.createWithResource(vpnService, android.R.drawable.ic_menu_close_clear_cancel), "Disconnect", pendingIntent).build())
        }
        // The id is fixed, so each call replaces the same foreground notification instead of
        // adding a new one.
        vpnService.startForeground(6, builder.build())
    }

    public fun saveCredentials(sessionId: Long) {
        val vpnService: AppVpnService = (value as AppVpnService)
        // Under the lock, picks the active profile only if it matches sessionId, has saving turned
        // on, has a profileId, and pendingSessionId is not already this session.
        val match: VpnProfile? = synchronized(vpnService.stateLock) {
            val pending = vpnService.pendingSessionId
            var found: VpnProfile? = null
            // Skip sessions whose credentials were already saved
            if (pending == null || pending != sessionId) {
                val session = vpnService.activeProfile
                if (session != null && session.id == sessionId && session.saveCredentials && session.profileId != null) {
                    found = session
                }
            }
            found
        }
        val session = match ?: return
        val credentials = ProfileDetails(session.username, session.password)
        // The save runs outside the lock. Any thrown error, including a failed cast, ends up in
        // result instead of escaping.
        val result = runCatching {
            val profileStore = (vpnService.application as DreyVpnApplication).lazyCredentialStore.value as CredentialStore
            profileStore.save(requireNotNull(session.profileId), credentials)
        }
        // Setting pendingSessionId makes a later call with the same id skip, so credentials are
        // saved once per session.
        if (result.isSuccess) {
            synchronized(vpnService.stateLock) {
                vpnService.pendingSessionId = sessionId
            }
            val holder = (vpnService.application as DreyVpnApplication).connectionState
            val profileId = checkNotNull(session.profileId)
            synchronized(holder.lock) {
                val state = holder.stateFlow.value as SessionState
                // The displayed state is updated only when it still belongs to this profile and
                // holder.pending is null. The compareAndSet loop retries until the copy is applied
                // to the current value.
                if (state.profileId == profileId && holder.pending == null) {
                    val flow = holder.state
                    while (true) {
                        val current = flow.value
                        if (flow.compareAndSet(current, SessionState.copy(current as SessionState, credentials.username, credentials.password, true, SaveStatus.Saved, false, 451))) {
                            break
                        }
                    }
                }
            }
        }
        val error = result.exceptionOrNull()
        // On failure, username and password are cleared from the shown state and it is marked
        // NotSaved. holder.pending is not checked here.
        if (error != null) {
            Log.e("PortwiseVpnService", "credential_save_failed:" + error.javaClass.simpleName)
            val holder = (vpnService.application as DreyVpnApplication).connectionState
            val profileId = checkNotNull(session.profileId)
            synchronized(holder.lock) {
                val state = holder.stateFlow.value as SessionState
                if (state.profileId == profileId) {
                    val flow = holder.state
                    while (true) {
                        val prevState = flow.value
                        if (flow.compareAndSet(prevState, SessionState.copy(prevState as SessionState, null, null, false, SaveStatus.NotSaved, false, 479))) {
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * A missing key falls back to "[]", which gives an empty list. A two-item entry such as
     * ["a","b"] loads with enabled true, so rows written without the flag still read.
     */
    public fun loadMappings(mapIdentity: Route): List<MappingEntry> {
        try {
            val jsonArray: JSONArray = JSONArray((value as SharedPreferences).getString(mappingKey(mapIdentity), "[]"))
            val list = GrowableList(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                val entry: JSONArray = jsonArray.getJSONArray(i)
                val enabled: Boolean = if (entry.length() > 2) entry.getBoolean(2) else true
                list.add(MappingEntry(Objects.requireNonNull(entry.getString(0)), Objects.requireNonNull(entry.getString(1)), enabled))
            }
            // Any parse or type error, including a null item, comes out as MappingCorruptException
            // with the cause attached.
            return Helpers.build(list) as List<MappingEntry>
        } catch (e: Exception) {
            throw MappingCorruptException("Mapping metadata is corrupt", e)
        }
    }

    companion object {

        @JvmStatic
        public fun mappingKey(mapIdentity: Route): String {
            when (mapIdentity) {
                DefaultRoute.DEFAULT -> return "mapping_local_v1"
                is NamedRoute -> {
                    val messageDigest = MessageDigest.getInstance("SHA-256").digest(mapIdentity.target.toByteArray(StandardCharsets.UTF_8))
                    return "mapping_v1_" + Base64.encodeToString(messageDigest, Base64.URL_SAFE or Base64.NO_WRAP)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
