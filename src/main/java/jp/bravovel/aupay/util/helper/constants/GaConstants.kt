/*
 * Holds the fixed text and numbers for the analytics fields named in the nested enums' doc
 * comments: screen names, click categories, actions and custom dimension indices. The outer class
 * has no members of its own and only groups four nested enums, each of which wraps one value per
 * entry, read through its property (screen, category, action or key). Entries whose text contains
 * %s work as patterns for String.format, which replaces each %s in order, so a caller has to
 * supply one argument per placeholder; the others are used as written. No state is shared and no
 * call order is needed.
 */
package jp.bravovel.aupay.util.helper.constants

/**
 * g_action，g_label，ga_custom_dimensionで使用する定数を管理する。
 */
class GaConstants {
    /**
     * ga_screen_nameで使用する定数を管理する。
     */
    enum class Screen(val screen: String) {
        // 規約画面
        AGREEMENT("規約画面_%s"),

        // HOME画面
        HOME_CPM("HOME画面_CPM"),
        /**
         * Several HOME screen entries differ only in the suffix after HOME画面_, so each suffix
         * gives its own distinct screen name.
         */
        HOME_MPM("HOME画面_MPM"),
        HOME_NOT_DISPLAYABLE("HOME画面_表示不可"),
        HOME_FORCE_VERSION_UP("HOME画面_強制バージョンアップ"),

        // エラー
        HOME_ERROR_PUBLIC("HOME画面_共通エラー時"),
        HOME_MPM_BARCODE_READING("HOME画面_コード読み込み時"),
        HOME_CPM_BARCODE_EXPIRED("HOME画面_バーコード期限切れ"),
        HOME_ERROR_NOT_AGREED("HOME画面_QR規約未同意エラー時"),
        HOME_ERROR_NON_AGREEMENT("HOME画面_QR規約非同意エラー時"),
        HOME_MPM_REQUEST_PERMISSION("HOME画面_カメラ起動許可ポップアップ"),
        HOME_ERROR_PERMISSION_DENIED("HOME画面_カメラ起動許可拒否"),
        /**
         * This value and Category.HOME_ERROR_MPM_READ share the same entry name and text; the
         * category is this string prefixed with 【click】, as are the other HOME error pairs.
         */
        HOME_ERROR_MPM_READ("HOME画面_無効なQR読み取り時"),

        // クーポンセット
        HOME_COUPON_DIALOG_CONDITION_CHECK("HOME画面_クーポンセットダイアログ"),
        HOME_COUPON_DIALOG_COUPON_ACQUISITION_ERROR("HOME画面_クーポン取得エラーダイアログ"),

        // ポイント取得エラー
        HOME_POINT_ACQUISITION_ERROR("HOME画面_ポイント取得エラー"),


        // 支払い確定
        MPM_CONFIRM_INPUT("MPM確認画面（金額入力あり）"),
        MPM_CONFIRM_COUPON_SET("MPM確認画面_クーポンあり"),
        MPM_CONFIRM_COUPON_NOT_SET("MPM確認画面_クーポンなし"),


        // 決済完了
        SETTLEMENT("決済完了画面"),
        SETTLEMENT_GONE_API_AREA("決済完了画面_エリアトルツメ"),
        SETTLEMENT_ERROR("決済完了画面_決済エラー"),
        SETTLEMENT_VISIBLE_CAMPAIGN("決済完了画面_キャンペーンポイント"),
        /**
         * The two placeholders are filled in order:
         * String.format(SETTLEMENT_VISIBLE_CAMPAIGN_TITLE.screen, a, b) yields
         * 決済完了画面_キャンペーンポイントタイトル_a_b, and passing only one argument throws
         * MissingFormatArgumentException.
         */
        SETTLEMENT_VISIBLE_CAMPAIGN_TITLE("決済完了画面_キャンペーンポイントタイトル_%s_%s"),
        SETTLEMENT_VISIBLE_POINT_EXCLUSION("決済完了画面_ポイント除外"),
        SETTLEMENT_COUPON_ERROR("決済完了画面_クーポンエラー"),

        // チャージ Common

