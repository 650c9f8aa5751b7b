/*
 * Lists the app's screens as enum constants and maps result codes to error screens. Each constant
 * holds one TaggedEvent, built in the constructor from three values: a target class, a code string
 * and a text label. The target may be a fragment, a dialog, ErrorView, a helper such as
 * UrlLauncher, or null. getScreenInfo hands that TaggedEvent out. The static errorScreens map
 * links ResultCode values to error constants, and fromErrorCode reads it. Because enum constants
 * are created before that map's initializer runs, every value stored in the map is already a
 * constructed constant. Many constants share a code or a target class, so neither value alone
 * identifies a constant.
 */
package app.common;

import java.util.HashMap;
import java.util.Map;

import app.dialog.CardScanDialog;
import app.dialog.BarcodeDialog;
import app.dialog.BarcodeDialogFragment;
import app.dialog.BarcodeDisplayDialog;
import app.dialog.BarcodeFragment;
import app.dialog.CouponDialog;
import app.dialog.CouponDialogFragment;
import app.dialog.FullScreenDialog;
import app.dialog.LoginTopOlbConfirmDialog;
import app.dialog.MaintenanceDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.NotificationAppealDialog;
import app.dialog.PontaCardCautionDialog;
import app.dialog.PontaIdDialog;
import app.dialog.RankBenefitDialogFragment;
import app.dialog.RankRequirementDialogFragment;
import app.dialog.ReserveCouponDialog;
import app.dialog.SpecialTicketCouponDialogFragment;
import app.dialog.TutorialDialog;
import app.util.CustomTabsHelper;
import app.util.ErrorCodeMapper.ResultCode;
import app.util.UrlLauncher;

import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointEntryFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.FirstScreenFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeScannerFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.ImportantFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment;
import jp.zenrador.myponta.presentation.fragment.LoginFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaAuthFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.OverseasWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.PontaWebLoginCautionFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCameraFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputResultFragment;
import jp.zenrador.myponta.presentation.fragment.RankHistoryFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.ShortcutAllServicesFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;
import jp.zenrador.myponta.presentation.view.ErrorView;

/**
 * Declaration order sets ordinal() and the order of values(). Inserting or moving a constant
 * therefore changes both, even where the code strings stay the same. The codes are not kept in
 * declaration order: TUTORIAL_DUMMY (PK20018), for example, comes before TUTORIAL_DOUGA (PK20016).
 */
public enum Screen {

    // splash
    SPLASH(SplashFragment.class, "P000000", "スプラッシュ"),

    // Onboarding
    TERMS(TermsFragment.class, "P010000", "アプリ利用規約同意"),
    PONTA_STATUS_SELECT(PontaStatusSelectFragment.class, "P010001", "Pontaカード有無選択"),
    PONTA_CARD_SCANNER(PontaCardScannerFragment.class, "P010003", "Pontaカードスキャン"),
    PONTA_CARD_REGISTER(PontaCardRegisterFragment.class, "P010004", "Pontaカード情報入力"),
    LOGIN(LoginFragment.class, "P010005", "会員登録WebView"),
    FIRST_SCREEN(FirstScreenFragment.class, "P010008", "起動初期"),
    SELECT_RECRUIT_KDDI_LOGIN(SelectRecruitKddiLoginFragment.class, "P010009", "auID/RID選択"),
    /**
     * WHAT_IS_PONTA_WEB and WHAT_IS_AU_ID share PontaIdDialog as their target and differ only in
     * code and label. Code that needs to tell them apart must compare the constants or their
     * codes, not the class.
     */
    WHAT_IS_PONTA_WEB(PontaIdDialog.class, "P010010", "PontaWebとは？"),
    WHAT_IS_AU_ID(PontaIdDialog.class, "P010011", "auIDとは？"),
    LOGIN_AU(LoginAuFragment.class, "P010012", "かんたんログインURLWebView （ログイン用）"),
    /**
     * LOGIN_AU and LOGIN_AU_FOR_LINK both target LoginAuFragment. The same fragment class backs
     * several other constants further down with their own codes.
     */
    LOGIN_AU_FOR_LINK(LoginAuFragment.class, "P010013", "Pontaカード紐付け登録（auID用）"),
    /**
     * SelectRecruitKddiLoginFragment is the target here, for KDDI_REGIST and for
     * SELECT_RECRUIT_KDDI_LOGIN, so three constants resolve to one class.
     */
    KDDI_LOGIN(SelectRecruitKddiLoginFragment.class, "P010014", "KDDIログイン画面（SDK）"),
    KDDI_REGIST(SelectRecruitKddiLoginFragment.class, "P010015", "KDDI新規登録画面（SDK）"),
    PONTA_CARD_SCANNER_AU(CardScanDialog.class, "P010016", "Pontaカードスキャン（auID用）"),

