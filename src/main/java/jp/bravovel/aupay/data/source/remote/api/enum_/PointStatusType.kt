/*
 * Point status strings; "80" mirrors CreditCardStatus CORPORATE_USER, but as a string.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * 取得したポイントステータスの可否判定
 */
enum class PointStatusType (val type: String) {
    SUCCESS("0"),           // 取得成功
    CORPORATE_USER("80")    //法人
}