        // ローソン銀行ATMチャージ
        LAWSON_BANK_CHARGE_EXPLANATION("ローソンATMチャージ＿説明"),
        LAWSON_BANK_CHARGE_EXPLANATION_CONFIRM("ローソンATMチャージ_確認用_説明"),
        /**
         * The separator here is the full-width ＿, unlike the ASCII _ in the confirm entry above,
         * so the strings differ in that character; retyping it changes the value.
         */
        LAWSON_BANK_CHARGE_CAMERA("ローソンATMチャージ＿カメラ"),
        LAWSON_BANK_CHARGE_REQUEST_PERMISSION("ローソン銀行ATMチャージ読取画面_カメラ起動許可ポップアップ"),
        LAWSON_BANK_CHARGE_PERMISSION_DENIED_POP_UP("ローソン銀行ATMチャージ読取画面_カメラ未許諾ポップアップ"),
        LAWSON_BANK_CHARGE_EXPLANATION_COMPLETE("ローソンATMチャージ＿完了"),

        // セブン銀行ATMチャージ
        SEVEN_BANK_CHARGE_EXPLANATION("セブンATMチャージ＿説明"),
        SEVEN_BANK_CHARGE_EXPLANATION_CONFIRM("セブンATMチャージ_確認用_説明"),
        SEVEN_BANK_CHARGE_CAMERA("セブンATMチャージ＿カメラ"),
        /**
         * The Seven bank group uses the same suffixes in the same order as the Lawson group above
         * it, with only the bank prefix changed.
         */
        SEVEN_BANK_CHARGE_REQUEST_PERMISSION("セブン銀行ATMチャージ読取画面_カメラ起動許可ポップアップ"),
        SEVEN_BANK_CHARGE_PERMISSION_DENIED_POP_UP("セブン銀行ATMチャージ読取画面_カメラ未許諾ポップアップ"),
        SEVEN_BANK_CHARGE_EXPLANATION_COMPLETE("セブンATMチャージ＿完了"),

        // 通知
        NOTIFICATION("お知らせ画面"),

        // au PAY リアルタイムチャージ
        REAL_TIME_CHARGE_AUTHENTICATION("au PAYリアルタイムチャージ登録導線_認証ページ画面"),
        REAL_TIME_CHARGE_AUTHENTICATION_COMPLETE("au PAYリアルタイムチャージ登録導線_認証ページ完了画面"),
        REAL_TIME_CHARGE_AUTHENTICATION_NETWORK_ERROR("au PAYリアルタイムチャージ登録導線_ダイアログ_通信失敗エラー"),
        REAL_TIME_CHARGE_AUTHENTICATION_ERROR("au PAYリアルタイムチャージ登録導線_ダイアログ_認証エラー"),

        // チュートリアル
        TUTORIAL("チュートリアル画面"),

        // POSA コード読み取り画面
        POSA_CHARGE("POSAコード読取画面"),       // ga_screen_name の値

        // クーポン
        COUPON_LIST("クーポン一覧画面"),
        COUPON_DETAIL("クーポン詳細画面"),

        // その他チャージ画面
        OTHER_CHARGE("その他チャージ画面"),

        // 決済履歴
        PAYMENT_HISTORY("決済履歴画面"),

        // 共通
        COMMON_ERROR_NEED_REQUEST_LOGOUT("共通_認可エラーポップアップ"),
        /**
         * Kotlin accepts the trailing comma after the last entry, so new entries can be added
         * below without editing this line.
         */
        COMMON_LOGOUT("共通_ログアウトポップアップ"),
    }

    /**
     * ga_category_nameで使用する定数を管理する。
     */
    enum class Category(val category: String) {
        // 規約

        AGREEMENT("【click】規約画面_%s"),

        // HOME

        HOME("【click】HOME画面"),

        HOME_ERROR("【click】HOME画面_エラー表示"),

        /**
         * Each of these category strings is the matching Screen entry's text with 【click】 put in
         * front.
         */
        HOME_ERROR_BARCODE_EXPIRED("【click】HOME画面_バーコード期限切れ"),
        HOME_ERROR_NOT_AGREED("【click】HOME画面_QR規約未同意エラー時"),
        HOME_ERROR_NON_AGREEMENT("【click】HOME画面_QR規約非同意エラー時"),
        HOME_MPM_REQUEST_PERMISSION("【click】HOME画面_カメラ起動許可ポップアップ"),
        HOME_ERROR_PERMISSION_DENIED("【click】HOME画面_カメラ起動許可拒否"),
        HOME_ERROR_MPM_READ("【click】HOME画面_無効なQR読み取り時"),