    /**
     * Codes are stored exactly as written, with either a "P" or a "PK" prefix. Nothing in this
     * enum parses or checks their format.
     */
    LOGIN_TOP(LoginTopFragment.class, "PK10017", "ログイントップ"),
    MAINTENANCE_DIALOG_ON_SELECT_RECRUIT_KDDI_LOGIN(MaintenanceDialogFragment.class, "PK10018", "auID/RID選択の重要なお知らせ"),
    INPUT_ERROR_DIALOG(MessageDialogFragment.class, "PK10019", "IDまたはSCが正しくありません"),
    AU_ID_LOGIN_CAUTION_DIALOG(PontaCardCautionDialog.class, "PK10020", "auID会員登録・ログイン時のご注意"),
    PONTA_WEB_LOGIN_CAUTION(PontaWebLoginCautionFragment.class, "PK10021", "PontaWeb会員登録・ログイン時のご注意"),
    PLACARD_STATUS_SELECT(PlacardStatusSelectFragment.class, "PK10024", "PontaID所持確認"),
    OLA_LOGIN_TOP(OlaLoginTopFragment.class, "PK10025", "ログイントップ（OLA会員）"),
    OLA_AUTH(OlaAuthFragment.class, "PK10026", "4点認証"),
    LOGIN_TOP_OLB_CONFIRM(LoginTopOlbConfirmDialog.class, "PK10027", "ログイントップ（OLB会員モーダル）"),
    WHAT_IS_PONTA_ID_DIALOG(FullScreenDialog.class, "PK10028", "Ponta会員IDとは？"),

    // Barcode
    BARCODE_DIALOG(BarcodeDialogFragment.class, "P020000", "バーコード画面"),
    /**
     * BARCODE_DIALOG, TEMPORARY_MEMBER_BARCODE_DIALOG and OLA_BARCODE_DIALOG share both the code
     * and the label and differ only in target class. A lookup by code alone would be ambiguous
     * among these three.
     */
    TEMPORARY_MEMBER_BARCODE_DIALOG(BarcodeFragment.class, "P020000", "バーコード画面"),
    OLA_BARCODE_DIALOG(BarcodeDialog.class, "P020000", "バーコード画面"),
    NOTIFICATION_APPEAL_DIALOG(NotificationAppealDialog.class, "PK20004", "プッシュ許諾訴求用モーダル"),
    NOTIFICATION_HIGH_POINT_USE(PontaCardWebViewFragment.class, "P020007", "高額ポイント利用"),
    IMPORTANT_DIALOG(MaintenanceDialogFragment.class, "PK20009", "重要なお知らせモーダル"),
    /**
     * The EOS-named dialog constants here are never values in errorScreens, so fromErrorCode
     * cannot return them.
     */
    EOS5000009_EOS5000010_DIALOG(MessageDialogFragment.class, "PK20010", "ばらまきPIDがコネクト済みダイアログ"),
    EOS5000013_DIALOG(MessageDialogFragment.class, "PK20011", "ばらまきPIDが再発行済みダイアログ"),
    EOS5000011_DIALOG(MessageDialogFragment.class, "PK20012", "ばらまきPIDがA会員化ダイアログ"),
    EOS5000015_DIALOG(MessageDialogFragment.class, "PK20013", "ばらまきPIDが退会済みダイアログ"),
    /**
     * All four tutorial constants target TutorialDialog, each with its own code.
     */
    TUTORIAL_DUMMY(TutorialDialog.class, "PK20018", "新規会員チュートリアルダミー画面（1~6）"),
    TUTORIAL_DOUGA(TutorialDialog.class, "PK20016", "新規会員チュートリアル（毎日動画）画面"),
    TUTORIAL_IW(TutorialDialog.class, "PK20017", "新規会員チュートリアル（毎日くじ）画面"),
    TUTORIAL_MY_RANK(TutorialDialog.class, "PK20025", "新規会員チュートリアル（ロイプロ）画面"),
    /**
     * INCREASE_POINT reuses HomeFragment, the same class as HOME, under a separate code.
     */
    INCREASE_POINT(HomeFragment.class, "PK20019", "増加ポイント通知"),
    ERROR_LEAVE_DIALOG(MessageDialogFragment.class, "PK20020", "OLAPIDが退会済みダイアログ"),
    ERROR_TOGO_LEAVE_DIALOG(MessageDialogFragment.class, "PK20021", "OLAPIDがポイント統合済み退会ダイアログ"),
    ERROR_REISSUED_DIALOG(MessageDialogFragment.class, "PK20022", "OLAPIDが再発行済みダイアログ"),
    /**
     * ERROR_PK20023 is the value that errorScreens stores for
     * ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS, which makes it the one PK-coded error view
     * reachable through fromErrorCode.
     */
    ERROR_PK20023(ErrorView.class, "PK20023", "OLAPIDがポイント利用停止ダイアログ"),
    ERROR_CONNECTED_DIALOG(MessageDialogFragment.class, "PK20024", "OLAPIDがコネクト済みダイアログ"),

    // Store point
    STORE_PONTA_POINT(StorePontaPointFragment.class, "P020100", "ためる"),
    /**
     * STORE_PONTA_POINT and OLA_STORE_PONTA_POINT share code P020100 and differ only in fragment
     * class.
     */
    OLA_STORE_PONTA_POINT(OlaStorePontaPointFragment.class, "P020100", "ためる"),
    STORE_SERVICE(StoreServiceFragment.class, "PK20101", "たまるつかえるお店サービス"),

