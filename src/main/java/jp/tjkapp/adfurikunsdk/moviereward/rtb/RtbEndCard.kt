/*
 * Models the end card from its JSON section and decides whether it can be used. The parser fills
 * fields from the matching keys. A downloaded image file is attached later through setDlImagePath,
 * and isValid checks that file for static image resources.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File
import org.json.JSONObject

data class RtbEndCard (
    var width: Int = 0,
    var height: Int = 0,
    var click: String? = null,
    var resourceType: String? = null,
    var mimeType: String? = null,
    var resource: String? = null,
    var tracking: RtbTracking? = null,
) {
    /**
     * This field is declared outside the constructor, so equals, hashCode, copy and toString leave
     * it out.
     */
    var dlImagePath: File? = null

    /**
     * Example: resource "img/a.png" with contentUrl "a.png" stores the path. A null resource or a
     * URL that does not match leaves any earlier path unchanged.
     */
    fun setDlImagePath(path: File?, contentUrl: String) {
        // 取得済みの画像かどうか確認する
        if (resource?.contains(contentUrl) == true) {
            dlImagePath = path
        }
    }

    fun isEmptyResource(): Boolean {
        return resource.isNullOrBlank()
    }

    fun isValid(): Boolean {
        // Example: type "HTMLResource" with a resource string is valid without a file, while
        // "StaticResource" is valid only once dlImagePath points to an existing regular file.
        return when {
            // ダウンロードURLがないことは問題とみなさない
            isEmptyResource() -> true

            // 以下はダウンロードURLが存在する場合の設定で
            // 画像以外(html等)の場合は有効とみなす
            RtbConstants.RESOURCE_TYPE_STATIC != resourceType -> true

            // 画像は実際にダウンロードが成功したかを確認
            else -> dlImagePath?.isFile ?: false
        }
    }

    companion object {
        /**
         * Always returns an object. Blank input gives all defaults, and an exception partway
         * through keeps whatever fields were already set.
         */
        fun getRtbEndCard(jsonString: String?): RtbEndCard {
            val rtbEndCard = RtbEndCard()
            try {
                if (jsonString.isNullOrBlank()) return rtbEndCard
                val jsonObject = JSONObject(jsonString)
                for (key in jsonObject.keys()) {
                    when (key) {
                        RtbConstants.API_KEY_MIME_TYPE -> rtbEndCard.mimeType = jsonObject.optString(key)
                        RtbConstants.API_KEY_HEIGHT -> rtbEndCard.height = jsonObject.optInt(key)
                        RtbConstants.API_KEY_RESOURCE -> rtbEndCard.resource = jsonObject.optString(key)
                        RtbConstants.API_KEY_CLICK -> rtbEndCard.click = jsonObject.optString(key)
                        RtbConstants.API_KEY_WIDTH -> rtbEndCard.width = jsonObject.optInt(key)
                        RtbConstants.API_KEY_RESOURCE_TYPE -> rtbEndCard.resourceType = jsonObject.optString(key)
                        RtbConstants.API_KEY_TRACKING -> rtbEndCard.tracking =
                            RtbTracking.getRtbTrackingEndCard(jsonObject.optJSONObject(key)?.toString())
                    }
                }

            } catch (_: Exception) {
            }
            return rtbEndCard
        }
    }
}
