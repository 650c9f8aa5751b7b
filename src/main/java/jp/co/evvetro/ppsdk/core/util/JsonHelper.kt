package jp.co.evvetro.ppsdk.core.util

import org.json.JSONObject

internal object JsonHelper {
    /**
     * JSONObjectから指定の Key を持つ Value（String値）を取得する
     *
     * @return nullの場合は null を返却、Value が null の場合も null
     */
    fun optString(key: String, json: JSONObject): String? {
        // isNull covers a missing key as well as JSON null; both return null.
        return if (json.isNull(key) || !json.has(key)) {
            null
        } else {
            json.getString(key)
        }
    }
}