    // Use ponta point
    USE_PONTA_POINT(UsePontaPointFragment.class, "P020200", "つかう"),

    // Shop service
    SHOP_SERVICE(PontaCardWebViewFragment.class, "P020300", "提携店舗・サービス"),
    /**
     * The target parameter is a raw Class, so a non-screen helper such as UrlLauncher is accepted.
     * SHOP_SERVICE_BROWSER shares code P020300 with the web-view constant SHOP_SERVICE.
     */
    SHOP_SERVICE_BROWSER(UrlLauncher.class, "P020300", "提携店舗・サービス"),

    // Campaign
    CAMPAIGN(PontaCardWebViewFragment.class, "P020400", "キャンペーン"),

    // Ponta research
    PONTA_RESEARCH_DETAIL(CustomTabsHelper.class, "P020700", "Pontaリサーチ"),

    // Exchange Point
    EXC_POINTS(PontaCardWebViewFragment.class, "P020900", "ポイント交換"),

    // Bonus point
    BONUS_POINT(PontaCardWebViewFragment.class, "P021100", "ボーナスポイント"),

    // Redemption
    REDEMPTION(PontaCardWebViewFragment.class, "P021200", "特典交換"),
    /**
     * REDEMPTION_BROWSER pairs with REDEMPTION the same way: both use code P021200, with
     * UrlLauncher in place of the web-view fragment.
     */
    REDEMPTION_BROWSER(UrlLauncher.class, "P021200", "特典交換"),

    // Point history
    POINT_HISTORY(PontaCardWebViewFragment.class, "P021600", "ポイント履歴"),

    // Home
    HOME(HomeFragment.class, "P021800", "ホーム"),
    /**
     * HOME, TEMPORARY_MEMBER_HOME and OLA_HOME all carry code P021800 and differ only in target
     * class.
     */
    TEMPORARY_MEMBER_HOME(TemporaryMemberHomeFragment.class, "P021800", "ホーム"),
    OLA_HOME(OlaHomeFragment.class, "P021800", "ホーム"),
    REGISTRATION_LOGIN_DIALOG(MessageDialogFragment.class, "PK21801", "この機能を使うには会員登録が必要モーダル"),
    SHORTCUT_ALL_SERVICES(ShortcutAllServicesFragment.class, "PK21802", "ショートカット一覧"),

    /**
     * Both LOGIN_AU_FOR_VTKT constants use code P022000 but target different fragments
     * (LoginAuFragment and LoginAuPayFragment).
     */
    LOGIN_AU_FOR_VTKT_FROM_AU(LoginAuFragment.class, "P022000", "かんたんログインURLWebView （vtkt期限切れ）"),
    LOGIN_AU_FOR_VTKT_FROM_AUPAY(LoginAuPayFragment.class, "P022000", "かんたんログインURLWebView （vtkt期限切れ）"),
    KDDI_POINT_HISTORY(PontaCardWebViewFragment.class, "P022100", "ポイント履歴（au ID)"),
    LOGIN_AU_FOR_RID_LOGIN(LoginAuPayFragment.class, "P022500", "かんたんログインURLWebView （RIDでauPAY利用auIDログイン時）"),

    // Bonus park
    BONUS_PARK(PontaCardWebViewFragment.class, "P022800", "ボーナスパーク"),

    // Instant win
    INSTANT_WIN(PontaCardWebViewFragment.class, "P023300", "毎日くじ"),


    /**
     * The three gift-code screens are not error-map values. GIFT_CODE_INPUT result codes map
     * instead to ERROR_P990027 and ERROR_P990064 through ERROR_P990066.
     */
    GIFT_CODE_INPUT(GiftCodeInputFragment.class, "PK23900", "ギフトコード交換"),
    GIFT_CODE_COMPLETE(GiftCodeCompleteFragment.class, "PK23901", "ギフトコード交換_交換結果"),
    GIFT_CODE_SCANNER(GiftCodeScannerFragment.class, "PK23902", "ギフトコード_スキャン"),


    /**
     * DAILY_MOVIE result codes are spread across ERROR_P990013, P990027, P990028, P990029 and
     * P990031 in errorScreens.
     */
    DAILY_MOVIE(DailyMovieFragment.class, "PK25000", "毎日動画"),

    STAMP_CARD(PontaCardWebViewFragment.class, "PK26000", "スタンプカード"),


    /**
     * INFO, INFO_CAMPAIGN and INFO_NEWS share InfoFragment and differ only in code and label.
     */
    INFO(InfoFragment.class, "P030100", "お知らせ一覧"),
    INFO_DETAIL(PontaCardWebViewFragment.class, "P030101", "お知らせ詳細"),
    WEB_VIEW(PontaCardWebViewFragment.class, "P030102", "push汎用web"),
    INFO_CAMPAIGN(InfoFragment.class, "P030110", "お知らせ一覧_キャンペーンタブ"),
    INFO_NEWS(InfoFragment.class, "P030120", "お知らせ一覧_ニュースタブ"),
    IMPORTANT(ImportantFragment.class, "P030130", "重要なお知らせ一覧"),
    NOT_INTEGRATION_CONFIRM_DIALOG(MessageDialogFragment.class, "PK30131", "仮Pontaカードでためたポイント失効ダイアログ"),


