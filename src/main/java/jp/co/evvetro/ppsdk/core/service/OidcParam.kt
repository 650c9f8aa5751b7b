/*
 * Migrates data from an earlier SDK's storage into the current preference stores and collects its
 * location and Wi-Fi history in memory. migrate only does this while a version key exists in the
 * old common-data preferences. It moves the UUID, the segment map, the IDs and the start flags. It
 * then reads location records from preferences and two databases through parseLocation.
 * parseLocation fills locationList and collects nested Wi-Fi readings into wifiMap, which
 * buildWifiBatches later splits into arrays of ten. The delete helpers share this instance's lock
 * and remove the legacy directories, the external UUID file and the listed preference files.
 */
package jp.co.evvetro.ppsdk.core.service

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectOutputStream

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity
import jp.co.evvetro.ppsdk.core.logdb.GetLocationLogsTask
import jp.co.evvetro.ppsdk.core.logdb.LocationDbLoader
import jp.co.evvetro.ppsdk.core.logdb.LogDbContextHolder

import kotlin.math.roundToLong

import org.json.JSONArray
import org.json.JSONObject

class OidcParam(val context: Context) {

    companion object {
        /**
         * Names of files deleted from the app's shared_prefs directory at the end of a migration;
         * the list is static and mutable, so every instance deletes whatever it holds at that
         * moment.
         */
        @JvmField
        val legacyFileNames = mutableListOf(
            "logger_debug.xml",
            "pp_app_config.xml",
            "pp_batch_pref.xml",
            "pp_common_data.xml",
            "pp_geo_data.xml",
            "pp_logs_data.xml",
            "pp_permission_data.xml",
            "pp_schedule.xml",
            "pp_settings_data.xml",
            "pp_user_segments.xml",
            "tccm.cfg.xml",
            "tccm_logs.cfg.xml"
        )
    }

    /**
     * Each getter opens its store again on every access through sharedPrefs, so nothing is held
     * between calls.
     */
    private val userDataPrefs: android.content.SharedPreferences
        get() = sharedPrefs("jp.evvetro.ppsdk3.pp3c_user_data")
    private val oldPrefsCommonData: android.content.SharedPreferences
        get() = sharedPrefs("pp_common_data")
    private val oldTccmCfg: android.content.SharedPreferences
        get() = sharedPrefs("tccm.cfg")
    private val oldPrefsLogsData: android.content.SharedPreferences
        get() = sharedPrefs("pp_logs_data")
    private val oldPrefsSettingsData: android.content.SharedPreferences
        get() = sharedPrefs("pp_settings_data")
    private val oldPrefsPermissionData: android.content.SharedPreferences
        get() = sharedPrefs("pp_permission_data")

    /**
     * Empty until migrate replaces it with every location gathered from preferences and both
     * databases.
     */
    var locationList: ArrayList<PP3CLocationDBEntity> = ArrayList()
    /**
     * Keyed by bssid plus scan time, so a reading repeated across several location records is
     * stored once; buildWifiBatches reads it.
     */
    val wifiMap = HashMap<String, JSONObject>()