        HOME_OTHER_CHARGE("【click】HOME画面_その他チャージ"),
        /**
         * Action.PURPOSE_CHARGE holds this text without the 【click】HOME画面_ prefix, and
         * Action.OTHER_CHARGE does the same for the entry above.
         */
        HOME_PURPOSE_CHARGE("【click】HOME画面_汎用チャージボタン"),


        // 支払い確定

        MPM_CONFIRM_INPUT("【click】MPM確認画面（金額入力あり）"),
        /**
         * This category has no Screen entry of the same name; on the screen side the confirm step
         * is split by coupon instead.
         */
        MPM_CONFIRM("【click】MPM確認画面（金額入力なし）"),


        // 決済完了

        SETTLEMENT("【click】決済完了画面"),
        SETTLEMENT_ERROR("【click】決済完了画面_決済エラー"),

        // au PAY リアルタイムチャージ

        REAL_TIME_CHARGE("【click】au PAYリアルタイムチャージ画面"),


        // チュートリアル

        TUTORIAL_CHARGE("【click】チュートリアル_チャージする"),
        /**
         * The text after 【click】チュートリアル_ in this pair matches Action.NOT_CHARGE and Action.CHARGE
         * exactly.
         */
        TUTORIAL_NOT_CHARGE("【click】チュートリアル_今はチャージしない"),


        // チャージ Common

        SEVEN_CHARGE_QR_READ("【click】セブン銀行ATMチャージQR読取画面"),
        LAWSON_CHARGE_QR_READ("【click】ローソン銀行ATMチャージQR読取画面"),
        POSA_CHARGE_CODE_READ("【click】POSAコード読取画面"),
        /**
         * Screen, Category and Action each declare an OTHER_CHARGE entry; they do not clash
         * because each lives in its own enum.
         */
        OTHER_CHARGE("【click】その他チャージ画面"),
        // 共通
        COMMON("【click】共通"),
    }

    /**
     * ga_actionで使用する定数を管理する。
     */
    enum class Action(val action: String) {
        // 規約

        AGREED("許可する"),
        SHOW_AGREEMENT("規約を表示する"),
        CHECK_HERE_LINK("確認はこちらリンク"),

        // 残高表示切替（ON→OFF）・残高表示切替（OFF→ON）・更新するボタン
        BALANCE_CHANGE_GONE("残高表示切替（ON→OFF）"),
        BALANCE_CHANGE_VISIBLE("残高表示切替（OFF→ON）"),
        UPDATE("更新するボタン"),

        NEXT("同意して次へ"),

        // 利用規約
        CONFIRM_AGREEMENT("利用規約を確認する"),
        INPUT_CLEAR("入力クリアボタン"),

        /**
         * One %s, so String.format needs exactly one argument after this pattern.
         */
        LINK_TAP("リンク文字タップ_%s"),

        // ポイント
        POINT_EXCLUSION_LINK_TAP("ポイント除外リンクタップ_%s"),
        POINT_AREA_OUT_LINK_TAP("ポイントエリア外注釈リンク_%s"),

        /**
         * The out-of-area and in-area link actions each take one argument, which goes after the
         * final underscore.
         */
        POINT_AREA_IN_LINK_TAP("ポイントエリア内注釈リンク_%s"),
        /**
         * The open and close entries form a pair, and the campaign area uses the same pair of
         * endings.
         */
        POINT_AREA_ACCORDION_OPEN("ポイントエリア_アコーディオン開き時"),
        POINT_AREA_ACCORDION_CLOSE("ポイントエリア_アコーディオン閉じ時"),

        // 共通
        PAGE_UPDATE("ページ更新"),

        // HOME画面
        CAMPAIGN_BANNER("キャンペーンバナー_%s"),
        CAMPAIGN_ACCORDION_OPEN("キャンペーンエリア_アコーディオン開き時"),
        CAMPAIGN_ACCORDION_CLOSE("キャンペーンエリア_アコーディオン閉じ時"),

        // コード読み取り
        MPM_PERMISSION_RESULT_GRANTED("カメラ起動未許可時_許可"),
        MPM_PERMISSION_RESULT_DENIED("カメラ起動未許可時_不許可"),