    // Privacy Center
    PRIVACY_CENTER(PontaCardWebViewFragment.class, "PK30400", "プライバシーセンター"),

    /**
     * The two overseas constants share OverseasWebViewFragment and have separate codes.
     */
    KOREA_BARCODE_USE(OverseasWebViewFragment.class, "PK30814", "韓国バーコード（つかう）"),
    KOREA_BARCODE_STORE(OverseasWebViewFragment.class, "PK30815", "韓国バーコード（ためる）"),

    // Ponta Rank
    RANK_MYSELF(RankMyselfFragment.class, "PK33000", "マイランク"),
    /**
     * Like RANK_MYSELF, RANK_HISTORY has its own communication, unexpected, timeout and app-update
     * result codes in errorScreens.
     */
    RANK_HISTORY(RankHistoryFragment.class, "PK33100", "ランク履歴"),
    RANK_EXPLANATION(PontaCardWebViewFragment.class, "PK33200", "ランク説明"),
    RANK_REQUIREMENT(RankRequirementDialogFragment.class, "PK33300", "獲得条件モーダル"),
    RANK_BENEFIT(RankBenefitDialogFragment.class, "PK33500", "特典モーダル"),

    /**
     * ID_CONNECT targets IdConnectListFragment, which no other constant uses.
     */
    ID_CONNECT(IdConnectListFragment.class, "PK34000", "IDコネクト一覧"),

    // Trial coupons
    COUPON_AVAILABLE_LIST(CouponAvailableListFragment.class, "P040100", "お試し引換券利用可能一覧"),
    /**
     * The coupon list and detail constants split one fragment class across several codes. The
     * three detail variants all target CouponDetailFragment.
     */
    COUPON_RESERVED_LIST(CouponReservedListFragment.class, "P040101", "お試し引換券予約済み一覧"),
    COUPON_USED_LIST(CouponUsedListFragment.class, "P040102", "お試し引換券利用済み一覧"),
    COUPON_DETAIL_FOR_PRE_RESERVE(CouponDetailFragment.class, "P040103", "お試し引換券詳細（事前予約）"),
    COUPON_DETAIL_FOR_TICKET(CouponDetailFragment.class, "P040104", "お試し引換券詳細（発券）"),
    COUPON_DETAIL_FOR_BARCODE(CouponDetailFragment.class, "P040105", "お試し引換券詳細（バーコード）"),
    COUPON_RESERVE_DIALOG(ReserveCouponDialog.class, "P040106", "お試し引換券予約"),
    COUPON_COMPLETE_RESERVE_DIALOG(CouponDialog.class, "P040107", "お試し引換券予約完了"),
    COUPON_REQUEST_CANCEL_DIALOG(CouponDialog.class, "P040108", "お試し引換券予約取り消し"),
    /**
     * COUPON_REQUEST_TICKET_DIALOG and COUPON_REQUEST_SPECIAL_TICKET_DIALOG share code P040109 and
     * label but target different dialog classes.
     */
    COUPON_REQUEST_TICKET_DIALOG(CouponDialogFragment.class, "P040109", "お試し引換券発券"),
    COUPON_REQUEST_SPECIAL_TICKET_DIALOG(SpecialTicketCouponDialogFragment.class, "P040109", "お試し引換券発券"),
    COUPON_COMPLETE_TICKET_DIALOG(CouponDialog.class, "P040110", "お試し引換券発券完了"),
    COUPON_TRIAL_GUIDE(PontaCardWebViewFragment.class, "P040111", "お試し引換券ご利用案内"),

    // SpecialPoint
    COUPON_BONUS_POINT(CouponBonusPointTabFragment.class, "P040200", "特別ポイント一覧画面"),
    /**
     * COUPON_BONUS_POINT_ENTRY_COMPLETE_DIALOG reuses CouponDialog, which also backs several
     * trial-coupon dialogs and ERROR_P990019.
     */
    COUPON_BONUS_POINT_ENTRY(CouponBonusPointEntryFragment.class, "P040201", "特別ポイントエントリー"),
    COUPON_BONUS_POINT_ENTRY_COMPLETE_DIALOG(CouponDialog.class, "P040202", "特別ポイントエントリー完了"),
    COUPON_BONUS_POINT_GUIDE(PontaCardWebViewFragment.class, "P040203", "特別ポイントご利用案内"),

    // Coupon partners
    LMC_PARTNER_LIST(LMCPartnerListFragment.class, "P040301", "クーポン提携社一覧"),
    /**
     * LMC_PARTNER_LIST and OLA_LMC_PARTNER_LIST share code P040301 and differ only in fragment
     * class.
     */
    OLA_LMC_PARTNER_LIST(OlaLMCPartnerListFragment.class, "P040301", "クーポン提携社一覧"),
    /**
     * The target is null here. Code reading getScreenInfo for this constant must not assume the
     * TaggedEvent has a class.
     */
    COUPON_MENU_HELP(null, "PK40400", "クーポンの使い方と注意事項"),

