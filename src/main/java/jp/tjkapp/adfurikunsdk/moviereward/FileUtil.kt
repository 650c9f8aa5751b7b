/*
 * Keeps the SDK's saved state in the preferences object returned by
 * AdfurikunSdk.getFilePreferences and in files under cache and download directories, all through
 * members of one companion object. Most keys are a fixed prefix joined to an appId or userAdId, so
 * values for every app share one store, and the bulk removers find them by matching text across
 * all keys. Stored values are ints, strings and flags, string sets of appIds, or small JSON blobs
 * such as the daily playback counters and the fullscreen ad timing record. The timing setters load
 * the record, change one field and write it back, so a play start has to be saved before a later
 * complete or close time is kept. Many writers catch every exception and use apply, so a failed
 * read or write leaves no trace.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Environment
import android.os.StatFs
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon.AdfurikunRTBBeaconTracker
import jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking.AdfurikunRTBTrackingTracker
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.UnsupportedEncodingException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Has no instance state; callers use the nested enum, the data class and the companion members.
 */
class FileUtil {
    /**
     * value is the text written into each state entry by saveAdnwState; for example, LOADING
     * writes "loading".
     */
    enum class AdnwState(val value: String) {
        NOTHING("nothing"), INITIALIZING("initializing"), LOADING("loading"), PLAYING("playing")
    }
    companion object {
        /**
         * The fields are var so the setters below can change a loaded copy and save it again. A
         * null time is left out of the stored JSON, and a missing or zero time reads back as null.
         */
        data class FullscreenAdTimeInfo (
            var adnetworkKey: String,
            var playStartTime: Date? = null, // imp
            var finishTime: Date? = null, // video completed
            var closeTime: Date? = null, // close operation
            var playFailTime: Date? = null // play error
        )

        /**
         * In-memory copy, per appId, of the set saveAdnwState last wrote. The next save builds on
         * this copy, not on the stored set, and removeAdnwState sets the entry to null so the
         * following save starts from an empty set. getAdnwStates reads the stored set instead.
         */
        var adnwStateSet: MutableMap<String, Set<String>?> = mutableMapOf()

        /**
         * Drops the whole timing record for this appId. setPlayFailTimeInfo calls it before
         * writing a new record.
         */
        fun clearFullscreenAdStatusTime(appId: String?) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("full_screen_ad_time_info" + appId)
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        // 広告タイミング情報を保存
        private fun saveFullscreenAdTimeInfo(appId: String?, info: FullscreenAdTimeInfo) {
            // A null or blank appId writes nothing, which matches getFullscreenAdTimeInfo
            // returning null for such ids.
            if (appId.isNullOrBlank()) {
                return
            }
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                // A new JSON object is built on each save, so the stored record is replaced as a
                // whole. Times are stored as epoch milliseconds from Date.time. If only
                // playStartTime is set, the blob holds just the key and "last_impression_time".
                val data = JSONObject()
                data.put("last_played_adnetwork_key", info.adnetworkKey)
                info.playStartTime?.let { data.put("last_impression_time", it.time) }
                info.finishTime?.let { data.put("last_finish_time", it.time) }
                info.closeTime?.let { data.put("last_close_time", it.time) }
                info.playFailTime?.let { data.put("last_play_error_time", it.time) }
                val editor = prefs.edit()
                editor.putString("full_screen_ad_time_info" + appId, data.toString())
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Adds userAdId to the registry that removeAllInHouseAdUserAdId walks to find each per-id
         * frequency key. Adding an id that is already present leaves the set unchanged.
         */
        fun addInHouseAdUserAdId(userAdId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                // The stored set is copied into a new HashSet first, because the set returned by
                // getStringSet must not be modified in place.
                val userAdIdSet = HashSet<String>(prefs.getStringSet("inhouse_ad_user_ad_id_set", HashSet<String>()) ?: HashSet())
                userAdIdSet.add(userAdId)
                val editor = prefs.edit()
                editor.putStringSet("inhouse_ad_user_ad_id_set", userAdIdSet)
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Runs in this order: save the day of this impression, add one to the counter for
         * userAdId, then register the id. For example, a stored count of 4 becomes 5. The lock
         * stops two concurrent calls from both reading 4 and both writing 5.
         */
        @Synchronized
        fun incrementInHouseAdFrequency(userAdId: String) {
            try {
                // 日付を保存する
                saveInHouseAdLastImpDate()
                // インクリメントする
                val prefs = AdfurikunSdk.getFilePreferences()
                val imp = GlossomAdsPreferencesUtil.getInt(prefs, "inhouse_ad_frequency$userAdId", 0)
                GlossomAdsPreferencesUtil.setInt(prefs, "inhouse_ad_frequency$userAdId", imp + 1)
                addInHouseAdUserAdId(userAdId)
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Clears the tracker event data first, then every key in the preferences store (this wipes
         * every value kept by this file). It then deletes three download directories and the
         * legacy cache folder. An exception stops the remaining steps without any report.
         */
        @JvmStatic
        fun clearCacheData() {
            try {
                val eventTracker = AdfurikunEventTracker
                eventTracker.clearEventData()
                AdfurikunRTBBeaconTracker.clearEventData()
                AdfurikunRTBTrackingTracker.clearEventData()
                AdfurikunSdk.getFilePreferences()?.edit()?.clear()?.apply()
                // cacheクリア
                AdfurikunAdDownloadManager.getAdDownloadPath("rewardad", false).apply {
                    LogUtil.v("adfurikun", "before delete cache area content count: ${this.listFiles()?.size ?: 0}")
                    // Each top-level entry is logged before deletion. deleteRecursively also
                    // removes the directory itself, so after a full delete listFiles returns null
                    // and the following log shows a count of 0.
                    this.listFiles()?.forEach {
                        deleteContentInfoLog(it)
                    }
                    this.deleteRecursively()
                    LogUtil.v("adfurikun", "after delete cache area content count: ${this.listFiles()?.size ?: 0}")
                }
                // filesクリア
                AdfurikunAdDownloadManager.getAdDownloadPath("rewardad").apply {
                    LogUtil.v("adfurikun", "before delete file area content count: ${this.listFiles()?.size ?: 0}")
                    this.listFiles()?.forEach {
                        deleteContentInfoLog(it)
                    }
                    this.deleteRecursively()
                    LogUtil.v("adfurikun", "after delete file area content count: ${this.listFiles()?.size ?: 0}")
                }
                // rtbクリア
                AdfurikunAdDownloadManager.getAdDownloadPath("rtb").apply {
                    LogUtil.v("adfurikun", "before delete rtb area content count: ${this.listFiles()?.size ?: 0}")
                    this.listFiles()?.forEach {
                        deleteContentInfoLog(it)
                    }
                    this.deleteRecursively()
                    LogUtil.v("adfurikun", "after delete rtb area content count: ${this.listFiles()?.size ?: 0}")
                }
                // 既存のキャッシュ領域もクリアする
                File(AdfurikunSdk.getAppInfo()?.cachePath + "/adfurikun/").deleteRecursively()
            } catch (e: Exception) {
                // do nothing
            }
        }

        // マッチするファイルの中身をデリートログへ出力
        @JvmStatic
        fun deleteContentInfoLog(file: File) {
            // Only logs the file's name and last-modified time in the default locale. The file
            // itself is not touched.
            val outFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            LogUtil.v("adfurikun", "delete content info - name: ${file.name}, lastModified: ${outFormat.format(Date(file.lastModified()))}")
        }

        /**
         * Deletes children depth-first before their directory, because File.delete fails on a
         * directory that is not empty. It returns false at the first failure and leaves the
         * remaining siblings and parents in place. A missing path also returns false.
         */
        @JvmStatic
        fun deleteFile(path: String): Boolean {
            val target = File(path)
            // ディレクトリの場合は再帰処理
            if (target.isDirectory) {
                target.list()?.let { files ->
                    files.forEach { file ->
                        // 再帰コール
                        if (!deleteFile(File(target, file).path)) {
                            return false
                        }
                    }
                }
            }
            return target.delete()
        }

        /**
         * Returns the names with the suffix cut off but the prefix kept. For example, with
         * startsWith "abc_" and suffix ".json", the file "abc_123.json" gives "abc_123".
         */
        fun findMatchingFileNames(context: Context?, startsWith: String, suffix: String): List<String> {
            val matchingFiles = mutableListOf<String>()
            for (matchingFile in findMatchingFiles(context, startsWith, suffix)) {
                val fileName = matchingFile.name
                matchingFiles.add(fileName.substring(0, fileName.length - suffix.length))
            }
            return matchingFiles
        }

        /**
         * Scans only the top level of the app's cache directory, not its subfolders. A null
         * context or a missing directory gives an empty list, and the order follows listFiles.
         */
        fun findMatchingFiles(context: Context?, startsWith: String, suffix: String): List<File> {
            val matchingFiles = mutableListOf<File>()
            if (context == null) {
                return matchingFiles
            }
            val directoryPath = context.applicationContext.cacheDir.absolutePath
            val directory = File(directoryPath)
            if (!directory.exists() || !directory.isDirectory) {
                System.err.println("指定されたパスが存在しないか、ディレクトリではありません: $directoryPath")
                return matchingFiles
            }

            directory.listFiles()?.forEach { file ->
                val fileName = file.name
                if (fileName.startsWith(startsWith) && fileName.endsWith(suffix)) {
                    matchingFiles.add(file)
                }
            }
            return matchingFiles
        }

        /**
         * Builds "<cachePath>/adfurikun/<appId>/<adNetworkKey>_<userAdId>.html". The file name
         * part is appended outside the try, so it is added even when building the folder part
         * throws.
         */
        @JvmStatic
        fun getAdInfoDetailFilePath(appId: String, adInfoDetail: AdInfoDetail): String {
            val path = StringBuilder()
            try {
                path.append(AdfurikunSdk.getAppInfo()?.cachePath)
                path.append("/adfurikun/")
                path.append(appId)
                path.append("/")
            } catch (e: Exception) {
                // do nothing
            }

            path.append(adInfoDetail.adNetworkKey).append("_")
            path.append(adInfoDetail.userAdId).append(".html")
            return path.toString()
        }

        /**
         * Creates the id lazily. When nothing is stored, saveAdfTrackingId is called, and its
         * result, possibly empty, is returned. An empty result means the next call tries again.
         */
        fun getAdfTrackingId(): String {
            val prefs = AdfurikunSdk.getFilePreferences()
            val trackingId =GlossomAdsPreferencesUtil.getString(prefs, "adf_tracking_id")
            return trackingId.ifBlank {
                // 取得できなかった場合は保存しに行く
                saveAdfTrackingId()
            }
        }

        // アドネットワークの状態を取得
        fun getAdnwStates(appId: String): Set<String> {
            // Reads the stored set directly. Each entry has the form "adnwKey#state#unixTime"
            // written by saveAdnwState, and an unset key gives an empty set.
            val prefs = AdfurikunSdk.getFilePreferences()
            // 保持されている情報からキーを作成する
            val key = "adnw_state$appId"
            // 保存された広告状態一覧を取得
            return prefs?.getStringSet(key, HashSet<String>()) ?: HashSet()
        }

        /**
         * Returns an empty string until saveCurrentSdkVersion has run.
         */
        @JvmStatic
        fun getCurrentSdkVersion(): String {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getString(prefs,"current_sdk_version", "")
        }

        /**
         * Free bytes on the data partition, computed as available blocks times block size.
         */
        @JvmStatic
        fun getDataFreeSpace(): Long {
            val dataDirectory = Environment.getDataDirectory()
            val statFs = StatFs(dataDirectory.path)
            return statFs.availableBlocksLong.toInt().toLong() * statFs.blockSizeLong.toInt()
        }

        /**
         * Converts bytes to mebibytes with at most two decimals and trailing zeros dropped; for
         * example, 1572864 bytes gives "1.5MB".
         */
        @JvmStatic
        fun getDataFreeSpaceToMega(): String {
            val df = DecimalFormat("#.##")
            return "${df.format(getDataFreeSpace().toDouble() / (1024 * 1024))}MB"
        }

        /**
         * Returns 1.0 when saveEventMaxFileSize has never stored a value.
         */
        @JvmStatic
        fun getEventMaxFileSize(): Float {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getFloat(prefs, "event_max_file_size", 1.0f)
        }

        /**
         * Returns 500 when saveEventMaxQueueingSize has never stored a value.
         */
        @JvmStatic
        fun getEventMaxQueueingSize(): Int {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getInt(
                prefs,
                "max_queuing_event_count",
                500
            )
        }

        /**
         * Builds "<cacheDir>/adfurikun/<appId>/filler.html" from the given context's cacheDir, not
         * from AppInfo's cachePath as the other path helpers do.
         */
        @JvmStatic
        fun getFillerFilePath(context: Context, appId: String): String {
            val path = StringBuilder()
            try {
                path.append(context.cacheDir.path)
                path.append("/adfurikun/")
                path.append(appId)
                path.append("/")
            } catch (e: Exception) {
                // do nothing
            }

            path.append("filler.html")
            return path.toString()
        }

        /**
         * A blank appId gives null, and so does any exception, such as stored text that is not
         * valid JSON.
         */
        fun getFullscreenAdTimeInfo(appId: String?): FullscreenAdTimeInfo? {
            if (appId.isNullOrBlank()) {
                return null
            }
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return null
                val dataStr = prefs.getString("full_screen_ad_time_info" + appId, "") ?: ""
                // When nothing is stored, an empty JSON object is used. The method then returns a
                // record with key "" and all times null rather than null, which is why the setters
                // below also compare the network key.
                val data = if (dataStr.isNotBlank()) {
                    JSONObject(dataStr)
                } else {
                    JSONObject()
                }
                val key = data.optString("last_played_adnetwork_key", "")
                val impTimeVal = data.optLong("last_impression_time", 0)
                val finishTimeVal = data.optLong("last_finish_time", 0)
                val closeTimeVal = data.optLong("last_close_time", 0)
                val impTimeErrVal = data.optLong("last_play_error_time", 0)

                // The > 0 test turns omitted fields, read as 0 by optLong, back into null.
                val impTime = if (impTimeVal > 0) Date(impTimeVal) else null
                val finishTime = if (finishTimeVal > 0) Date(finishTimeVal) else null
                val closeTime = if (closeTimeVal > 0) Date(closeTimeVal) else null
                val errTime = if (impTimeErrVal > 0) Date(impTimeErrVal) else null

                return FullscreenAdTimeInfo(key, impTime, finishTime, closeTime, errTime)
            } catch (e: Exception) {
                // do nothing
            }
            return null
        }

        /**
         * Builds "<cachePath>/adfurikun/<appId>/adfurikun_getinfo.dat", inside the folder that
         * clearCacheData deletes.
         */
        @JvmStatic
        fun getGetInfoFilePath(appId: String): String {
            val path = StringBuilder()
            try {
                path.append(AdfurikunSdk.getAppInfo()?.cachePath)
                path.append("/adfurikun/")
                path.append(appId)
                path.append("/")
            } catch (e: Exception) {
                // do nothing
            }

            path.append("adfurikun_getinfo.dat")
            return path.toString()
        }

        /**
         * Reads the value written by saveGetInfoUpdateTime under "ad_last_time_" plus appId, and
         * returns 0 if it was never saved.
         */
        @JvmStatic
        fun getGetInfoUpdateTime(appId: String): Long {
            return GlossomAdsPreferencesUtil.getLong(AdfurikunSdk.getFilePreferences(), "ad_last_time_$appId", 0)
        }

        /**
         * Returns 0 for an id with no impressions counted, or after removeInHouseAdFrequency.
         */
        fun getInHouseAdFrequency(userAdId: String): Int {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getInt(prefs, "inhouse_ad_frequency$userAdId", 0)
        }

        /**
         * Returns the eight-digit day string written by saveInHouseAdLastImpDate.
         */
        fun getInHouseAdLastImpDate(): String {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getString(prefs, "inhouse_ad_last_imp_date")
        }

        /**
         * Returns the absolute time in epoch milliseconds stored by saveInfoApiFallbackTime, or 0
         * when unset.
         */
        @JvmStatic
        fun getInfoApiFallbackTime(appId: String): Long {
            return GlossomAdsPreferencesUtil.getLong(
                AdfurikunSdk.getFilePreferences(),
                "info_api_fallback_time$appId",
                0
            )
        }

        /**
         * Returns the URL stored by saveLaunchEventUrl for this appId.
         */
        @JvmStatic
        fun getLaunchEventUrl(appId: String): String {
            return GlossomAdsPreferencesUtil.getString(AdfurikunSdk.getFilePreferences(), "launch_event_url$appId")
        }

        /**
         * Returns today's play count for appId. It returns 0 for a blank id, a missing entry or an
         * exception.
         */
        @JvmStatic
        fun getPlaybackFrequency(appId: String?): Int {
            if (appId.isNullOrBlank()) {
                return 0
            }
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return 0
                val dataStr = prefs.getString("playback_frequency$appId", "") ?: ""
                if (dataStr.isBlank()) {
                    return 0
                }
                val data = JSONObject(dataStr)
                val today = Util.getFrequencyDate()
                // A stored date at or after today returns the count. An older date means the count
                // is stale: the entry is deleted and 0 is returned. For example,
                // {"date":D,"count":3} gives 3 on day D and 0 on the next day.
                if (today <= data.optInt("date", 0)) {
                    return data.optInt("count", 0)
                }
                prefs.edit()
                    .remove("playback_frequency$appId")
                    .apply()
                return 0
            } catch (e: Exception) {
                // do nothing
            }
            return 0
        }

        /**
         * Works the same as getPlaybackFrequency but under its own "playback_frequency_interval"
         * key, so the two counts are kept apart.
         */
        @JvmStatic
        fun getPlaybackFrequencyInterval(appId: String?): Int {
            if (appId.isNullOrBlank()) {
                return 0
            }
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return 0
                val dataStr = prefs.getString("playback_frequency_interval$appId", "") ?: ""
                if (dataStr.isBlank()) {
                    return 0
                }
                val data = JSONObject(dataStr)
                val today = Util.getFrequencyDate()
                if (today <= data.optInt("date", 0)) {
                    return data.optInt("count", 0)
                }
                prefs.edit()
                    .remove("playback_frequency_interval$appId")
                    .apply()
                return 0
            } catch (e: Exception) {
                // do nothing
            }
            return 0
        }

        /**
         * Returns 50 when saveRemainQueuePercentage has never stored a value.
         */
        @JvmStatic
        fun getRemainQueuePercentage(): Int {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getInt(prefs, "event_remain_queue_percentage", 50)
        }

        /**
         * Returns 3600 when saveResendMinInterval has never stored a value.
         */
        @JvmStatic
        fun getResendMinInterval(): Int {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getInt(prefs, "event_resend_min_interval", 3600)
        }

        /**
         * Returns 100 when saveRetryCountForRemove has never stored a value.
         */
        @JvmStatic
        fun getRetryCountForRemove(): Int {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getInt(prefs,"event_retry_count_for_remove", 100)
        }

        // サーバからのレスポンスに設定されたセッションIDを取得
        fun getSessionId(appId: String): String {
            // Returns an empty string when no session id has been saved for appId.
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getString(prefs, "session_id$appId", "")
        }

        @JvmStatic
        fun getSevereEventUrl(appId: String): String {
            return GlossomAdsPreferencesUtil.getString(
                AdfurikunSdk.getFilePreferences(),
                "severe_event_url$appId"
            )
        }

        /**
         * Checks whether appId is in the one shared set that saveAdfAutoLoadModeCache and
         * removeAdfAutoLoadModeCache edit.
         */
        @JvmStatic
        fun isAdfAutoLoadModeCacheFlg(appId: String): Boolean {
            val prefs = AdfurikunSdk.getFilePreferences() ?: return false
            return prefs.getStringSet("adf_auto_load_mode_cache", HashSet())?.contains(appId) ?: false
        }

        /**
         * A blank appId gives false. Otherwise it checks membership in the shared set edited by
         * saveAdfCrashFlg and removeAdfCrashFlg.
         */
        @JvmStatic
        fun isAdfCrashFlg(appId: String?): Boolean {
            if (appId.isNullOrBlank()) {
                return false
            }
            val prefs = AdfurikunSdk.getFilePreferences() ?: return false
            return prefs.getStringSet("adf_crash_flg", HashSet())?.contains(appId) ?: false
        }

        /**
         * Reads the flag that removeUseInfoApi writes when it migrates a true value.
         */
        @JvmStatic
        fun isPreviousVersionUseInfoApi(appId: String): Boolean {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getBoolean(prefs, "previous_version_is_use_info_api$appId")
        }

        /**
         * Compares contentId with the last id saved by saveRTBAdPlayedContentId for this appId;
         * only that one id is kept.
         */
        @JvmStatic
        fun isRTBAdPlayedContentId(appId: String, contentId: String): Boolean {
            val prefs = AdfurikunSdk.getFilePreferences()
            val id = GlossomAdsPreferencesUtil.getString(prefs, "rtb_ad_played_content_id$appId", "")
            return contentId == id
        }

        /**
         * Returns false when saveUseInfoApi has never run for appId.
         */
        @JvmStatic
        fun isUseInfoApi(appId: String): Boolean {
            val prefs = AdfurikunSdk.getFilePreferences()
            return GlossomAdsPreferencesUtil.getBoolean(prefs, "is_use_info_api$appId", false)
        }

        /**
         * A missing file gives an empty string without opening anything.
         */
        @JvmStatic
        fun loadStringFile(path: String): String {
            var str = ""
            val file = File(path)
            // ファイルが存在しない場合、抜ける
            if (!file.exists()) {
                return str
            }

            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
                val sb = StringBuilder()
                // Blank lines are dropped and the rest are joined with no separator. For example,
                // a file holding "a", an empty line and "b" gives "ab".
                reader.readLines().forEach { line ->
                    if (line.isNotBlank()) {
                        sb.append(line)
                    }
                }
                // str is assigned only after all lines are read, so an IOException during reading
                // returns an empty string.
                str = sb.toString()
            } catch (e: IOException) {
                // do nothing
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    // do nothing
                }
            }
            return str
        }

