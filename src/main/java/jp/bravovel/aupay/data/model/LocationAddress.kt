/*
 * Defines the location-address response model and its result codes, and turns a NOT_AVAILABLE
 * response into a JSON string using Moshi with Kotlin reflection.
 */
package jp.bravovel.aupay.data.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class LocationAddress {

    /**
     * 住所データのレスポンスデータモデル
     */
    data class LocationAddressJson(
        override val resultCode: String = LocationAddressResultType.SUCCESS.resultCode,
        override val message: String? = LocationAddressResultType.SUCCESS.message,
        val latitude: String? = null,
        val longitude: String? = null
    ) : DefaultLocationAddress

    /**
     * 住所データのエラーコード一覧
     */
    enum class LocationAddressResultType(val resultCode: String, val message: String) {
        SUCCESS("000", "処理が正常に終了しました。"),
        NOT_AVAILABLE("300", "位置情報機能がご利用できません。")
    }

    /**
     * 位置情報機能が利用できない場合のJSON文字列を作成する
     */
    fun toJsonFromNotAvailable(): String {
        // If building the adapter or serializing throws, the exception is caught and an empty
        // string is returned.
        return runCatching {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(LocationAddressJson::class.java)
            // Latitude and longitude stay null, so Moshi's default adapter leaves them out and
            // only resultCode and message appear in the output.
            jsonAdapter.toJson(
                LocationAddressJson(
                    LocationAddressResultType.NOT_AVAILABLE.resultCode,
                    LocationAddressResultType.NOT_AVAILABLE.message
                )
            ) ?: ""
        }.getOrDefault("")
    }
}