    PONTA_RESEARCH_LIST(PontaResearchFragment.class, "PK99995", "Pontaリサーチ_アンケート一覧"),
    /**
     * PONTA_RESEARCH_MENU_OTHER also has a null target but keeps a code, unlike HAMBURGER and
     * HEADER below.
     */
    PONTA_RESEARCH_MENU_OTHER(null, "PK99996", "会員情報登録＆よくあるご質問"),

    /**
     * Most P99 constants target ErrorView, but only those listed as values in errorScreens can
     * come back from fromErrorCode.
     */
    ERROR_P990001(ErrorView.class, "P990001", "サーバエラー"),
    ERROR_P990002(ErrorView.class, "P990002", "認証エラー（未ログイン）"),
    ERROR_P990003(ErrorView.class, "P990003", "認証エラー（ログイン）"),
    ERROR_P990004(ErrorView.class, "P990004", "通信エラー"),
    ERROR_P990009(ErrorView.class, "P990009", "会員ID重複エラー"),
    ERROR_P990010(ErrorView.class, "P990010", "未会員プリペイドカード登録エラー"),
    ERROR_P990013(ErrorView.class, "P990013", "通信エラー"),
    ERROR_P990014(ErrorView.class, "P990014", "ポイント利用停止エラー"),
    ERROR_P990015(ErrorView.class, "P990015", "退会者エラー"),
    ERROR_P990016(ErrorView.class, "P990016", "再発行済エラー"),
    ERROR_P990017(ErrorView.class, "P990017", "初期登録会員エラー"),
    ERROR_P990018(ErrorView.class, "P990018", "クーポンAPIエラー"),
    /**
     * ERROR_P990019 targets CouponDialog rather than ErrorView and is not an errorScreens value.
     * The same holds for ERROR_P990022 and ERROR_P990023 below.
     */
    ERROR_P990019(CouponDialog.class, "P990019", "クーポンAPIエラー（ダイアログ）"),
    ERROR_P990022(MessageDialogFragment.class, "P990022", "KDDIログイン時SDKエラーダイアログ"),
    ERROR_P990023(MessageDialogFragment.class, "P990023", "PIDコネクト判定エラーダイアログ（RID未達導線の時のみ）"),
    /**
     * The maintenance constants come in pairs with one shared code each (P990024, P990025,
     * P990026). The pairs differ by MaintenanceNoticeFragment versus
     * TemporaryMemberMaintenanceNoticeFragment.
     */
    MAINTENANCE_BARCODE_NG_PLACARD_NG(MaintenanceNoticeFragment.class, "P990024", "メンテナンス(バーコードNG・プラカードNG)"),
    TEMPORARY_MEMBER_MAINTENANCE_BARCODE_NG_PLACARD_NG(TemporaryMemberMaintenanceNoticeFragment.class, "P990024", "メンテナンス(バーコードNG・プラカードNG)"),
    MAINTENANCE_BARCODE_NG_PLACARD_OK(MaintenanceNoticeFragment.class, "P990025", "メンテナンス(バーコードNG・プラカードOK)"),
    TEMPORARY_MEMBER_MAINTENANCE_BARCODE_NG_PLACARD_OK(TemporaryMemberMaintenanceNoticeFragment.class, "P990025", "メンテナンス(バーコードNG・プラカードOK)"),
    MAINTENANCE_BARCODE_OK(MaintenanceNoticeFragment.class, "P990026", "メンテナンス(バーコードOK)"),
    TEMPORARY_MEMBER_MAINTENANCE_BARCODE_OK(TemporaryMemberMaintenanceNoticeFragment.class, "P990026", "メンテナンス(バーコードOK)"),
    /**
     * ERROR_P990027 is the value for every *_UNEXPECTED result code in errorScreens: the daily
     * movie, rank myself, rank history and gift code input variants.
     */
    ERROR_P990027(ErrorView.class, "P990027", "予期せぬエラー"),
    ERROR_P990028(ErrorView.class, "P990028", "通信タイムアウト"),
    ERROR_P990029(ErrorView.class, "P990029", "広告在庫がない"),
    ERROR_P990031(ErrorView.class, "P990031", "バージョンが古い"),
    ERROR_P990032(ErrorView.class, "P990032", "統合エラー(処理時間外)"),
    ERROR_P990033(ErrorView.class, "P990033", "統合エラー(P基幹夜間モード)"),
    ERROR_P990034(ErrorView.class, "P990034", "統合エラー(ポイント利用停止)"),
    ERROR_P990035(ErrorView.class, "P990035", "統合エラー画面(AX(元B)会員)"),
    ERROR_P990036(ErrorView.class, "P990036", "統合エラー画面(予期しないエラー)"),
    ERROR_P990037(ErrorView.class, "P990037", "統合エラー(実施回数制限)"),
    ERROR_P990038(ErrorView.class, "P990038", "統合エラー(連続実行)"),
    ERROR_P990039(ErrorView.class, "P990039", "統合エラー画面(B(元AX)会員)"),
    ERROR_P990040(ErrorView.class, "P990040", "統合エラー画面(auID/RIDコネクト切れ)"),
    ERROR_P990041(ErrorView.class, "P990041", "統合エラー画面(再発行済み：統合元)"),
    ERROR_P990042(ErrorView.class, "P990042", "統合エラー画面(再発行済み：統合先)"),
    ERROR_P990043(ErrorView.class, "P990043", "統合エラー画面(退会：統合元)"),
    ERROR_P990044(ErrorView.class, "P990044", "統合エラー画面(退会：統合先)"),
    ERROR_P990045(ErrorView.class, "P990045", "統合エラー画面(KDDI未反映)"),
    ERROR_P990046(ErrorView.class, "P990046", "統合エラー画面(ポイント利用停止：ログイントップ画面表示前)"),
    ERROR_P990047(ErrorView.class, "P990047", "統合エラー画面(退会：ログイントップ画面表示前)"),
    ERROR_P990048(ErrorView.class, "P990048", "UUID不正、統合パラメータチェックエラー画面"),
    ERROR_P990054(ErrorView.class, "P990054", "ばらまきPIDがポイント利用停止ダイアログ"),
    ERROR_P990055(ErrorView.class, "P990055", "4点認証エラー(退会)"),
    ERROR_P990056(ErrorView.class, "P990056", "4点認証エラー(ポイント統合済退会)"),
    ERROR_P990057(ErrorView.class, "P990057", "4点認証エラー(再発行済)"),
    ERROR_P990058(ErrorView.class, "P990058", "4点認証エラー(ポイント利用停止)"),
    /**
     * OLA_AUTH_ERROR carries a P99 code but targets OlaAuthFragment and is absent from
     * errorScreens. The neighbouring OLA auth errors (P990055–P990058, P990060) are ErrorView
     * constants that the map does reach.
     */
    OLA_AUTH_ERROR(OlaAuthFragment.class, "P990059", "4点認証エラー(入力不備)"),
    ERROR_P990060(ErrorView.class, "P990060", "4点認証エラー(アクセス集中)"),
    /**
     * The two LOGIN_TOP_ERROR constants reuse LoginTopFragment and are not reachable through
     * fromErrorCode.
     */
    LOGIN_TOP_ERROR_P990061(LoginTopFragment.class, "P990061", "2択画面登録済みエラー（ばらまき）"),
    LOGIN_TOP_ERROR_P990062(LoginTopFragment.class, "P990062", "2択画面登録済みエラー（B/BX/AX）"),
    ERROR_P990063(ErrorView.class, "P990063", "複数端末利用エラー（OLA）"),
    ERROR_P990064(ErrorView.class, "P990064", "ギフトコード_Error(アクセス集中)"),
    ERROR_P990065(ErrorView.class, "P990065", "ギフトコード_Error(回数超過)"),
    ERROR_P990066(ErrorView.class, "P990066", "ギフトコード_Error(基盤メンテナンス)"),
    /**
     * RANK_TRANSITION_ERROR is a MessageDialogFragment constant with no entry in errorScreens.
     */
    RANK_TRANSITION_ERROR(MessageDialogFragment.class, "P990067", "遷移エラー（マイランク）"),
    /**
     * ERROR_P990068 is the value mapped from ResultCode.DO_NOT_KEEP_ACTIVITIES.
     */
    ERROR_P990068(ErrorView.class, "P990068", "アクティビティを保持しない設定画面"),

