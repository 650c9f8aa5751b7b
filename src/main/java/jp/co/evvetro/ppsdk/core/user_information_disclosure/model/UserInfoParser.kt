/*
 * Turns the JSON text in jsonRef into a UserInfoEntity and writes it to resultRef. A null input
 * leaves resultRef untouched, an empty string yields the repository's error entity, and any other
 * input goes through parse.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import android.text.TextUtils
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.UserInfoEntity
import jp.co.evvetro.ppsdk.core.util.JsonHelper
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * JSONデータをパースするクラス.
 */
class UserInfoParser(
    private val jsonRef: Ref.ObjectRef<String?>,
    private val repository: UserInfoRepository,
    private val resultRef: Ref.ObjectRef<UserInfoEntity?>
) {
    fun invoke() {
        val json = jsonRef.element ?: return
        resultRef.element = if (TextUtils.isEmpty(json)) {
            UserInfoRepository.createErrorInfo()
        } else {
            parse(json)
        }
    }

    private fun parse(json: String?): UserInfoEntity {
        val info = UserInfoEntity()
        try {
            val jsonObject = JSONObject(json!!)
            // status_code counts only when the key is present and non-null; otherwise it becomes
            // -1, which fails the check below.
            val statusCode =
                if (!jsonObject.isNull("status_code") && jsonObject.has("status_code"))
                    jsonObject.getInt("status_code")
                else -1
            // Only status 2000 is accepted. For example,
            // {"status_code":2000,"data":{"title":"T","content":"C"}} yields an entity with title
            // T and content C, and the other fields get whatever JsonHelper.optString returns for
            // missing keys.
            if (2000 == statusCode) {
                val data = jsonObject.getJSONObject("data")
                info.title = JsonHelper.optString("title", data)
                info.content = JsonHelper.optString("content", data)
                // content is the only required field; without it the error entity replaces the
                // whole result, and any title already read is discarded.
                if (info.content != null) {
                    info.imageUrl = JsonHelper.optString("image_url", data)
                    info.supplement = JsonHelper.optString("supplement", data)
                    info.link = JsonHelper.optString("link", data)
                    info.linkText = JsonHelper.optString("link_text", data)
                } else {
                    return UserInfoRepository.createErrorInfo()
                }
            } else {
                return UserInfoRepository.createErrorInfo()
            }
        } catch (e: java.lang.Exception) {
            e.message
            return UserInfoRepository.createErrorInfo()
        }
        return info
    }
}
