package jp.co.evvetro.ppsdk.core.consts

/**
 * SDKの個人情報開示ダイアログ決定用コンスト
 *
 */
enum class PP3CUserInformationDisclosureType(val value: Int) {

    /**
     * ユーザー情報フォームレイアウト
     */
    WebView(0),
    /**
     * ダイアログ風フォームレイアウト
     */
    Dialog(1),
    /**
     * ユーザー情報フォームハーフビューレイアウト
     */
    LowerHalfView(2)
}