    /**
     * BARCODE_DISPLAY_UPDATE_DIALOG targets BarcodeDisplayDialog and is not in the error map.
     */
    BARCODE_DISPLAY_UPDATE_DIALOG(BarcodeDisplayDialog.class, "P990101", "強制アップデート（バーコードOK）"),

    /**
     * HAMBURGER and HEADER pass null for both target and code, so their TaggedEvent holds only a
     * label.
     */
    HAMBURGER(null, null, "ハンバーガー"),
    HEADER(null, null, "ヘッダー"),
    /**
     * WEB_VIEW_GENERIC has a target class but a null code.
     */
    WEB_VIEW_GENERIC(PontaCardWebViewFragment.class, null, "WebView"),
    /**
     * PLAY_WEB_VIEW sits outside the numeric run of nearby P99 codes. Declaration order and code
     * value are independent throughout this enum.
     */
    PLAY_WEB_VIEW(PlayWebViewFragment.class, "P020600", "WebView版PontaPlay"),

    // 携帯端末購買計測
    PURCHASE_CAMPAIGN(PurchaseCampaignFragment.class, "PK28001", "端末購買キャンペーン説明"),
    /**
     * The purchase screens are plain fragment constants. Their failures surface through
     * ERROR_FORM_LOCK and the two purchase timeout constants via errorScreens.
     */
    PURCHASE_CAMERA(PurchaseCameraFragment.class, "PK28002", "端末購買コード撮影"),
    PURCHASE_INPUT(PurchaseInputFragment.class, "PK28003", "端末購買応募コード入力"),
    PURCHASE_INPUT_RESULT(PurchaseInputResultFragment.class, "PK28004", "端末購買コード入力結果"),

    // フォームロック
    ERROR_FORM_LOCK(ErrorView.class, "P990069", "フォームロック"),

    // 携帯端末購買計測タイムアウト
    ERROR_PURCHASE_TIMEOUT_WITH_RETRY(ErrorView.class, "P990070", "携帯端末購買計測_タイムアウト（リトライあり）"),
    /**
     * The semicolon ends the constant list. Constants must precede the static field below so that
     * the map's initializer finds them already built.
     */
    ERROR_PURCHASE_TIMEOUT(ErrorView.class, "P990071", "携帯端末購買計測_タイムアウト（リトライなし）");

