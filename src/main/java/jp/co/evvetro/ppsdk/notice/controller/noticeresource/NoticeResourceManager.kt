/*
 * Keeps the local notice database in step with the notice files listed under an S3 prefix derived
 * from the app's package name. A periodic task, an S3-resource callback and a disabled-to-enabled
 * state change all lead to updateNoticeResource and then fetchUserInfo. After both succeed, the
 * current app-setting update time is stored as "notice_update_last_time", so that the same time is
 * not processed again. syncNoticeResources walks the paged S3 index and the paged DB rows
 * together, comparing paths as strings, queues downloads for new or changed files, deletes rows
 * missing from S3, and then registers what it downloaded. The companion lock serializes syncs and
 * user-info fetches, and noticeEnabled gates every update.
 */
package jp.co.evvetro.ppsdk.notice.controller.noticeresource

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeResourceManagerIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeS3FilePathEntity

import org.json.JSONException
import org.json.JSONObject

class NoticeResourceManager(
    internal val sdkContext: PP3CSDKContextIF,
    private val noticeContext: PP3NNoticeContextIF
) : PP3NNoticeResourceManagerIF {

    companion object{
        /**
         * Lives in the companion, so it is shared by every instance; updateNoticeResource and
         * fetchUserInfo both lock on it, so the task, the callback and the state change cannot run
         * overlapping syncs.
         */
        private val lock = Any()
        /**
         * Also shared by every instance and only assigned in updateState. It starts false, so the
         * task and the callback do nothing until updateState reads an enabled state.
         */
        internal var noticeEnabled: Boolean = false

        const val PREF_FILE_NAME = "jp.evvetro.ppsdk3.pp3n_notice_resource"
        const val PREF_KEY_NOTICE_EXECUTION_TIME = "notice_execution_time"
        /**
         * True once any stored or downloaded notice has a "conditions" key. fetchUserInfo calls
         * the user-info API only while it is true, and each update clears it before syncing.
         */
        const val PREF_KEY_CONDITION_NOTICE_FLAG = "conditional_notice_flg"

        /**
         * Records when the periodic task last finished; UpdateNoticeResourceTask reads it to skip
         * runs inside the update interval. apply() writes in the background.
         */
        fun saveExecutionTime(manager: NoticeResourceManager, time: Long){
            manager.sdkContext.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(PREF_KEY_NOTICE_EXECUTION_TIME, time).apply()
        }

    }

    /**
     * Each construction registers its own task and callback with the SDK. Both check noticeEnabled
     * first, so neither does anything until updateState enables notices.
     */
    init {
        val task = UpdateNoticeResourceTask(sdkContext, this)
        val taskManager = sdkContext.taskManager
        taskManager.addTask(task, true)

        //通知リソース更新コールバック設定
        sdkContext.s3ResourceManager.addNoticeCallback(
            "PP3NNoticeResourceManager_CallBack"
        ) { updateNoticeResourceCallback() }

    }

    /**
     * Returns NoProcessing when notices are disabled or the app setting's update time equals the
     * stored last time. Otherwise it clears the conditional flag, syncs, and maps the sync result
     * to Success or Failure. It never writes "notice_update_last_time" itself: callers do that
     * only after fetchUserInfo also succeeds, so a failed user-info fetch makes the next trigger
     * redo the sync. Example: after a success with time 1000 is stored, a call while the setting
     * is still 1000 returns NoProcessing.
     */
    fun updateNoticeResource(): UpdateResult {
        synchronized(lock) {
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "通知リソース更新開始",
                null
            )

            // 通知state確認:中断処理
            if (!noticeEnabled) {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug",
                    "通知リソース更新中断(ステータス)",
                    null
                )

                return UpdateResult.NoProcessing
            }

            // 前回更新時と更新日付が変化なし、更新不要
            val appActiveTime = sdkContext.appSettingAccessor.noticeResourceUpdateTime
            val lastNoticeUpdateTime = sdkContext.sharePreferenceAccessor.getLong(
                "notice_update_last_time", 0
            )
            if (appActiveTime == lastNoticeUpdateTime) {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug",
                    "通知リソース更新中断(更新日付に変化無し、更新不要)",
                    null
                )

                return UpdateResult.NoProcessing
            }

            // Cleared first because the sync sets it again for every unchanged or downloaded
            // notice that has "conditions"; without the reset, a flag left over from removed
            // notices would keep triggering user-info requests.
            setConditionalNoticeFlag(false)

            val insertResult = syncNoticeResources()

            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "通知リソース更新終了",
                null
            )

            return if(insertResult) UpdateResult.Success else UpdateResult.Failure
        }

    }

    /**
     * Posted by updateState onto the SDK thread. Every exception is swallowed, and the last update
     * time is saved only when the update returns Success and fetchUserInfo returns true;
     * NoProcessing and Failure leave it unchanged.
     */
    private fun runUpdateAsync() {
        try {
            var result = false

            try {
                val updateResult = updateNoticeResource()
                if (updateResult == UpdateResult.Success) {
                    result = fetchUserInfo()
                }

            } catch (e: Exception) {
            }
            //直前処理で問題がなければ、最終通知リソース更新情報をPreferenceに保存
            if (result) {
                sdkContext.sharePreferenceAccessor.putLong(
                    "notice_update_last_time",
                    sdkContext.appSettingAccessor.noticeResourceUpdateTime
                )
            }


        } catch (e: Exception) {
        }

    }

    /**
     * Returns false only when notices are disabled or an exception escapes. A Failure or
     * NoProcessing result still returns true, and simply skips saving the last update time.
     */
    private fun updateNoticeResourceCallback(): Boolean {
        try {
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "通知リソース更新コールバック 開始",
                null
            )

            // 通知state確認:中断処理
            if (!noticeEnabled) {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug",
                    "通知リソースコールバック中断(ステータス)",
                    null
                )

                return false
            }

            val updateResult = updateNoticeResource()
            // Short-circuit: fetchUserInfo runs only after a Success, so the user-info request is
            // not made when nothing was synced.
            if(updateResult == UpdateResult.Success && fetchUserInfo()) {
                sdkContext.sharePreferenceAccessor.putLong(
                    "notice_update_last_time",
                    sdkContext.appSettingAccessor.noticeResourceUpdateTime
                )
            }

            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "通知リソース更新コールバック 終了",
                null
            )

            return true
        } catch (e: Exception) {
            return false
        }

    }

    private fun setConditionalNoticeFlag(flag: Boolean){
        sdkContext.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREF_KEY_CONDITION_NOTICE_FLAG, flag).apply()
    }

    /**
     * Merges two sequences: S3 index pages of up to one listing each, and DB rows fetched 1000 at
     * a time after lastS3Key. The head of each sequence is compared every pass. The result is true
     * only if both run out together and no later download or registration fails. Any break leaves
     * it false, but the URLs queued before the break are still downloaded and registered.
     */
    private fun syncNoticeResources(): Boolean {
        var indexArray: MutableList<PP3CS3IndexDataEntity>? = mutableListOf()
        val bucketName =
            "android/${sdkContext.applicationContext.packageName}".toByteArray()
        // The S3 folder is the SHA-256 of "android/<package>" as 64 hex chars, which gives
        // "ppsdk3-s3/<64 hex>/notice/list/".
        val hash = MessageDigest.getInstance("SHA-256")
        val hashBucketName =
            hash.digest(bucketName).joinToString("", transform = HexFormatter)
        val s3Prefix = "ppsdk3-s3/$hashBucketName/notice/list/"
        var s3Key: String? = null
        var lastS3Key: String? = null
        var urls = mutableListOf<PP3CS3Obj>()
        var prefix = ""
        var page = 0
        // Starts true so that the first pass fetches index page 1.
        var isTruncated = true
        var dbEntryArray: MutableList<PP3NNoticeS3FilePathEntity>? = null
        // Stays 1 until a DB page comes back with fewer than 1000 rows, which marks the DB side as
        // exhausted.
        var dbRemain = 1
        var insertResult = false
        var appFrequencyS3LastModified : Long = 0

        //ListObject取得
        val objTime = sdkContext.appSettingAccessor.noticeResourceUpdateTime
        val objUUID = sdkContext.userDataAccessor.uuid
        // Appended to every fetched URL; it is stripped again at the "?" before a path is stored,
        // so stored paths never carry it.
        val paramUrl = "?t=${objTime}&uuid=${objUUID}"

        mainloop@ while (true) {

            // The next page is fetched only when the current one is used up and the previous
            // listing said more remain. Pages are numbered from index1; a null listing breaks the
            // loop with a false result.
            if (indexArray?.size == 0 && isTruncated) {
                page++
                val fetchURL = "${s3Prefix}index${page}.json.gz${paramUrl}"
                val s3Index: PP3CS3ObjIndex = sdkContext.s3ResourceAccessor.listObjects(fetchURL)
                    ?: break

                isTruncated = s3Index.isTruncated
                prefix = s3Index.prefix
                indexArray = s3Index.files
            }
            // && binds tighter than ||, so this reads as null, or else (empty and more remain). On
            // the first pass dbEntryArray is null, so rows are read from the start with lastS3Key
            // null.
            if (dbEntryArray == null || dbEntryArray.size == 0 && dbRemain != 0) {
                dbEntryArray = noticeContext.noticeDBAccessor.getNoticeS3FilePathDataList(lastS3Key, 1000)
                if (dbEntryArray == null){break@mainloop}
                if (dbEntryArray.size < 1000) {dbRemain = 0}
            }
            // This is the only way to a true result: no index entries left, no more pages, and no
            // DB rows left.
            if (indexArray?.size == 0 && !isTruncated && dbEntryArray.size == 0 && dbRemain == 0) {
                //match all complete
                insertResult = true
                break@mainloop
            }

            // Keys ending in "/" are folder entries, so they are dropped without touching the DB
            // side.
            if (indexArray?.size!! > 0 && indexArray.get(0).s3Key.endsWith("/")) {
                indexArray?.removeAt(0)
                continue
            } else {
                // An empty index gives a null key, which the later branches treat as S3 exhausted.
                // The full prefix plus key matches the stored noticeS3FilePath format, so the two
                // compare directly.
                s3Key = if (indexArray.size > 0) { prefix + indexArray.get(0).s3Key } else { null }
            }

            var s3FilePath: String? = if (dbEntryArray.size > 0) { dbEntryArray.get(0).noticeS3FilePath } else { null }

            //appfrequency.json.gz処理
            if (s3Key != null && s3Key.endsWith("appfrequency.json.gz")) {
                var appFrequency = noticeContext.appFrequencyAccessor.getAppFrequency()
                var appFrequencyS3LastModifiedDb : Long? = null
                if (appFrequency != null) {
                    appFrequencyS3LastModifiedDb = noticeContext.appFrequencyAccessor.getAppFrequencyTime()
                }
                // Kept outside the loop because the download callback passes it to setAppFrequency
                // as the file's time.
                appFrequencyS3LastModified = indexArray.get(0).fileLastModified.toLong()
                if (appFrequency == null) {
                    //初回登録
                    val indexUrl = "$prefix${indexArray[0].s3Key}$paramUrl"
                    var obj = PP3CS3Obj(indexUrl, indexArray[0].fileLastModified)
                    urls.add(obj)
                } else if (appFrequencyS3LastModifiedDb != null && appFrequencyS3LastModifiedDb != appFrequencyS3LastModified) {
                    //更新
                    val indexUrl = "$prefix${indexArray[0].s3Key}$paramUrl"
                    var obj = PP3CS3Obj(indexUrl, indexArray[0].fileLastModified)
                    urls.add(obj)
                }
                //appfrequency.json.gz処理のため、前処理　削除
                indexArray?.removeAt(0)
                continue
            }

            // Stored times ending in "Z" are ISO UTC strings and are rewritten to epoch
            // milliseconds, so the comparison with the index's fileLastModified further down
            // works. Example: a time 1.5 s after the epoch becomes "1500". A parse failure yields
            // "", which never matches and so forces a re-download. Only the in-memory entry is
            // changed.
            if (s3FilePath != null && dbEntryArray?.get(0)?.lastUpdateTime!!.contains("Z")){
                //S3 の日付を DB に保存するための形式に修正
                val updateDate = dbEntryArray?.get(0)?.lastUpdateTime
                var formattedDate: String? = null
                try {
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    formatter.timeZone = TimeZone.getTimeZone("UTC")
                    val date = formatter.parse(updateDate)
                    if (date != null) {
                        formattedDate = date.time.toString()
                    }
                } catch (e: Exception) {
                    formattedDate = null
                }
                dbEntryArray?.get(0)?.lastUpdateTime = formattedDate ?: ""

            }


            // New file: the S3 key sorts before the DB path, or the DB side is empty. Example: S3
            // ".../1.json.gz" with DB ".../2.json.gz" queues 1 and advances only the index.
            if(
                (s3FilePath == null && s3Key != null) ||
                (s3FilePath != null && s3Key != null && s3Key < s3FilePath)
            ) {
                //新規登録
                val indexUrl = "$prefix${indexArray.get(0).s3Key}${paramUrl}"
                var obj = PP3CS3Obj(indexUrl, indexArray[0].fileLastModified)
                urls.add(obj)
                lastS3Key = s3Key
                indexArray?.removeAt(0)

            } else if (
                (s3Key == null && s3FilePath != null) ||
                (s3FilePath != null && s3Key != null && s3Key > s3FilePath)
            ) {
                //削除処理
                val delete_result = noticeContext.noticeDBAccessor.deleteNoticeDataByNoticeS3FilePath(s3FilePath)
                if(delete_result) {
                    dbEntryArray.removeAt(0)
                } else {
                    //DB処理エラー処理
                    break@mainloop
                }

            } else if (indexArray?.get(0)?.fileLastModified != dbEntryArray?.get(0)?.lastUpdateTime) {
                //更新処理
                val indexUrl = "$prefix${indexArray?.get(0)?.s3Key}${paramUrl}"
                var obj = PP3CS3Obj(indexUrl, indexArray[0].fileLastModified)
                urls.add(obj)
                lastS3Key = s3Key
                indexArray?.removeAt(0)
                dbEntryArray.removeAt(0)
            } else if (sdkContext.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_KEY_CONDITION_NOTICE_FLAG, false)) {
                lastS3Key = s3Key
                indexArray?.removeAt(0)
                dbEntryArray.removeAt(0)
            } else {
                // Unchanged file while the flag is still false: the stored notice is read to see
                // if it has "conditions". The ID is the key without ".json.gz", so "123.json.gz"
                // gives 123. A missing row ends the sync with false.
                val noticeId = indexArray?.get(0)?.s3Key?.removeSuffix(".json.gz")
                val noticeIdFromDB = noticeContext.noticeDBAccessor.getNoticeDataByNoticeID(noticeId!!.toInt())
                if (noticeIdFromDB == null) {
                    break@mainloop
                }
                if (JSONObject(noticeIdFromDB.noticeData).has("conditions")) {
                    setConditionalNoticeFlag(true)
                }

                lastS3Key = s3Key
                indexArray?.removeAt(0)
                dbEntryArray.removeAt(0)

            }
        }

        // Every queued URL is fetched in one batch. Each callback can only lower insertResult: a
        // null body or a failed registration sets it false. Malformed JSON is logged and skipped
        // without failing, and a bad appfrequency file is only logged.
        sdkContext.s3ResourceAccessor.getMultiObj(ArrayList(urls)) { url, json ->
            if (json == null) {
                insertResult = false
                return@getMultiObj
            }

            if ((url.url).contains("appfrequency.json.gz")) {
                val regResult = noticeContext.appFrequencyAccessor.setAppFrequency(json, appFrequencyS3LastModified)
                if (regResult == false) {
                    sdkContext.debugLogGenerator.generateDebugLog(
                        "debug",
                        "異常なアプリフリークエンシーファイル：${url.url}",
                        null
                    )
                }
                return@getMultiObj
            } else {
                try {
                    val jsonEncode = JSONObject(json)
                    // Only the first element of "notices" in each file is registered.
                    val noticeData = jsonEncode.getJSONArray("notices").getJSONObject(0)

                    if (sdkContext.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_KEY_CONDITION_NOTICE_FLAG, false) == false && noticeData.has("conditions")) {
                        setConditionalNoticeFlag(true)
                    }

                    // The query part is removed so that the stored path equals prefix plus key,
                    // the form the next merge compares against.
                    val fileIndex = (url.url).indexOf("?")
                    val validUrl: String = if (fileIndex != -1) {
                        url.url.substring(0 until fileIndex)
                    } else {
                        url.url
                    }
                    val noticeDB = PP3NNoticeDBEntity()
                    noticeDB.noticeID = noticeData.getInt("id")
                    noticeDB.noticeData = noticeData.toString()
                    noticeDB.noticeS3FilePath = validUrl
                    // Stores the listed fileLastModified, which the next sync compares against the
                    // index to detect changes.
                    noticeDB.lastUpdateTime = url.s3FileLastModified
                    val regResult = noticeContext.noticeDBAccessor.registerNoticeData(noticeDB)
                    if (regResult == null || regResult < 1) {
                        //登録に問題があった場合の処理
                        insertResult = false
                    }
                } catch (jsonErr: JSONException) {
                    sdkContext.debugLogGenerator.generateDebugLog(
                        "debug",
                        "通知リソースの登録をスキップ(ファイル異常)：${url}.url",
                        null
                    )
                } catch (e: Exception) {
                    insertResult = false
                }
            }
        }

        return insertResult
    }

    /**
     * Returns true without any network call while the conditional flag is false. Otherwise it
     * calls the API under the lock: "200" with a body succeeds only if setUserInfo accepts it,
     * "200" with a null body counts as success, and any other code is logged and returns false.
     */
    internal fun fetchUserInfo(): Boolean {
        if (sdkContext.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_KEY_CONDITION_NOTICE_FLAG, false) == false) {
            return true
        }

        synchronized(lock) {
            val resp = sdkContext.networkAccessor.requestGetUserInfo(PP3CNetworkAccessorIF.getUserInfoUrl(), sdkContext.applicationContext.packageName, sdkContext.appSettingAccessor.appAuthKey)

            if (resp.first == "200") {
                if (resp.second != null) {
                    if (!noticeContext.noticeUserInfoAccessor.setUserInfo(resp.second?:"")) { return false }
                }

                return true
            } else {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug",
                    "ユーザー情報取得API 取得失敗(Code:${resp.first}, Data:${resp.second})",
                    null
                )
            }
        }

        return false
    }

    /**
     * An update is posted to the SDK thread only on a disabled-to-enabled change; repeated enabled
     * reports do nothing. If the thread has no looper yet, nothing is posted. Disabling just makes
     * the other entry points stop at their checks.
     */
    override fun updateState(sdkThread: HandlerThread) {
        val previousEnabled = noticeEnabled
        noticeEnabled = noticeContext.noticeStateAccessor.getNoticeState()
        // 通知が無効から有効に変わった時のみ更新を実行
        if (!previousEnabled && noticeEnabled) {
            sdkThread.looper?.let {
                val h = Handler(it)
                h.post {
                    runUpdateAsync()
                }
            }
        }
    }

}