        /**
         * Copies the shared set, removes appId and writes it back. An appId that is not present
         * rewrites the same contents.
         */
        fun removeAdfAutoLoadModeCache(appId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val cacheList = HashSet<String>(prefs.getStringSet("adf_auto_load_mode_cache", HashSet()) ?: HashSet())
                cacheList.remove(appId)
                val editor = prefs.edit()
                editor.putStringSet("adf_auto_load_mode_cache", cacheList)
                editor.apply()
            } catch (e: java.lang.Exception) {
                // do nothing
            }
        }

        /**
         * Removes appId from the crash set by copying it, as saveAdfCrashFlg does when adding.
         */
        fun removeAdfCrashFlg(appId: String?) {
            try {
                if (appId.isNullOrBlank()) {
                    return
                }
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val crashList = HashSet<String>(prefs.getStringSet("adf_crash_flg", HashSet()) ?: HashSet())
                crashList.remove(appId)
                val editor = prefs.edit()
                editor.putStringSet("adf_crash_flg", crashList)
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        // アドネットワーク状態を削除
        fun removeAdnwState(appId: String) {
            // Removes both the stored set and the in-memory copy for appId.
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("adnw_state$appId")
                editor.apply()
                // null, not an empty set, so saveAdnwState creates a new set on its next call for
                // this appId.
                adnwStateSet[appId] = null
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Deletes the frequency counter of every registered userAdId, then the registry itself.
         * Ids are registered by incrementInHouseAdFrequency, so each counted id is covered.
         */
        fun removeAllInHouseAdUserAdId() {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val userAdIdSet = prefs.getStringSet("inhouse_ad_user_ad_id_set", HashSet<String>()) ?: HashSet()
                userAdIdSet.forEach { userAdId ->
                    removeInHouseAdFrequency(userAdId)
                }
                val editor = prefs.edit()
                editor.remove("inhouse_ad_user_ad_id_set")
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Deletes one userAdId's counter. The id stays in the registry until
         * removeAllInHouseAdUserAdId runs.
         */
        fun removeInHouseAdFrequency(userAdId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("inhouse_ad_frequency$userAdId")
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Deletes the last impression day and then every in-house frequency counter, so in-house
         * counting starts again from zero.
         */
        fun removeInHouseAdLastImpDate() {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("inhouse_ad_last_imp_date")
                editor.apply()
                removeAllInHouseAdUserAdId()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Removes the fallback time for every appId by matching text across all keys. The
         * "info_api_fallback_duration" keys do not contain this text and are kept.
         */
        @JvmStatic
        fun removeInfoApiFallbackTime() {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                // filter builds a separate list, so the removals in the loop do not change the
                // collection being looped over. Each key gets its own edit and apply.
                val keys = prefs.all?.keys?.filter {
                    it.contains("info_api_fallback_time")
                } ?: return

                keys.forEach {
                    prefs.edit()
                        .remove(it)
                        .apply()
                }
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Removes the value saved by saveLaunchEventUrl, after which getLaunchEventUrl reads it as
         * unset.
         */
        fun removeLaunchEventUrl(appId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("launch_event_url$appId")
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Deletes the daily counters for every appId. The first match already covers the interval
         * keys, because they contain "playback_frequency".
         */
        @JvmStatic
        fun removePlaybackFrequencyInfo() {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val keys = prefs.all?.keys?.filter {
                    it.contains("playback_frequency") || it.contains("playback_frequency_interval")
                } ?: return

                keys.forEach {
                    prefs.edit()
                        .remove(it)
                        .apply()
                }
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Removes the migrated flag that isPreviousVersionUseInfoApi reads.
         */
        @JvmStatic
        fun removePreviousVersionUseInfoApi(appId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("previous_version_is_use_info_api$appId")
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Removes the value saved by saveSevereEventUrl for this appId.
         */
        fun removeSevereEventUrl(appId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val editor = prefs.edit()
                editor.remove("severe_event_url$appId")
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Migrates the per-app flags. Every "is_use_info_api" key is deleted, and each one that
         * held true is recorded under a new name built from the whole key.
         */
        @JvmStatic
        fun removeUseInfoApi() {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val isUseInfoApiAppIdList = mutableListOf<String>()
                val keys = prefs.all?.keys?.filter {
                    it.contains("is_use_info_api")
                } ?: return

                keys.forEach {
                    if (GlossomAdsPreferencesUtil.getBoolean(AdfurikunSdk.getFilePreferences(), it, false)) {
                        // true が保存されていたキーを記録する
                        isUseInfoApiAppIdList.add(it)
                    }
                    prefs.edit()
                        .remove(it)
                        .apply()
                }
                isUseInfoApiAppIdList.forEach {
                    val editor = prefs.edit()
                    // The new key is "previous_version_" plus the old key. For example,
                    // "is_use_info_api" + "A1" becomes "previous_version_is_use_info_api" + "A1",
                    // which is the key isPreviousVersionUseInfoApi reads for appId "A1".
                    GlossomAdsPreferencesUtil.setBoolean(prefs, "previous_version_$it", true)
                    editor.apply()
                }

            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Copies the shared set, adds appId and writes it back. Adding an appId that is already
         * present changes nothing.
         */
        fun saveAdfAutoLoadModeCache(appId: String) {
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val cacheList = HashSet<String>(prefs.getStringSet("adf_auto_load_mode_cache", HashSet()) ?: HashSet())
                cacheList.add(appId)
                val editor = prefs.edit()
                editor.putStringSet("adf_auto_load_mode_cache", cacheList)
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * A blank appId is ignored. Otherwise it is added to the one crash set that isAdfCrashFlg
         * checks.
         */
        @JvmStatic
        fun saveAdfCrashFlg(appId: String?) {
            try {
                if (appId.isNullOrBlank()) {
                    return
                }
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val crashList = HashSet<String>(prefs.getStringSet("adf_crash_flg", HashSet()) ?: HashSet())
                crashList.add(appId)
                val editor = prefs.edit()
                editor.putStringSet("adf_crash_flg", crashList)
                editor.apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Makes and stores a random UUID only while AdfurikunSdk reports a current activity.
         * Otherwise it stores nothing and returns an empty string.
         */
        @JvmStatic
        fun saveAdfTrackingId(): String {
            if (AdfurikunSdk.getCurrentActivity() != null) {
                val trackingId = UUID.randomUUID().toString()
                if (trackingId != null) {
                    GlossomAdsPreferencesUtil.setString(AdfurikunSdk.getFilePreferences(), "adf_tracking_id", trackingId)
                    return trackingId
                }
            }
            return ""
        }

        // アドネットワーク状態を保持
        @Synchronized
        fun saveAdnwState(appId: String, adnwKey: String, state: AdnwState) {
            // Builds on the in-memory set for appId, starting an empty one when the entry is null.
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                if (adnwStateSet[appId] == null) {
                    adnwStateSet[appId] = mutableSetOf()
                }
                val set = adnwStateSet[appId] ?: return
                // Drops any earlier entry for this adnwKey, so each network keeps one state per
                // appId.
                val mutableSet = set.filter {
                    !it.contains("$adnwKey#")
                }.toMutableSet()
                // アプリKeyと広告状態とUNIXTIMEを組み合わせて、setで保持
                val timeStamp = Util.getUNIXTime()
                // For example, adnwKey "k1", state PLAYING and time 1234 give "k1#playing#1234".
                mutableSet.add("$adnwKey#${state.value}#$timeStamp")
                val editor = prefs.edit()
                editor.putStringSet("adnw_state$appId", mutableSet)
                editor.apply()
                // The in-memory copy is updated after the write, so the next call builds on this
                // set.
                adnwStateSet[appId] = mutableSet
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Writes the fixed version string that getCurrentSdkVersion returns.
         */
        @JvmStatic
        fun saveCurrentSdkVersion() {
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setString(prefs, "current_sdk_version", "4.1.0")
        }

        /**
         * Read back by getEventMaxFileSize.
         */
        @JvmStatic
        fun saveEventMaxFileSize(maxFileSize: Float) {
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setFloat(prefs, "event_max_file_size", maxFileSize)
        }

        /**
         * Read back by getEventMaxQueueingSize.
         */
        @JvmStatic
        fun saveEventMaxQueueingSize(maxQueueingSize: Int) {
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setInt(prefs, "max_queuing_event_count", maxQueueingSize)
        }

        /**
         * Uses the "ad_last_time_" key, with an underscore before appId, that getGetInfoUpdateTime
         * reads.
         */
        @JvmStatic
        fun saveGetInfoUpdateTime(appId: String, time: Long) {
            GlossomAdsPreferencesUtil.setLong(AdfurikunSdk.getFilePreferences(), "ad_last_time_$appId", time)
        }

        /**
         * Stores today's date as an eight-digit string in the yyyyMMdd pattern. Each impression
         * overwrites it, so it holds the day of the latest one.
         */
        fun saveInHouseAdLastImpDate() {
            try {
                val dateFmt = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
                GlossomAdsPreferencesUtil.setString(AdfurikunSdk.getFilePreferences(), "inhouse_ad_last_imp_date", dateFmt)
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * A null duration stores 60 * 60, in seconds. saveInfoApiFallbackTime reads it later.
         */
        @JvmStatic
        fun saveInfoApiFallbackDuration(appId: String, time: Int?) {
            GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.getFilePreferences(), "info_api_fallback_duration$appId", time ?: 60 * 60)
        }

        /**
         * Stores an absolute deadline: now in milliseconds plus the saved duration, which defaults
         * to 3600 seconds. For example, a duration of 3600 adds 3,600,000 ms. 1000L makes the
         * product a Long, so a large duration does not overflow Int.
         */
        @JvmStatic
        fun saveInfoApiFallbackTime(appId: String) {
            val duration = GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.getFilePreferences(), "info_api_fallback_duration$appId", 60 * 60)
            GlossomAdsPreferencesUtil.setLong(AdfurikunSdk.getFilePreferences(), "info_api_fallback_time$appId", System.currentTimeMillis() + duration * 1000L)
        }

        /**
         * Read back by getLaunchEventUrl and cleared by removeLaunchEventUrl.
         */
        @JvmStatic
        fun saveLaunchEventUrl(appId: String, url: String) {
            GlossomAdsPreferencesUtil.setString(AdfurikunSdk.getFilePreferences(), "launch_event_url$appId", url)
        }

        /**
         * Adds one to today's play count for appId. A missing entry, or one dated another day,
         * restarts the count at 1. For example, {"date":D,"count":2} becomes count 3 on day D and
         * count 1 on any other day.
         */
        @JvmStatic
        fun savePlaybackFrequency(appId: String?) {
            if (appId.isNullOrBlank()) {
                return
            }
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val newData = JSONObject()
                val today = Util.getFrequencyDate()
                val dataStr = prefs.getString("playback_frequency$appId", "") ?: ""
                val count = if (dataStr.isNotBlank()) {
                    val oldData = JSONObject(dataStr)
                    if (today == oldData.optInt("date", 0)) {
                        oldData.optInt("count", 0) + 1
                    } else {
                        1
                    }
                } else {
                    1
                }
                newData.put("date", today)
                newData.put("count", count)
                prefs.edit()
                    .putString("playback_frequency$appId", newData.toString())
                    .apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Works the same as savePlaybackFrequency under the interval key, which
         * getPlaybackFrequencyInterval reads.
         */
        @JvmStatic
        fun savePlaybackFrequencyInterval(appId: String?) {
            if (appId.isNullOrBlank()) {
                return
            }
            try {
                val prefs = AdfurikunSdk.getFilePreferences() ?: return
                val newData = JSONObject()
                val today = Util.getFrequencyDate()
                val dataStr = prefs.getString("playback_frequency_interval$appId", "") ?: ""
                val count = if (dataStr.isNotBlank()) {
                    val oldData = JSONObject(dataStr)
                    if (today == oldData.optInt("date", 0)) {
                        oldData.optInt("count", 0) + 1
                    } else {
                        1
                    }
                } else {
                    1
                }
                newData.put("date", today)
                newData.put("count", count)
                prefs.edit()
                    .putString("playback_frequency_interval$appId", newData.toString())
                    .apply()
            } catch (e: Exception) {
                // do nothing
            }
        }

        /**
         * Overwrites any earlier id, so isRTBAdPlayedContentId only matches the latest one.
         */
        @JvmStatic
        fun saveRTBAdPlayedContentId(appId: String, contentId: String) {
            GlossomAdsPreferencesUtil.setString(AdfurikunSdk.getFilePreferences(), "rtb_ad_played_content_id$appId", contentId)
        }

        /**
         * Read back by getRemainQueuePercentage.
         */
        @JvmStatic
        fun saveRemainQueuePercentage(remainQueuePercentage: Int) {
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setInt(prefs, "event_remain_queue_percentage", remainQueuePercentage)
        }

        /**
         * Read back by getResendMinInterval.
         */
        @JvmStatic
        fun saveResendMinInterval(resendMinInterval: Int) {
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setInt(prefs, "event_resend_min_interval", resendMinInterval)
        }

        /**
         * Read back by getRetryCountForRemove.
         */
        @JvmStatic
        fun saveRetryCountForRemove(retryCountForRemove: Int) {
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setInt(prefs, "event_retry_count_for_remove", retryCountForRemove)
        }

        // サーバからのレスポンスに設定されたセッションIDを保持
        fun saveSessionId(appId: String, sessionId: String) {
            // Keeps one session id per appId and overwrites any earlier one.
            val prefs = AdfurikunSdk.getFilePreferences()
            GlossomAdsPreferencesUtil.setString(prefs, "session_id$appId", sessionId)
        }

        /**
         * Read back by getSevereEventUrl and cleared by removeSevereEventUrl.
         */
        @JvmStatic
        fun saveSevereEventUrl(appId: String, url: String) {
            GlossomAdsPreferencesUtil.setString(AdfurikunSdk.getFilePreferences(), "severe_event_url$appId", url)
        }

        /**
         * An empty path or empty content writes nothing. Missing parent folders are created first.
         * FileOutputStream then truncates any existing file, and the text is written as UTF-8,
         * which is the encoding loadStringFile reads.
         */
        @JvmStatic
        fun saveStringFile(path: String, str: String) {
            if (path.isEmpty() || str.isEmpty()) {
                return
            }
            val file = File(path)
            file.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            try {
                val writer = PrintWriter(OutputStreamWriter(FileOutputStream(file), "UTF-8"))
                writer.write(str)
                writer.close()
            } catch (e: FileNotFoundException) {
                // do nothing
            } catch (e: UnsupportedEncodingException) {
                // do nothing
            }
        }

        /**
         * Stored per appId. removeUseInfoApi later deletes these keys and keeps a true value under
         * the previous_version key.
         */
        @JvmStatic
        fun saveUseInfoApi(appId: String, isUseInfoApi: Boolean) {
            GlossomAdsPreferencesUtil.setBoolean(AdfurikunSdk.getFilePreferences(), "is_use_info_api$appId", isUseInfoApi)
        }

        /**
         * Sets the close time only when a record exists for the same network key. A null or
         * different key logs a warning and writes nothing.
         */
        fun setCloseTimeInfo(appId: String?, adnetworkKey: String?) {
            val current = getFullscreenAdTimeInfo(appId)
            if (current == null || current.adnetworkKey != adnetworkKey) {
                LogUtil.w("adfurikun", "Not found play start time info")
                return
            }
            current.closeTime = Date()
            saveFullscreenAdTimeInfo(appId, current)
        }

        /**
         * Sets the finish time under the same key-match rule as setCloseTimeInfo.
         */
        fun setPlayCompleteTimeInfo(appId: String?, adnetworkKey: String?) {
            val current = getFullscreenAdTimeInfo(appId)
            if (current == null || current.adnetworkKey != adnetworkKey) {
                LogUtil.w("adfurikun", "Not found play start time info")
                return
            }
            current.finishTime = Date()
            saveFullscreenAdTimeInfo(appId, current)
        }

        /**
         * If no record exists for this network key, the old record is cleared and replaced by one
         * that holds only the fail time. Otherwise the fail time is added to the existing record.
         */
        fun setPlayFailTimeInfo(appId: String?, adnetworkKey: String?) {
            val current = getFullscreenAdTimeInfo(appId)
            if (current == null || current.adnetworkKey != adnetworkKey) {
                clearFullscreenAdStatusTime(appId)
                saveFullscreenAdTimeInfo(appId, FullscreenAdTimeInfo(adnetworkKey ?: "", playFailTime = Date()))
                return
            }
            current.playFailTime = Date()
            saveFullscreenAdTimeInfo(appId, current)
        }

        /**
         * Replaces the whole record, so any finish, close or fail time from an earlier play is
         * dropped. A null network key is stored as an empty string.
         */
        fun setPlayStartTimeInfo(appId: String?, adnetworkKey: String?) {
            saveFullscreenAdTimeInfo(appId, FullscreenAdTimeInfo(adnetworkKey ?: "", playStartTime = Date()))
        }
    }
}
