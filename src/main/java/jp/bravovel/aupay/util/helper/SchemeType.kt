/*
 * Maps each custom or web scheme the app recognizes to its URL prefix, which helpers test with
 * startsWith. Generic prefixes such as AU_WALLET, AU_PAY and HTTP begin many of the more specific
 * entries. A prefix check against them therefore also matches those entries, and callers must test
 * the specific values first when they need to tell them apart.
 */
package jp.bravovel.aupay.util.helper

/**
 * スキーム列挙型
 */
enum class SchemeType(val schemeUrl: String) {
    // web-browser
    HTTP("http://"),
    HTTPS("https://"),

    // not external
    WEB_NEXT("auwallet-web://next"),
    WEB_CLOSE("auwallet-web://close"),

    // User Condition
    LOCATION("aupay://location"),
    LOCATION_SETTING("aupay://location_setting"),

    // Store List
    STORE_LOCATION("aupay://availablestore/location"),

    // home
    AU_PAY_TOP("auwallettop://"),

    // charge
    SEVEN_CHARGE("auwallet://seven-charge"),
    LAWSON_CHARGE("auwallet://lawson-charge"),

    PAY_COUPON2("auwallet2://pay-coupon"),

    POSA_CHARGE("auwallet://posa-charge"),

    // SDK Method
    LOGOUT("aupaysdk://logout"),

    CHARGE_NOW("aupaysdk://charge_now"),
    NO_CHARGE("aupaysdk://no_charge"),

    // aupay geo
    AU_PAY_GEO_REQ_URL("https://.*bravovel.jp/.*"),

    // charge手段設定
    AU_PAY_CARD("auwallet://charge_aupaycard"),
    SMART_LOAN("auwallet://charge_smartloan"),
    SEVEN_BANK("auwallet://charge_sevenbank"),
    LAWSON_BANK("auwallet://charge_lawsonbank"),
    POSA("auwallet://charge_posa"),
    WEB_VIEW("auwallet://charge_webview"),
    BROWSER("auwallet://charge_browser"),

    // user condition
    SET_USER_CONDITION("auwallet://setusercondition"),

    // QR pay
    QR_PAY("auwallet://qr-pay"),

    /**
     * Begins with the AU_WALLET prefix followed by a web scheme, so an AU_WALLET check also
     * matches it.
     */
    AU_WALLET_HTTPS("auwallet://https://"),

    // PAYMENT SERVICE MINI
    PAYMENT_SERVICE_MINI("auwallet://aupay"),

    // モーダルwebview閉じる
    CLOSE_OVERLAY_WEBVIEW("aupay://close_overlay_webview"),
    // モーダルwebview表示
    DISPLAY_OVERLAY_WEBVIEW("aupay://display_overlay_webview"),

    // prefix
    AU_WALLET_TOP("auwallet://top"),

    AU_WALLET("auwallet://"),
    AU_WALLET2("auwallet2://"),
    AU_PAY("aupay://"),
}