    /**
     * 旧SDKからのデータ移行処理を実行
     *
     */
    fun migrate() {
        // The key is removed with a synchronous commit before any other step, so a later call
        // skips migration even if this run fails partway.
        val oldPpSdkVersion = oldPrefsCommonData.getString("jp.evvetro.ppsdkversion", null)
        if (oldPpSdkVersion != null) {
            oldPrefsCommonData.edit().remove("jp.evvetro.ppsdkversion")
                .commit()

            // UUID migration
            val uuidStr = oldTccmCfg.getString("uuid", null)
            val decodeStr = if (uuidStr != null) {
                // Only the first hex digit changes: it is reduced by 7 modulo 16, e.g. "2f..."
                // becomes "bf..." because (2 - 7) and 0xf is 11. A non-hex first character or an
                // empty value leaves decodeStr null.
                try {
                    val firstCharLong = uuidStr.substring(0, 1)
                    Integer.toHexString((Integer.parseInt(firstCharLong, 16) - 7) and 0xf) +
                            uuidStr.substring(1)
                } catch (e: NumberFormatException) {
                    e.toString()
                    null
                } catch (e: IndexOutOfBoundsException) {
                    e.toString()
                    null
                }
            } else null

            var legacyMigTargetUuid: String? = null
            // The fallback UUID is the first line of a package-named text file in the emulated
            // external storage folder, read only when both storage permissions are granted.
            if (hasStoragePermissions()) {
                // データフォルダからUUIDを取得する
                val dataPath = emulatedStorageDir()

                if (!dataPath.isNullOrEmpty()) {
                    val fileName = "${context.packageName}_ppsdk.txt"
                    // This locks the same monitor as the @Synchronized delete helpers, so the read
                    // cannot interleave with clearLegacyFile's deletion through this instance.
                    val readUuidList = synchronized(this) {
                        val file = File(dataPath + fileName)
                        if (file.exists() && file.isFile) {
                            readFileLines(file)
                        } else null
                    }
                    // An empty first line gives no fallback UUID.
                    if (readUuidList != null && readUuidList.isNotEmpty() && !readUuidList[0].isNullOrEmpty()) {
                        legacyMigTargetUuid = readUuidList[0]
                    }
                }
            }

            if (decodeStr != null) {
                // tccm.cfg由来UUIDがある場合はこちらを優先として旧UUIDを退避しておく
                userDataPrefs
                    .edit()
                    .putString("uuid", decodeStr)
                    .apply()
                // If both values are equal, old_uuid is not written.
                if (legacyMigTargetUuid != null && decodeStr != legacyMigTargetUuid) {
                    userDataPrefs.edit().putString("old_uuid", legacyMigTargetUuid).apply()
                }
                oldTccmCfg.edit().remove("uuid").commit()

                // The external file is deleted once its UUID has been superseded or copied; if
                // neither source yields a UUID, the file stays.
                clearLegacyFile()
            } else if (legacyMigTargetUuid != null) {
                userDataPrefs
                    .edit()
                    .putString("uuid", legacyMigTargetUuid)
                    .apply()

                clearLegacyFile()
            }

            // セグメントデータ（userdata_segment.data）を移行
            val sp2map = HashMap<String, String>()
            // Every value must be a String; any other type throws ClassCastException, which
            // nothing here catches, and that ends migrate.
            for ((key, value) in sharedPrefs("pp_user_segments").all) {
                sp2map[key] = value as String
            }

            val file =
                File(context.filesDir.toString() + "/" + "ppsdk3" + "/" + "userdata_segment.data")
            // fileFlag is true when the file exists, when the ppsdk3 directory exists, or when
            // mkdirs succeeds; createNewFile runs only when mkdirs fails.
            val fileFlag = if (file.exists()) true else {
                val dir = File(context.filesDir.toString() + "/" + "ppsdk3")
                if (!dir.exists()) {
                    val result = dir.mkdirs()
                    result
                } else true
            }

            if (fileFlag || file.createNewFile()) {
                val fos =
                    ObjectOutputStream(FileOutputStream(file))
                // The whole map is written as one serialized object and replaces any earlier file
                // content; an empty map is still written.
                fos.writeObject(sp2map)
                fos.flush()
                fos.close()
            }
            // The old segment store is cleared whether or not the file was written.
            sharedPrefs("pp_user_segments").edit().clear().commit()

            // カスタムIDを移行
            val customId = oldPrefsSettingsData.getString("PP_CUSTOM_ID", null)
            if (customId != null) {
                userDataPrefs
                    .edit()
                    .putString("log_link_id", customId)
                    .apply()
            }
            // Each ID is copied only if present, but its old key is removed either way.
            oldPrefsSettingsData.edit().remove("PP_CUSTOM_ID").commit()
            // 顧客IDを移行
            val ppAppValue = oldPrefsSettingsData.getString("PP_APP_VALUE", null)
            if (ppAppValue != null) {
                userDataPrefs
                    .edit()
                    .putString("push_member_id", ppAppValue)
                    .apply()
            }
            oldPrefsSettingsData.edit().remove("PP_APP_VALUE").commit()

            // PPSDK起動フラグを移行
            if (oldPrefsPermissionData.contains("pp_start_permissions_ppsdk_flag")) {
                val isSdkStart =
                    oldPrefsPermissionData.getBoolean("pp_start_permissions_ppsdk_flag", false)
                sharedPrefs("jp.evvetro.ppsdk3.pp3c_sharepreference")
                    .edit()
                    .putBoolean("isSdkStart", isSdkStart)
                    .apply()
                oldPrefsPermissionData.edit().remove("pp_start_permissions_ppsdk_flag").commit()
            }
            // PPSDK通知フラグを移行
            if (oldPrefsSettingsData.contains("PP_ACTIVE_NOTIFICATION")) {
                val isNoticeStart =
                    oldPrefsSettingsData.getBoolean("PP_ACTIVE_NOTIFICATION", true)
                sharedPrefs("jp.evvetro.ppsdk3.pp3c_sharepreference")
                    .edit()
                    .putBoolean("isNoticeStart", isNoticeStart)
                    .apply()
                oldPrefsSettingsData.edit().remove("PP_ACTIVE_NOTIFICATION").commit()
            }
            // 位置情報・エリア移動フラグを移行
            if (oldPrefsPermissionData.contains("pp_start_permissions_geoarea_flag")) {
                val isGeoStart =
                    oldPrefsPermissionData.getBoolean("pp_start_permissions_geoarea_flag", false)
                sharedPrefs("jp.evvetro.ppsdk3.pp3c_sharepreference")
                    .edit()
                    .putBoolean("isGeoStart", isGeoStart)
                    .apply()
                oldPrefsPermissionData.edit()
                    .remove("pp_start_permissions_geoarea_flag").commit()
            }
            // ビーコンフラグを移行
            if (oldPrefsPermissionData.contains("pp_start_permissions_beacon_flag")) {
                val isBeaconStart =
                    oldPrefsPermissionData.getBoolean("pp_start_permissions_beacon_flag", false)
                sharedPrefs("jp.evvetro.ppsdk3.pp3c_sharepreference")
                    .edit()
                    .putBoolean("isBeaconStart", isBeaconStart)
                    .apply()
                oldPrefsPermissionData.edit()
                    .remove("pp_start_permissions_beacon_flag").commit()
            }
            // WIFIフラグを移行
            if (oldPrefsPermissionData.contains("pp_start_permissions_wifi_flag")) {
                val isWifiStart =
                    oldPrefsPermissionData.getBoolean("pp_start_permissions_wifi_flag", false)
                sharedPrefs("jp.evvetro.ppsdk3.pp3c_sharepreference")
                    .edit()
                    .putBoolean("isWifiStart", isWifiStart)
                    .apply()
                oldPrefsPermissionData.edit()
                    .remove("pp_start_permissions_wifi_flag").commit()
            }

            // 位置情報・Wifiログを移行
            val resultList = ArrayList<PP3CLocationDBEntity>()
            // Any exception in this block, such as malformed JSON or a database failure, is
            // swallowed. Records parsed before it stay in resultList, and the later steps still
            // run.
            try {
                if (oldPrefsLogsData.contains("detail_to_be_location_history_key")) {

                    val jstr = oldPrefsLogsData.getString(
                        "detail_to_be_location_history_key",
                        null
                    )
                    if (jstr != null) {
                        val locArray = JSONArray(jstr)
                        // Indexes run from the end backwards: with 12000 entries, indexes 11999
                        // down to 2000 are taken and the first 2000 are dropped.
                        for (i in 0 until locArray.length()) {// 新しいものから最大10000件まで移行
                            if (10000 == i) break
                            // Elements that are not objects are skipped rather than throwing.
                            val result = locArray.optJSONObject(locArray.length() - 1 - i)
                            if (result != null) {
                                resultList.add(parseLocation(result))
                            }
                        }
                    }

                    oldPrefsLogsData.edit().remove("detail_to_be_location_history_key")
                        .commit()
                    resultList.size
                }

                // DBから位置情報を取得移行
                val locationContextHolder = LogDbContextHolder(context)
                // Each returned string must parse as a JSON array; only its first object is used
                // as the location record.
                val locationResult =
                    GetLocationLogsTask(locationContextHolder).runWithRetry() as ArrayList<String>
                locationResult.size
                for (value in locationResult) {
                    val objArray = JSONArray(value)
                    val result = objArray.optJSONObject(0)
                    if (result != null) {
                        resultList.add(parseLocation(result))
                    }
                }
                // The old location database file is removed only after all of its rows have been
                // parsed.
                deleteFile("location.ppdb", context.applicationInfo.dataDir + "/files/ppsdk2/db/")
            } catch (e: Exception) {
            }

            // DBの保存位置情報を取得
            val locationContextHolder = LogDbContextHolder(context)
            // This load sits outside the try, so a failure here propagates out of migrate after
            // the earlier commits have been made.
            val loader2 = LocationDbLoader(locationContextHolder)
            val resultLocations =
                loader2.runWithRetry() as ArrayList<PP3CLocationDBEntity>
            resultLocations.size
            if (resultLocations.size > 0) {
                resultList.addAll(resultLocations)
            }

            // Order is legacy-preference records first, then old-database records, then the saved
            // entities.
            locationList = resultList

            //古いログデータベースを削除
            val logDbPath = context.applicationInfo.dataDir + "/files/db/profilepassportlogger"
            deletePath(logDbPath)

            //不要ファイルを削除
            val oldPsSdkFilesPath = context.applicationInfo.dataDir + "/files/ppsdk2"
            deletePath(oldPsSdkFilesPath)

            val sharedPrefsPath = context.applicationInfo.dataDir + "/shared_prefs/"
            // Files are deleted directly by name; a name that is not present just returns false.
            for (name in legacyFileNames) {
                deleteFile(name, sharedPrefsPath)
            }
        }

        // Reached whether or not the old version key existed, unless an earlier step throws.
        sharedPrefs("jp.evvetro.ppsdk.pp3_ver")
            .edit()
            .putString(
                "jp.evvetro.ppsdk3version",
                "3.7.2"
            )
            .apply() // 現在のSDKバージョンをセット
    }

