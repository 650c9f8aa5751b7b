/*
 * Names the status code strings, grouped by the section comments into common codes, QR reading,
 * charge QR and token codes; most codes are six characters long.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class SwallowStatusCode(val code: String) {
    // 共通ステータスコード
    SUCCESS("000000"),
    MAINTENANCE("001001"),
    INVALID_IP_ADDRESS("001002"),
    INVALID_PARAMETER("001004"),
    INVALID_CONTENT_TYPE("001007"),
    INVALID_REQUEST_CODE_REQUEST_HASH("001010"),
    NOT_EXIST_MEMCACHED_LIB("001901"),
    SYSTEM_ERROR("001999"),
    /**
     * These 0024xx and 0025xx entries end in the HTTP status number, for example "002404" for 404.
     */
    HTTP_STATUS_CODE_400("002400"),
    HTTP_STATUS_CODE_401("002401"),
    HTTP_STATUS_CODE_403("002403"),
    HTTP_STATUS_CODE_404("002404"),
    HTTP_STATUS_CODE_405("002405"),
    HTTP_STATUS_CODE_408("002408"),
    HTTP_STATUS_CODE_503("002503"),
    // QR読み取り系
    INVALID_READ_QR_TYPE("460507"),
    INVALID_MANIPULATION_CODE("011002"),
    // チャージQRコード用APIエラーコード
    SEVEN_CHARGE_QR_TYPE("490671"),
    LAWSON_CHARGE_QR_TYPE("490672"),
    INVALID_CHARGE_QR_REQUIRED("490601"),
    INVALID_CHARGE_QR_TYPE("490602"),
    INVALID_CHARGE_QR_LENGTH("490604"),
    INVALID_CHARGE_QR_ERROR("490607"),
    // Token系
    INVALID_TOKEN_REASON_EMPTY("001003"),
    /**
     * This code has only two characters, so code length cannot be used to tell entries apart.
     */
    INVALID_TOKEN_REASON_INVALID("03"),

    // 不明なステータスコード
    UNKNOWN_STATUS("")
}