        // エラー
        ERROR_BUTTON_TAP("エラーボタン_%s"),

        // HOME 画面
        OTHER_CHARGE("その他チャージ"),
        PURPOSE_CHARGE("汎用チャージボタン"),

        NOTIFICATION("お知らせボタン"),
        X_CLOSE("×閉じ"),
        OK("OK"),


        HOME_MPM_TAB("HOME画面_コード読取タブ"),

        HOME_CPM_TAB("HOME画面_コード表示タブ"),
        NOT_CHARGE("今はチャージしない"),
        CHARGE("チャージする"),


        REAL_TIME_CHARGE_RETRY("au PAYリアルタイムチャージ画面_リトライ"),


        DISPLAY_ATM_CHARGE_EXPLANATION("使い方を確認する"),
        //      POSAコード読み取り画面
        POSA_CHARGE_EXPLANATION("au PAY チャージカードとは？"),
        POSA_INPUT_CODE_NUMBER("コード番号を手入力"),

        //      クーポン
        COUPON_LIST("クーポン一覧"),
        COUPON_DETAIL("クーポン詳細"),
        COUPON_DELETE("クーポン削除"),
        /**
         * These two OK actions name the dialogs whose screen names are
         * Screen.HOME_COUPON_DIALOG_CONDITION_CHECK and
         * Screen.HOME_COUPON_DIALOG_COUPON_ACQUISITION_ERROR.
         */
        DIALOG_COUPON_CONDITION_CHECK_OK("ダイアログ_クーポンセット_OK"),
        DIALOG_COUPON_ERROR_OK("ダイアログ_クーポン取得エラー_OK"),

        // QR支払いクーポン
        // QRクーポン設定あり時
        MPM_CONFIRM_PAY_COUPON_SET("支払いを確定_クーポンあり"),
        // QRクーポン設定無し時
        MPM_CONFIRM_PAY_COUPON_NOT_SET("支払いを確定_クーポンなし"),

        // ポイントエリア
        POINT_AREA("ポイントエリア"),

        /**
         * The prepaid card actions share the prefix チャージ画面_au PAY カード_ and differ only in the
         * segment after it, while CHARGE_SMART_LOAN uses a different segment after チャージ画面_.
         */
        PREPAID_CHARGE_AU_PAY_CHARGE("チャージ画面_au PAY カード_クレカチャージ"),
        PREPAID_CHARGE_AU_PAY_APPLY_AU("チャージ画面_au PAY カード_クレカ申込画面_au"),
        PREPAID_CHARGE_AU_PAY_APPLY_UQ("チャージ画面_au PAY カード_クレカ申込画面_UQ"),
        PREPAID_CHARGE_AU_PAY_APPLY_OPEN("チャージ画面_au PAY カード_クレカ申込画面_オープン"),
        PREPAID_CHARGE_AU_PAY_OTHER_CHARGE_RECOMMEND("チャージ画面_au PAY カード_他チャージ推奨LP"),
        PREPAID_CHARGE_AU_PAY_OTHER("チャージ画面_au PAY カード_その他"),
        PREPAID_CHARGE_AU_PAY_ERROR("チャージ画面_au PAY カード_エラー"),
        CHARGE_SMART_LOAN("チャージ画面_au PAY スマートローン"),

        // 決済履歴
        PAYMENT_HISTORY("決済履歴"),

        // ログアウト
        LOGOUT_USER_OPERATION("ログアウト（ユーザ操作）"),
        /**
         * The logout actions share the text ログアウト and differ only in the cause given in
         * parentheses.
         */
        LOGOUT_AUTHORIZATION_ERROR("ログアウト（認可エラー）"),
        LOGOUT_UNAUTHENTICATED_AUTO_CHARGE("ログアウト（オートチャージ未認証）"),
    }

    /**
     * ga_custom_dimensionで使用する定数を管理する。
     */
    enum class CustomDimension(val key: Int) {
        /**
         * The key is a fixed Int, not the ordinal, so reordering or inserting entries keeps every
         * key; the compiler does not reject a repeated number, so a new entry needs one that is
         * not already used.
         */
        BUILT_IN_APP_INFO(1),
        PAYMENT_AMOUNT(2),
        MERCHANT_ID(3),
        USER_STATUS(4),
        STORE_ID(5),
    }
}