    // Wi-Fiログ一時記録MAPから
    // WiFiログJSONデータで10個ごとに配列にしたリストを作成
    fun buildWifiBatches(): ArrayList<JSONArray> {
        // Batches follow HashMap iteration order, not time order. For example, 23 entries give
        // arrays of 10, 10 and 3, and an empty map gives an empty list.
        val listWifiLogs = ArrayList<JSONArray>()

        var jsonArray = JSONArray()
        for ((_, jsonObj) in wifiMap) {
            jsonArray.put(jsonObj)
            if (10 == jsonArray.length()) {
                listWifiLogs.add(jsonArray)
                jsonArray = JSONArray()
            }
        }

        if (jsonArray.length() > 0) {
            listWifiLogs.add(jsonArray)
        }

        return listWifiLogs
    }

    fun parseLocation(location: JSONObject): PP3CLocationDBEntity {
        val locationEntity = PP3CLocationDBEntity()
        // Coordinates are rounded to seven decimals, e.g. 35.68123456 becomes 35.6812346.
        // Accuracy, speed, altitude and course are rounded to two decimals, and a missing field
        // becomes 0.
        locationEntity.lat =
            (location.optDouble("lat", 0.0) * 10000000).roundToLong() / 10000000.0
        locationEntity.lon =
            (location.optDouble("lon", 0.0) * 10000000).roundToLong() / 10000000.0
        locationEntity.horAc =
            (location.optDouble("hor_ac", 0.0).toFloat() * 100).roundToLong() / 100f
        locationEntity.spd =
            (location.optDouble("spd", 0.0).toFloat() * 100).roundToLong() / 100f
        locationEntity.alt =
            (location.optDouble("alt", 0.0) * 100).roundToLong() / 100.0
        locationEntity.course =
            (location.optDouble("course", 0.0).toFloat() * 100).roundToLong() / 100f
        // The time is multiplied by 1000, converting seconds to milliseconds; the connected Wi-Fi
        // time below is copied unscaled.
        locationEntity.locationTime = location.optLong("time", 0) * 1000
        locationEntity.source = "location"

        val wifi = location.optJSONObject("connected_wifi")
        if (wifi != null) {
            locationEntity.bssid = wifi.optString("bssid")
            locationEntity.ssid = wifi.optString("ssid")
            locationEntity.level = wifi.optInt("level")
            locationEntity.wifiTime = wifi.optLong("time")
            locationEntity.frequency = wifi.optInt("frequency")
            locationEntity.supplicantState = wifi.optString("supplicant_state")
        }

        val arrayWifi = location.optJSONArray("wifi")
        if (arrayWifi != null) {
            for (index in 0 until arrayWifi.length()) {
                // Unlike the opt calls, getJSONObject throws on a non-object element; inside
                // migrate this ends the remaining log parsing.
                val objWifi = arrayWifi.getJSONObject(index)
                val key = objWifi.optString("bssid") + "_" + objWifi.optLong("time")
                // The first reading for a key wins, and later duplicates are ignored.
                if (!wifiMap.containsKey(key)) {
                    wifiMap[key] = objWifi
                }
            }
        }

        return locationEntity
    }

