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

/**
 * One holder class serves many roles; kind selects the role, and each method casts value to the
 * type its role expects, so calling a method for another kind throws ClassCastException.
 */
public class ComponentHolder {
    @JvmField
    public var value: Any? = null

    public constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }
    /**
     * Kind 12 keeps the application context rather than the caller's context. Every other kind
     * builds a StorageManager rooted at filesDir/encrypted_blobs.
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

    @JvmField
    public val kind: Int


    /**
     * Each entry is stored as [host, target, enabled]. commit writes synchronously and returns
     * whether the write succeeded.
     */
    public fun saveMappings(mapIdentity: Route, mappings: List<MappingEntry>): Boolean {
        val jsonArray = JSONArray()
        for (next in mappings) {
            jsonArray.put(JSONArray().put(next.host).put(next.target).put(next.enabled))
        }
        return (value as SharedPreferences).edit().putString(mappingKey(mapIdentity), jsonArray.toString()).commit()
    }


    /**
     * A missing key reads as "[]" and gives an empty list. Entries with only two elements load as
     * enabled. Any parse error is rethrown as MappingCorruptException.
     */
    public fun loadMappings(mapIdentity: Route): List<MappingEntry> {
        try {
            val jsonArray: JSONArray = JSONArray((value as SharedPreferences).getString(mappingKey(mapIdentity), "[]"))
            val size: Int = jsonArray.length()
            val list = GrowableList(size)
            for (i in 0 until jsonArray.length()) {
                val jSONArray2: JSONArray = jsonArray.getJSONArray(i)
                val z: Boolean = if (jSONArray2.length() > 2) jSONArray2.getBoolean(2) else true
                list.add(MappingEntry(Objects.requireNonNull(jSONArray2.getString(0)), Objects.requireNonNull(jSONArray2.getString(1)), z))
            }
            return Helpers.build(list) as List<MappingEntry>
        } catch (e: Exception) {
            throw MappingCorruptException("Mapping metadata is corrupt", e)
        }
    }

    companion object {

        /**
         * The local identity uses a fixed key. A hashed identity uses the Base64 of the SHA-256 of
         * its UTF-8 key, so the raw key never appears in the preference name.
         */
        @JvmStatic
        public fun mappingKey(mapIdentity: Route): String {
            when (mapIdentity) {
                DefaultRoute.DEFAULT -> return "mapping_local_v1"
                is NamedRoute -> {
                    val messageDigest = MessageDigest.getInstance("SHA-256").digest(mapIdentity.target.toByteArray(StandardCharsets.UTF_8))
                    return "mapping_v1_" + Base64.encodeToString(messageDigest, 10)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
