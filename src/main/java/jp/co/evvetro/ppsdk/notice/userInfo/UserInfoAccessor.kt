/*
 * Stores a raw user-attribute JSON string in a private SharedPreferences file and parses it back
 * into a PP3NUserInfoEntity when asked. setUserInfo saves the string exactly as given, without
 * checking it. getUserInfo requires status_code and created, and optionally extracts the member
 * group IDs and the home, work and other area-tag lists.
 */
package jp.co.evvetro.ppsdk.notice.userInfo

import android.content.Context
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeUserInfoAccessorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NUserInfoEntity
import org.json.JSONObject

/**
 * ユーザ属性取得IF実装
 */
class UserInfoAccessor(private val context: Context) : PP3NNoticeUserInfoAccessorIF {
    companion object {
        private const val SHARED_PREFERENCES_NAME = "jp.evvetro.ppsdk3.pp3n_user_info"
        private const val SHARED_PREFS_KEY_APP_U_INFO = "user_info"
    }

    /**
     * ユーザ属性の取得
     *
     * @return 取得結果（解析できない場合は null）
     */
    override fun getUserInfo(): PP3NUserInfoEntity? {
        val preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE)
        val userInfoEntity = preferences.getString(SHARED_PREFS_KEY_APP_U_INFO, "")
        if (userInfoEntity != null) {
            // Any failure while parsing ends in the null return below. Examples are a missing
            // status_code or created, or an object where an array is expected.
            try {
                val jsonObject = JSONObject(userInfoEntity)
                val statusCode = jsonObject.getInt("status_code")
                val createTime = jsonObject.getLong("created")
                // Each list stays null when its key is absent, so callers can tell a missing list
                // from an empty one.
                var userInfoArray: Array<String>? = null
                var homeArray: Array<String>? = null
                var workArray: Array<String>? = null
                var otherArray: Array<String>? = null
                if (jsonObject.has("userinfo")) {
                    val userInfo = jsonObject.getJSONObject("userinfo")
                    if (userInfo.has("poi_geoareatag_id")) {
                        val poiGeoAreaTagId = userInfo.getJSONObject("poi_geoareatag_id")
                        if (poiGeoAreaTagId.has("home")) {
                            val home = poiGeoAreaTagId.getJSONArray("home")
                            // Each JSON array is copied element by element. getString turns
                            // non-string elements into text, so 12 becomes "12".
                            homeArray = Array(home.length()) { home.getString(it) }
                        }
                        if (poiGeoAreaTagId.has("work")) {
                            val work = poiGeoAreaTagId.getJSONArray("work")
                            workArray = Array(work.length()) { work.getString(it) }
                        }
                        if (poiGeoAreaTagId.has("other")) {
                            val other = poiGeoAreaTagId.getJSONArray("other")
                            otherArray = Array(other.length()) { other.getString(it) }
                        }
                    }
                    if (userInfo.has("member_group_id")) {
                        val groupId = userInfo.getJSONArray("member_group_id")
                        userInfoArray = Array(groupId.length()) { groupId.getString(it) }
                    }
                }
                // The constructor takes work, home and other before the group IDs, which is not
                // the order in which they are parsed above.
                return PP3NUserInfoEntity(statusCode, createTime, workArray, homeArray, otherArray, userInfoArray)
            } catch (e: Exception) {}
        }
        return null
    }

    /**
     * ユーザ属性を保存する
     * 返却値は常にtrue（保存完了）
     *
     * @return 保存結果
     */
    override fun setUserInfo(userInfoData: String) :Boolean {
        // The string is saved unchecked, so malformed data shows up only later, as null from
        // getUserInfo.
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putString(SHARED_PREFS_KEY_APP_U_INFO, userInfoData).apply()
        return true
    }
}
