/*
 * Keeps a notice-frequency JSON object and the time it was saved in one private SharedPreferences
 * file, and maps that object back into a PP3NAppNoticeFrequency. setAppFrequency takes a full
 * response body. Only when its status_code is 2000 does it store the body's "frequency" object
 * together with the caller's updateTime. getAppFrequency later parses the stored object field by
 * field, and getAppFrequencyTime reads the saved time from the same file.
 */
package jp.co.evvetro.ppsdk.notice.frequency

import android.content.Context
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NAppFrequencyAccessorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NAppNoticeFrequency
import org.json.JSONObject

/**
 * 周期情報取得IF実装
 */
class AppFrequencyAccessor(val context: Context) : PP3NAppFrequencyAccessorIF {
    /**
     * Both the frequency JSON and its timestamp sit in this single preferences file, so the time
     * read by getAppFrequencyTime belongs to the value last written by setAppFrequency.
     */
    companion object {
        private const val SHARED_PREFERENCES_NAME = "jp.evvetro.ppsdk3.pp3n_app_frequency"
        private const val SHARED_PREFS_KEY_APP_FREQUENCY = "app_frequency"
        private const val SHARED_PREFS_KEY_FREQUENCY_FILE_TIMESTAMP = "frequency_file_timestamp"
    }

    /**
     * 周期情報の取得
     *
     * @return 取得結果（保存されていない場合は空の周期情報、エラー時は null）
     */
    override fun getAppFrequency(): PP3NAppNoticeFrequency? {
        try {
            val preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            // When nothing has been saved, or setAppFrequency has cleared the value, this returns
            // an empty model. Null is left for stored text that fails to parse.
            val appFrequency = preferences.getString(SHARED_PREFS_KEY_APP_FREQUENCY, null) ?: return PP3NAppNoticeFrequency()
            val body = JSONObject(appFrequency)
            val ngTime: JSONObject? = body.optJSONObject("ng_time")
            val model = PP3NAppNoticeFrequency()
            model.apply {
                // Each `as? Int` leaves its field null when the key is missing or the value is not
                // an Int, for example a quoted "5" or 1.5. A missing ng_time object leaves both
                // times null.
                maxNoticeCount = body.opt("max_notice_count") as? Int
                ngTimeStart = ngTime?.opt("start") as? String
                ngTimeEnd = ngTime?.opt("end") as? String
                userPushIntervalTime = body.opt("user_push_interval_time") as? Int
                pushLimit = body.opt("push_limit") as? Int
                pushInterval = body.opt("push_interval") as? Int
            }
            return model
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    /**
     * 周期情報ファイルのタイムスタンプを取得
     *
     * @return 取得結果
     */
    override fun getAppFrequencyTime(): Long? {
        val preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Returns 0 when no timestamp has been saved, so callers see 0 rather than null before the
        // first successful save.
        return preferences.getLong(SHARED_PREFS_KEY_FREQUENCY_FILE_TIMESTAMP, 0L)
    }

    /**
     * 周期情報とタイムスタンプを保存
     *
     * @return 保存した場合true
     */
    override fun setAppFrequency(frequency:String, updateTime:Long): Boolean {
        try {
            val body = JSONObject(frequency)
            val status = body.opt("status_code")
            // Only a body whose status_code equals the integer 2000 is stored. Any other status, a
            // missing code or unparseable text leaves the preferences unchanged and returns false.
            if (status == 2000) {
                val app = body.optJSONObject("frequency")
                if (app != null) {
                    context.getSharedPreferences(
                        SHARED_PREFERENCES_NAME,
                        Context.MODE_PRIVATE
                    )
                        .edit().putString(SHARED_PREFS_KEY_APP_FREQUENCY, app.toString()).apply()
                } else {
                    // Writing null removes the key, so a successful response without a frequency
                    // object makes getAppFrequency return an empty model.
                    context.getSharedPreferences(
                        SHARED_PREFERENCES_NAME,
                        Context.MODE_PRIVATE
                    )
                        .edit().putString(SHARED_PREFS_KEY_APP_FREQUENCY, null).apply()
                }
                // The timestamp is written by a separate apply after the frequency value, so it is
                // updated on every accepted response, whether or not it held a frequency object.
                context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .edit().putLong(SHARED_PREFS_KEY_FREQUENCY_FILE_TIMESTAMP, updateTime).apply()
                return true
            }
        }catch (e: Exception) {
            e.message
        }
        return false
    }
}