    /**
     * Removes a directory tree or a single file; the result of deleteRecursively is ignored, so a
     * partial failure goes unreported.
     */
    @Synchronized
    fun deletePath(deletePath: String) {
        if (TextUtils.isEmpty(deletePath)) return
        val file = File(deletePath)
        if (!file.exists()) return
        file.deleteRecursively()
    }

    fun sharedPrefs(prefsName: String): android.content.SharedPreferences {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    @Synchronized
    fun deleteFile(filename: String, fileDir: String): Boolean {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(fileDir)) {
            return false
        }
        val file = File(fileDir + filename)
        return if (file.exists()) {
            file.delete()
        } else false
    }

    /**
     * Returns every line, or null if opening or reading throws an Exception; any other Throwable
     * closes the stream and is rethrown.
     */
    private fun readFileLines(file: File): ArrayList<String>? {
        var fis: FileInputStream? = null
        return try {
            fis = FileInputStream(file)
            val br = fis.bufferedReader()
            val lines = ArrayList<String>()
            for (line in br.lineSequence()) {
                lines.add(line)
            }
            br.close()
            fis.close()
            lines
        } catch (e: Exception) {
            e.message
            try {
                fis?.close()
                null
            } catch (e2: Exception) {
                e2.message
                null
            }
        } catch (t: Throwable) {
            try {
                fis?.close()
            } catch (e2: Exception) {
                e2.message
            }
            throw t
        }
    }

    private fun hasStoragePermissions(): Boolean {
        // Both write and read external storage permissions must be granted; if either is missing,
        // the result is false.
        val writeExternalStoragePermission = context.packageManager.checkPermission(
            "android.permission.WRITE_EXTERNAL_STORAGE", context.packageName
        )
        val readExternalStoragePermission = context.packageManager.checkPermission(
            "android.permission.READ_EXTERNAL_STORAGE", context.packageName
        )
        var hasStoragePermission = false
        if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true
        }
        return hasStoragePermission
    }

    private fun emulatedStorageDir(): String? {
        // The returned path ends with a separator, as deleteFile and the file read in migrate
        // expect.
        return if (Environment.isExternalStorageEmulated()) Environment.getExternalStorageDirectory().path + "/EvveTro/" else null
    }

    /**
     * Applies the same permission and directory checks as the read in migrate, so it either
     * deletes that same file or does nothing.
     */
    fun clearLegacyFile() {
        if (hasStoragePermissions()) {
            val dataPath = emulatedStorageDir()
            if (!dataPath.isNullOrEmpty()) {
                deleteFile("${context.packageName}_ppsdk.txt", dataPath)
            }
        }
    }
}
