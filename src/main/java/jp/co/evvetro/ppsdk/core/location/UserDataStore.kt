/*
 * Keeps per-device user values in a private SharedPreferences file and mirrors them in backing
 * fields: each nullable property's setter writes its key, or removes it when given null, before
 * storing the field. The init block loads every stored value at construction, and creates and
 * saves a random UUID the first time none is stored. Reading uuid re-reads the stored key, and
 * when it differs from the cached value, the cached one is moved into olduuid, which is persisted
 * as well. User segments are kept apart as a serialized HashMap under the app's files directory,
 * read once in init and rewritten whole after each change.
 */
package jp.co.evvetro.ppsdk.core.location

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID

import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF

internal class UserDataStore(private val context: Context) : PP3CUserDataAccessorIF {
    override var logLinkId: String? = null
        set (value) {
            if (value == null) {
                removePreference("log_link_id")
            } else {
                savePreference("log_link_id", value)
            }
            field = value
        }

    override var pushMemberId: String? = null
        set (value) {
            if (value == null) {
                removePreference("push_member_id")
            } else {
                savePreference("push_member_id", value)
            }
            field = value
        }

    override var uuid: String = ""
        get() {
            // 端末識別子を取得
            getPreference("uuid")?.let { newUuid ->
                // 保存された識別子が変更された場合は保持しているUUIDも更新(移行元識別子)
                if (field != newUuid) {
                    // olduuid must be set before field changes, so the previous identifier is
                    // captured and saved under old_uuid; for example, cached A and stored B leave
                    // olduuid A and uuid B.
                    this.olduuid = field
                    field = newUuid
                }
            }
            return field
        }

    override var olduuid: String? = null
        set (value) {
            if (value == null) {
                removePreference("old_uuid")
            } else {
                savePreference("old_uuid", value)
            }
            field = value
        }

    override var deviceToken: String? = null
        set (value) {
            if (value == null) {
                removePreference("device_token")
            } else {
                savePreference("device_token", value)
            }
            field = value
        }

    override var adid: String? = null
        set (value) {
            if (value == null) {
                removePreference("adid")
            } else {
                savePreference("adid", value)
            }
            field = value
        }

    override var adTrackingLimit: Boolean? = null
        set (value) {
            if (value == null) {
                removePreference("ad_tracking_limit")
            } else {
                // Booleans bypass savePreference, which only writes strings, and go through
                // putBoolean on the same preferences file.
                context.getSharedPreferences(
                    "jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE
                ).edit().putBoolean("ad_tracking_limit", value).apply()
            }
            field = value
        }

    private var userSegments: HashMap<String, String> = HashMap()

    /**
     * Every assignment here runs the property's setter, so a loaded value is written back under
     * its key, or the key is removed when nothing was stored.
     */
    init {
        // 保存された値の取得
        logLinkId = getPreference("log_link_id")
        pushMemberId = getPreference("push_member_id")
        getPreference("uuid").let {
            if (it.isNullOrEmpty()) {
                // UUID(端末識別子)を初回生成
                uuid = UUID.randomUUID().toString()
                // Reading uuid here goes through its getter, which finds no stored key yet and
                // returns the new field value to save.
                savePreference("uuid", uuid)
            } else {
                uuid = it
            }
        }
        olduuid = getPreference("old_uuid")
        deviceToken = getPreference("device_token")
        adid = getPreference("adid")
        adTrackingLimit = loadAdTrackingLimit()
        userSegments = loadUserSegments()
    }

    private fun removePreference(key: String) {
        context.getSharedPreferences(
            "jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE
        ).edit().remove(key).apply()
    }

    private fun getPreference(key: String): String? {
        val pref = context.getSharedPreferences(
            "jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE
        )
        return pref.getString(key, null)
    }

    private fun savePreference(key: String, value: String) {
        context.getSharedPreferences(
            "jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE
        ).edit().putString(key, value).apply()
    }

    private fun loadAdTrackingLimit(): Boolean? {
        try {
            val sharedPreferences = context.getSharedPreferences(
                "jp.evvetro.ppsdk3.pp3c_user_data", Context.MODE_PRIVATE
            )
            // contains separates a never-stored key, reported as null, from a stored false; any
            // exception while reading also yields null.
            return if (sharedPreferences.contains("ad_tracking_limit")) {
                sharedPreferences.getBoolean("ad_tracking_limit", false)
            } else {
                null // 未読み込み・未取得
            }
        } catch (e: Exception) {
        }
        return null
    }

    private fun loadUserSegments(): HashMap<String, String> {
        // Uses the same directory and file name as saveUserSegments, so both refer to one file
        // inside the app's private files directory.
        val extDir = File(context.filesDir.toString() + "/ppsdk3/")
        val userSegmentsFile = File(extDir, "userdata_segment.data")
        // No file yet means no segments. A file that cannot be read or cast also yields no
        // segments.
        if (!userSegmentsFile.exists()) return HashMap()
        return try {
            FileInputStream(userSegmentsFile).use { fileStream ->
                val inputStream = ObjectInputStream(fileStream)
                @Suppress("UNCHECKED_CAST")
                inputStream.readObject() as HashMap<String, String>
            }
        } catch (e: Exception) {
            HashMap()
        }
    }

    private fun saveUserSegments() {
        userSegments.toString()
        var succeeded: Boolean
        val extDir = File(context.filesDir.toString() + "/ppsdk3/")
        val userSegmentsFile = File(extDir, "userdata_segment.data")
        // The map is written only when the directory already exists or mkdirs succeeds;
        // FileOutputStream then creates or truncates the file, so the whole map replaces the
        // previous contents.
        succeeded = if (!extDir.exists()) extDir.mkdirs() else true
        if (!userSegmentsFile.exists() && !succeeded) succeeded = userSegmentsFile.createNewFile()
        if (succeeded) {
            val outputStream = ObjectOutputStream(FileOutputStream(userSegmentsFile))
            outputStream.writeObject(userSegments)
            outputStream.flush()
            outputStream.close()
        }
    }

    override fun clearUserSegmentAll() {
        userSegments.clear()
        saveUserSegments()
    }

    override fun getUserSegment(key: String): String? {
        return userSegments[key]
    }

    override fun getUserSegmentAll(): HashMap<String, String> {
        // Returns a copy, so changes a caller makes to it neither alter the stored segments nor
        // reach the file.
        return HashMap(userSegments)
    }

    /**
     * A null value removes the key; in either case the full map is serialized again.
     */
    override fun setUserSegment(key: String, value: String?) {
        if (value == null) {
            userSegments.remove(key)
        } else {
            userSegments[key] = value
        }
        saveUserSegments()
    }
}
