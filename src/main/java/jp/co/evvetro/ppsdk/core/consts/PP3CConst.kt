/*
 * Holds the SDK's fixed values: server domains and log endpoints per API environment, database
 * file paths, names and versions, Preferences keys, permission request codes, path pieces for the
 * user information disclosure content, and the code and message strings handed to callbacks. The
 * two functions pick an environment-specific value by matching PP3C_API_FLAG against the API_FLAG_
 * constants, and any value that matches neither STG nor DEV falls back to production. Because
 * PP3C_API_FLAG is a compile-time constant set to "PRO", both functions yield the production
 * values as written. Only the log URL is then passed through ServerSetting.url before it is
 * returned.
 */
package jp.co.evvetro.ppsdk.core.consts

import jp.zenrador.myponta.common.ServerSetting

/**
 * コンスト
 *
 */
object PP3CConst {

    /* 通信関連 */
    /** HTTPS文字列 */
    const val HTTPS = "https://"
    /** ログ送信先URL */
    private const val LOG_SEND_DOMAIN_PRO = "https://stream-log.sdk-vendor.example/1.0.0/log"
    /** ログ送信先URL */
    private const val LOG_SEND_DOMAIN_STG = "https://stream-log.stg.sdk-vendor.example/1.0.0/log"
    /** ログ送信先URL */
    private const val LOG_SEND_DOMAIN_DEV = "https://log.dev.sdk-vendor.example/1.0.0/log"
    /** 個人情報開示ドメイン */
    private const val USER_INFORMATION_DISCLOSURE_DOMAIN_PRO = "user-information-disclosure.sdk-vendor.example"
    /** 個人情報開示ドメイン */
    private const val USER_INFORMATION_DISCLOSURE_DOMAIN_STG = "user-information-disclosure.stg.sdk-vendor.example"
    /** 個人情報開示ドメイン */
    private const val USER_INFORMATION_DISCLOSURE_DOMAIN_DEV = "user-information-disclosure.dev.sdk-vendor.example"
    /** データベース名(ロケーションDB)(PP3)) */
    const val DATABASE_NAME_LOCATION = "/ppsdk3/db/location.ppdb"
    /** データベース名(ロケーションDB)(PP2) */
    const val DATABASE_NAME_PP2_LOCATION = "/ppsdk2/db/location.ppdb"
    /** データベース名(ロケーションDB)(VL_AREAのみ) */
    const val DATABASE_NAME_PP2_VL_AREA = "/db/profilepassportlogger/pplogger_location.ppdb"
    /** データベース名(ログDB) */
    const val DATABASE_NAME_LOG = "/ppsdk3/db/log.ppdb"
    /** データベースバージョン(ロケーションDB) */
    const val LOCATION_DATABASE_VERSION = 4
    /** データベースバージョン(ログDB) */
    const val LOG_DATABASE_VERSION = 1
    /** データベース名(位置情報テーブル)(PP3共通) */
    const val DATABASE_TABLE_NAME_LOCATION_DATA = "location_data"
    /** データベース名(ログテーブル)(PP3共通) */
    const val DATABASE_TABLE_NAME_LOG_DATA = "log_data"
    /** データベース名(位置情報テーブル) */
    const val DATABASE_TABLE_NAME_VL_AREA_DATA = "tn_location"

    /** ログ設定 保存先Preferences名 */
    const val PREF_KEY_LOG_IDX = "log_idx"
    /** ログ設定 保存先Preferences名 ADID_取得可否 */
    const val PREF_KEY_ADID_AD_ID = "adid_AD_ID"
    /** OS名(ログ用) */
    const val OS_NAME = "android/"

    /** ユーザー情報開示 保存先Preferences名 Bluetooth利用 */
    const val PREF_KEY_BLUETOOTH_ENABLE = "bluetooth_enable"
    /** ユーザー情報開示 保存先Preferences名 Bluetoothスキャン許可 */
    const val PREF_KEY_BLUETOOTH_SCAN = "bluetooth_scan"
    /** ユーザー情報開示 保存先Preferences名 Bluetoothアクセス許可 */
    const val PREF_KEY_BLUETOOTH_ACCESS = "bluetooth_access"
    /** ユーザー情報開示 保存先Preferences名 Bluetooth端子情報 */
    const val PREF_KEY_BLUETOOTH_ADMIN = "bluetooth_admin"
    /** パーミッションSDKリクエストコード */
    const val PERMISSION_REQUEST_CODE_SDK_LIBRARY = 62301
    /** パーミッションバックグラウンド位置情報パーミッションリクエストコード */
    const val PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION = 62303

    /**
     * Path pieces for the disclosure content: a common directory, then the dark-mode page, the
     * light-mode page or the gzip-compressed JSON data.
     */
    const val USER_INFORMATION_DISCLOSURE_COMMON_PATH = "/ppsdk3/"
    const val USER_INFORMATION_DISCLOSURE_DARK_MODE_HTML = "/darkmode.html"
    const val USER_INFORMATION_DISCLOSURE_LIGHT_MODE_HTML = "/lightmode.html"
    const val USER_INFORMATION_DISCLOSURE_JSON = "/data.json.gz"

    /**
     * Callback codes are strings rather than numbers, and "0" alone marks success.
     */
    const val CALLBACK_CODE_SUCCESS = "0"