    /**
     * The map is a raw HashMap filled by double-brace initialization, which uses an anonymous
     * subclass whose instance block runs the puts. Because this static initializer runs after
     * every constant above exists, none of the stored values is null. Many result codes share one
     * screen. For example, SERVER, SERVER_DELETE_UUID, SERVER_LOGGED_IN and COUPON_SERVER_ERROR
     * all map to ERROR_P990001.
     */
    private static Map errorScreens = new HashMap() {{
        put(ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS, ERROR_PK20023);
        put(ResultCode.SERVER_DELETE_UUID, ERROR_P990001);
        put(ResultCode.SERVER, ERROR_P990001);
        put(ResultCode.SERVER_LOGGED_IN, ERROR_P990001);
        put(ResultCode.COUPON_SERVER_ERROR, ERROR_P990001);
        put(ResultCode.AUTH_DELETE_UUID, ERROR_P990002);
        put(ResultCode.AUTH_LOGGED_IN, ERROR_P990003);
        put(ResultCode.AUTH_LOGGED_IN_DELETE_UUID, ERROR_P990003);
        // The not-logged-in communication codes and NETWORK_ERROR go to ERROR_P990004, while
        // COMMUNICATION_LOGGED_IN goes to ERROR_P990013. The same kind of failure can therefore
        // pick a different screen depending on login state.
        put(ResultCode.COMMUNICATION_NOT_LOGGED_IN, ERROR_P990004);
        put(ResultCode.COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID, ERROR_P990004);
        put(ResultCode.NETWORK_ERROR, ERROR_P990004);
        put(ResultCode.MEMBER_ID_DUPLICATION, ERROR_P990009);
        put(ResultCode.CARD_ERROR, ERROR_P990010);
        // ERROR_P990013 collects COMMUNICATION_LOGGED_IN, five daily-movie retry and interruption
        // codes, and the two rank communication codes: eight keys in all.
        put(ResultCode.COMMUNICATION_LOGGED_IN, ERROR_P990013);
        put(ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION, ERROR_P990013);
        put(ResultCode.DAILY_MOVIE_RETRY_ON_GET_STATUS, ERROR_P990013);
        put(ResultCode.DAILY_MOVIE_RETRY_ON_ADD_STAMP, ERROR_P990013);
        put(ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_GET_STATUS, ERROR_P990013);
        put(ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_ADD_STAMP, ERROR_P990013);
        put(ResultCode.RANK_MYSELF_COMMUNICATION_LOGGED_IN, ERROR_P990013);
        put(ResultCode.RANK_HISTORY_COMMUNICATION_LOGGED_IN, ERROR_P990013);
        put(ResultCode.STOP_USING_POINTS, ERROR_P990014);
        put(ResultCode.WITHDRAWAL, ERROR_P990015);
        put(ResultCode.REISSUED, ERROR_P990016);
        put(ResultCode.INITIAL_REGISTERED_MEMBER, ERROR_P990017);
        put(ResultCode.COUPON_NETWORK_ERROR, ERROR_P990018);
        put(ResultCode.DAILY_MOVIE_UNEXPECTED, ERROR_P990027);
        put(ResultCode.RANK_MYSELF_UNEXPECTED, ERROR_P990027);
        put(ResultCode.RANK_HISTORY_UNEXPECTED, ERROR_P990027);
        put(ResultCode.GIFT_CODE_INPUT_UNEXPECTED, ERROR_P990027);
        put(ResultCode.DAILY_MOVIE_TIMEOUT, ERROR_P990028);
        put(ResultCode.RANK_MYSELF_TIMEOUT, ERROR_P990028);
        put(ResultCode.RANK_HISTORY_TIMEOUT, ERROR_P990028);
        put(ResultCode.DAILY_MOVIE_NO_ADSTOCK, ERROR_P990029);
        put(ResultCode.DAILY_MOVIE_APP_UPDATE, ERROR_P990031);
        put(ResultCode.RANK_MYSELF_APP_UPDATE, ERROR_P990031);
        put(ResultCode.RANK_HISTORY_APP_UPDATE, ERROR_P990031);
        // The EOS and E07/E18 keys from here on each go to their own P99 error screen. A few share
        // a screen, for example EOS5000005 and EOS5000019 both lead to ERROR_P990034.
        put(ResultCode.EOS5000006_OUT_OF_HOURS, ERROR_P990032);
        put(ResultCode.E070000000_CORE_NIGHT_MODE, ERROR_P990033);
        put(ResultCode.EOS5000005_POINT_SUSPENSION_DESTINATION, ERROR_P990034);
        put(ResultCode.EOS5000019_POINT_SUSPENSION_SOURCE, ERROR_P990034);
        put(ResultCode.EOS5000004_AX_MEMBER, ERROR_P990035);
        put(ResultCode.E188000000_AX_MEMBER, ERROR_P990035);
        put(ResultCode.EOS5000002_UNEXPECTED_ERROR, ERROR_P990036);
        put(ResultCode.EOS5000003_UNEXPECTED_ERROR, ERROR_P990036);
        put(ResultCode.OLB_TOGO_OTHER_ERROR, ERROR_P990036);
        put(ResultCode.EOS5000017_LIMIT, ERROR_P990037);
        put(ResultCode.EOS5000018_CONTINUOUS_EXECUTION, ERROR_P990038);
        put(ResultCode.EOS5000026_B_MEMBER, ERROR_P990039);
        put(ResultCode.EOS5000024_DISCONNECT_RID, ERROR_P990040);
        put(ResultCode.EOS5000025_DISCONNECT_AUID, ERROR_P990040);
        put(ResultCode.EOS5000020_REISSUED_SOURCE, ERROR_P990041);
        put(ResultCode.EOS5000022_REISSUED_DESTINATION, ERROR_P990042);
        put(ResultCode.EOS5000021_WITHDRAWAL_SOURCE, ERROR_P990043);
        put(ResultCode.EOS5000023_WITHDRAWAL_DESTINATION, ERROR_P990044);
        put(ResultCode.EOS5000027_KDDI_NOT_REFLECTED, ERROR_P990045);
        // TOGO_LEAVING_LOGGED_IN shares ERROR_P990045 with EOS5000027_KDDI_NOT_REFLECTED.
        put(ResultCode.TOGO_LEAVING_LOGGED_IN, ERROR_P990045);
        put(ResultCode.EOS5000014_BEFORE_LOGIN_TOP, ERROR_P990046);
        put(ResultCode.EOS5000015_BEFORE_LOGIN_TOP, ERROR_P990047);
        put(ResultCode.EOS4000001_UUID_PARAMETER_ERROR, ERROR_P990048);
        put(ResultCode.INVALID_UUID_UUID_PARAMETER_ERROR, ERROR_P990048);
        // EOS5000014 appears in two ResultCode values with different screens.
        // EOS5000014_BEFORE_LOGIN_TOP maps to ERROR_P990046, and EOS5000014_AFTER_OLB_LOGGED_IN
        // maps to ERROR_P990054.
        put(ResultCode.EOS5000014_AFTER_OLB_LOGGED_IN, ERROR_P990054);
        put(ResultCode.EOS5000032_WITHDRAWAL, ERROR_P990055);
        put(ResultCode.EOS5000033_POINT_INTEGRATED_WITHDRAWAL, ERROR_P990056);
        put(ResultCode.EOS5000034_REISSUED, ERROR_P990057);
        put(ResultCode.EOS5000035_STOP_USING_POINTS, ERROR_P990058);
        put(ResultCode.OLA_AUTH_CONCENTRATED_ACCESS, ERROR_P990060);
        put(ResultCode.OLA_GET_PROFILE_MEMBER_ID_DUPLICATION, ERROR_P990063);
        put(ResultCode.GIFT_CODE_INPUT_CONCENTRATED_ACCESS, ERROR_P990064);
        put(ResultCode.GIFT_CODE_INPUT_ERROR_LIMIT, ERROR_P990065);
        put(ResultCode.GIFT_CODE_INPUT_MAINTENANCE, ERROR_P990066);
        put(ResultCode.DO_NOT_KEEP_ACTIVITIES, ERROR_P990068);
        // Both purchase form-lock codes, with and without a web URL, go to the single
        // ERROR_FORM_LOCK screen.
        put(ResultCode.PURCHASE_FORM_LOCK_WITH_WEB_URL, ERROR_FORM_LOCK);
        put(ResultCode.PURCHASE_FORM_LOCK, ERROR_FORM_LOCK);
        // The two purchase timeout codes stay apart: the retry variant maps to
        // ERROR_PURCHASE_TIMEOUT_WITH_RETRY and the other to ERROR_PURCHASE_TIMEOUT.
        put(ResultCode.PURCHASE_TIMEOUT_WITH_RETRY, ERROR_PURCHASE_TIMEOUT_WITH_RETRY);
        put(ResultCode.PURCHASE_TIMEOUT, ERROR_PURCHASE_TIMEOUT);
    }};

    /**
     * This is set once per constant in the constructor and never reassigned. Repeated calls to
     * getScreenInfo on one constant return the same TaggedEvent instance.
     */
    private final TaggedEvent screenInfo;

    /**
     * Enum constructors are implicitly private and run once for each constant during class
     * initialization. This constructor cannot read errorScreens, because that static field is
     * still unassigned at that point.
     */
    Screen(Class target, String code, String label) {
        this.screenInfo = new TaggedEvent(target, code, label);
    }

    /**
     * The lookup is a plain HashMap.get followed by a cast, needed because the map is raw. Any
     * ResultCode without a put above, and a null argument, yield null. Callers must handle that.
     * For example, ResultCode.NETWORK_ERROR returns ERROR_P990004, while a code that is absent
     * from the map returns null rather than a default screen.
     */
    public static Screen fromErrorCode(ResultCode code) {
        return (Screen) errorScreens.get(code);
    }

    /**
     * The returned TaggedEvent carries whatever the constructor received, including null target or
     * code for the constants declared with them.
     */
    public TaggedEvent getScreenInfo() {
        return screenInfo;
    }

}