    /**
     * Error codes are grouped by their leading digits: 100x for communication and authentication,
     * 101x for SDK state, 103x for geo library, permission and device location state, 104x for
     * check-in processing, 105x for timeout, and 1900 for anything unexpected. Each code has a
     * message constant with the same suffix.
     */
    const val CALLBACK_ERROR_CODE_NETWORK = "1002"
    const val CALLBACK_ERROR_MESSAGE_NETWORK = "通信ができませんでした"

    const val CALLBACK_ERROR_CODE_AUTH = "1003"
    const val CALLBACK_ERROR_MESSAGE_AUTH = "認証に失敗しました"

    const val CALLBACK_ERROR_CODE_NOT_BOOT_SDK = "1011"
    const val CALLBACK_ERROR_MESSAGE_NOT_BOOT_SDK = "PPSDKが起動していない"

    const val CALLBACK_ERROR_CODE_REMOTE_STOP_SDK = "1012"
    const val CALLBACK_ERROR_MESSAGE_REMOTE_STOP_SDK = "PPSDKがリモート停止している"

    /**
     * The geo library pair 1031 and 1032 follows the same split between "not started" and
     * "remotely stopped" as 1011 and 1012 do for the SDK itself.
     */
    const val CALLBACK_ERROR_CODE_NOT_BOOT_GEO = "1031"
    const val CALLBACK_ERROR_MESSAGE_NOT_BOOT_GEO = "ジオライブラリが起動していない"

    const val CALLBACK_ERROR_CODE_REMOTE_STOP_GEO = "1032"
    const val CALLBACK_ERROR_MESSAGE_REMOTE_STOP_GEO = "ジオライブラリがリモート停止している"

    /**
     * 1033 means there is no location permission at all, while 1034 means precise location
     * permission is missing.
     */
    const val CALLBACK_ERROR_CODE_UNAUTHORIZED_LOCATION = "1033"
    const val CALLBACK_ERROR_MESSAGE_UNAUTHORIZED_LOCATION = "位置情報権限がない"

    const val CALLBACK_ERROR_CODE_UNAUTHORIZED_CORRECT_LOCATION = "1034"
    const val CALLBACK_ERROR_MESSAGE_UNAUTHORIZED_CORRECT_LOCATION = "正確な位置情報権限がない"

    const val CALLBACK_ERROR_CODE_DEVICE_LOCATION_OFF = "1035"
    const val CALLBACK_ERROR_MESSAGE_DEVICE_LOCATION_OFF = "端末位置情報がオフになっている"

    const val CALLBACK_ERROR_CODE_INACCESSIBLE_GPS = "1036"
    const val CALLBACK_ERROR_MESSAGE_INACCESSIBLE_GPS =
        "GooglePlayServiceにアクセスできない"

    const val CALLBACK_ERROR_CODE_CANT_CONFIRM_GEO = "1030"
    const val CALLBACK_ERROR_MESSAGE_CANT_CONFIRM_GEO =
        "ジオライブラリが確認できない"

    const val CALLBACK_ERROR_CODE_CANT_GET_GEO_LIST = "1042"
    const val CALLBACK_ERROR_MESSAGE_CANT_GET_GEO_LIST =
        "ジオリストの取得ができない"

    const val CALLBACK_ERROR_CODE_PROCESSING = "1041"
    const val CALLBACK_ERROR_MESSAGE_PROCESSING =
        "現在チェックイン処理中"

    const val CALLBACK_ERROR_CODE_INVALID_LOCATION = "1043"
    const val CALLBACK_ERROR_MESSAGE_INVALID_LOCATION =
        "有効位置情報の取得ができない"

    const val CALLBACK_ERROR_CODE_TIMEOUT = "1051"
    const val CALLBACK_ERROR_MESSAGE_TIMEOUT =
        "処理時間オーバー"

    const val CALLBACK_ERROR_CODE_UNEXPECTED = "1900"
    const val CALLBACK_ERROR_MESSAGE_UNEXPECTED =
        "予期せぬエラー"

    /**
     * The message ends with a colon, so the names of the loaded libraries can follow it.
     */
    const val CALLBACK_MESSAGE_SDK_START_SUCCESS = "認証に成功しました。ロードしたライブラリ:"

    /* API利用環境フラグ [PRO：本番 STG：ステージング] */
    const val PP3C_API_FLAG = "PRO"
    /**
     * Both getters below handle DEV as well, although the comment above lists only PRO and STG.
     */
    const val API_FLAG_PRO = "PRO"
    const val API_FLAG_STG = "STG"
    const val API_FLAG_DEV = "DEV"


    // 本番通信、ステージング通信
    fun getUserInformationDisclosureDomain(): String {
        // For example, with PP3C_API_FLAG = "PRO" neither branch matches, so else returns the
        // production host. These domains are bare host names with no scheme or path.
        return when (PP3C_API_FLAG) {
            API_FLAG_STG -> USER_INFORMATION_DISCLOSURE_DOMAIN_STG
            API_FLAG_DEV -> USER_INFORMATION_DISCLOSURE_DOMAIN_DEV
            else -> USER_INFORMATION_DISCLOSURE_DOMAIN_PRO
        }
    }

    /**
     * Unlike the disclosure domain, the log value is a full URL with scheme and path. The chosen
     * constant is passed to ServerSetting.url, and callers receive that call's result.
     */
    fun getLogSendURL(): String {
        return ServerSetting.url(when (PP3C_API_FLAG) {
            API_FLAG_STG -> LOG_SEND_DOMAIN_STG
            API_FLAG_DEV -> LOG_SEND_DOMAIN_DEV
            else -> LOG_SEND_DOMAIN_PRO
        })
    }

}
