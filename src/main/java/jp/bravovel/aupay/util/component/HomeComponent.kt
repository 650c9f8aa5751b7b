/*
 * Holds the state that screens hand to each other through one Home object, which the component
 * resolves from Koin on first use and then reads and writes through save/load methods. Some Home
 * fields live only in memory, while others are delegated to SharedPreferences extension delegates,
 * so their values come from and go to the preferences. Payment details (the one-time code, the
 * coupon URLs and the logical coupon id) sit in a PaymentInfoCacheHelper held by Home, and the
 * matching methods here pass straight through to it. clearOnMemory resets the in-memory fields to
 * their initial defaults and leaves the preference-delegated ones alone. The coupon, tutorial and
 * MPM checks combine stored options, ids and flags into a single boolean answer.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.extension.boolean
import jp.bravovel.aupay.util.extension.int
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.long
import jp.bravovel.aupay.util.extension.removeAllQueryParameters
import jp.bravovel.aupay.util.extension.toUri
import jp.bravovel.aupay.util.helper.PaymentInfoCacheHelper
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * 画面遷移間で情報のやり取りを行うクラス
 * <p>
 * Manage AuPayUI data.
 *
 */
class HomeComponent : KoinComponent {

    /**
     * 保持する値リスト <br>
     *
     * 初期化後、値が変更される可能性があるものはvarで定義する <br>
     *
     * SharedPreferencesに保存する必要のあるものは、SharedPreferencesに保存されている値をkoin DIで取り出す <br>
     */
    class Home(sharedPreferences: SharedPreferences) {
        /**
         * 選択されたタブステータス
         */
        var selectedTab: AuPayFragment.PayCdType? = null

        /**
         * AuPay WebView再表示可フラグ
         * - true: 再表示可
         * - false: 再表示不可
         */
        var isReloadable: Boolean = true

        /**
         * CMPバーコード支払い 残高非表示フラグ
         * - true: 残高を非表示
         * - false: 残高を表示
         */
        var isHideBalance: Boolean by sharedPreferences.boolean()

        /**
         * 前回残高
         */
        var lastBalance: Int by sharedPreferences.int()

        /**
         * 前回ポイント
         */
        var lastPoint: Long by sharedPreferences.long()

        /**
         * ポイントカードバッジ
         * - true: 表示
         * - false: 非表示
         */
        var isShowPointBadge: Boolean by sharedPreferences.boolean(false)

        /**
         * ワンタイム支払い 支払い時に使用する情報(取り扱い注意)
         */
        var paymentInfo: PaymentInfoCacheHelper = PaymentInfoCacheHelper()

        /**
         * 支払催促タイプ
         */
        var payType: String = AuPayFacade.AuPayType.TYPE_CPM.id

        /**
         * オプション情報
         */
        var options: AuPayFacade.AuPayOptions = AuPayFacade.AuPayOptions(
            false,
            AuPayFacade.PayMode.ONETIME,
            AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION,
            true,
            true,
            true,
            AuPayFacade.Screen.HOME
        )

        /**
         * オートチャージチェックフラグ
         * - true: オートチャージチェックを行う
         * - false: オートチャージチェックを行わない
         */
        var shouldCheckAutoCharge: Boolean by sharedPreferences.boolean(true)

        /**
         * 残高チャージチュートリアル表示済フラグ
         * - true: 残高チャージチュートリアルが表示済
         * - false: 残高チャージチュートリアルが未表示
         */
        var isShownChargeTutorial: Boolean by sharedPreferences.boolean()

        /**
         * 初期表示画面用のクーポンID
         */
        var couponIdForFirstScreen: String? = null

        /**
         * チャージチュートリアル用にstartAuPayが呼ばれたか
         * - true: 呼ばれた
         * - false: 呼ばれていない
         */
        var isCalledStartAuPayForChargeTutorial = false

        /**
         * チュートリアルSession1回チェック
         * - true: チュートリアルチェック済
         * - false: チュートリアル未チェック
         */
        var isDisplayedChargeOnSession = false

        /**
         * In-memory flag that only saveShouldSkipShowCpmPoint and loadShouldSkipShowCpmPoint
         * touch; clearOnMemory does not reset it, so it keeps its value until it is saved again.
         */
        var isShouldSkipShowCpmPoint = false

        /**
         * In-memory counterpart of the point flag above for the CPM balance; it is also left
         * untouched by clearOnMemory.
         */
        var isShouldSkipShowCpmBalance = false

        /**
         * Written only by updateMpmReloadableStateIfNeeded, as the inverse of the MPM reloadable
         * value while the scan tab is selected; clearOnMemory does not reset it.
         */
        var isTransitionForMpm = false
    }

    /**
     * The Koin instance exposed through KoinComponent, from which Home is looked up.
     */
    private val rootScope = getKoin()
    /**
     * Lazy, so Koin must be able to build Home (with its SharedPreferences) before the first
     * method call; after that, this component keeps using the same Home instance.
     */
    private val home by lazy { rootScope.get<Home>() }

    /**
     * Clear on-memory data
     */
    fun clearOnMemory() {
        // The values below repeat the initializers in Home, including the positional AuPayOptions
        // arguments, so a changed default has to be changed in both places to keep a cleared state
        // equal to a fresh one.
        Timber.d("clearOnMemory")
        home.selectedTab = null
        home.isReloadable = true
        // Replacing the helper drops the cached pay code, coupon URLs and logical coupon id in a
        // single step, instead of calling clearPaymentInfo.
        home.paymentInfo = PaymentInfoCacheHelper()
        home.options = AuPayFacade.AuPayOptions(
            false,
            AuPayFacade.PayMode.ONETIME,
            AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION,
            true,
            true,
            true,
            AuPayFacade.Screen.HOME
        )
        home.isCalledStartAuPayForChargeTutorial = false
        home.isDisplayedChargeOnSession = false
        // Going through the clear method keeps the first-screen coupon reset in step with
        // clearCouponIdForFirstScreen.
        clearCouponIdForFirstScreen()
    }

    /**
     * 選択されたタブの保存
     *
     * @param payCdType
     */
    fun saveSelectedTab(payCdType: AuPayFragment.PayCdType) {
        Timber.d("saveSelectedTab: $payCdType")
        // Kept only in memory; loadSelectedTab returns null until this is called, and again after
        // clearOnMemory.
        home.selectedTab = payCdType
    }

    /**
     * 選択されたタブをロード
     *
     * @return 選択されたタブ
     */
    fun loadSelectedTab(): AuPayFragment.PayCdType? {
        return home.selectedTab
    }

    /**
     * AuPay WebViewの再表示可否をロード
     *
     * @return 再表示可否フラグ
     */
    fun loadIsReloadable(): Boolean {
        return home.isReloadable
    }

    /**
     * WebView再表示可否をセット
     *
     * @param isReloadable
     */
    fun saveIsReloadable(isReloadable: Boolean) {
        Timber.d("saveIsReloadable: $isReloadable")
        home.isReloadable = isReloadable
    }

    /**
     * 残高非表示フラグの保存
     *
     * @param isShowBalance
     */
    fun saveIsHideBalance(isShowBalance: Boolean) {
        Timber.d("saveIsHideBalance: $isShowBalance")
        // The argument is stored unchanged in isHideBalance, so passing true hides the balance
        // despite the parameter name.
        home.isHideBalance = isShowBalance
    }

    /**
     * 残高非表示フラグのロード
     *
     * @return 非表示フラグ
     */
    fun loadIsHideBalance(): Boolean {
        return home.isHideBalance
    }

    /**
     * 残高の保存
     *
     * @param balance 残高
     */
    fun saveLastBalance(balance: Int) {
        // Assigning through the delegate writes the value to SharedPreferences, so it outlives
        // clearOnMemory.
        home.lastBalance = balance
    }

    /**
     * 残高のロード
     *
     * @return 残高
     */
    fun loadLastBalance(): Int {
        return home.lastBalance
    }

    /**
     * ポイントの保存
     *
     * @param point ポイント
     */
    fun saveLastPoint(point: Long) {
        home.lastPoint = point
    }

    /**
     * ポイントのロード
     *
     * @return ポイント
     */
    fun loadLastPoint(): Long {
        return home.lastPoint
    }

    /**
     * ポイントカードバッジの表示・非表示フラグの保存
     *
     * @param isShowPointBadge バッジ表示・非表示フラグ
     */
    fun saveIsShowPointBadge(isShowPointBadge: Boolean) {
        home.isShowPointBadge = isShowPointBadge
    }

    /**
     * ポイントカードバッジの表示・非表示フラグのロード
     *
     * @return バッジ表示・非表示フラグ
     */
    fun loadIsShowPointBadge(): Boolean {
        return home.isShowPointBadge
    }

    /**
     * クーポン関連のurl保存
     *
     * @param couponSetItem
     */
    fun saveCouponUrls(couponSetItem: AuPayInfoInquiryModel.CouponSetItem?) {
        // A null item leaves the previously cached URLs in place; a null field inside a non-null
        // item is stored as an empty string, overwriting the old URL.
        couponSetItem?.let {
            home.paymentInfo.setCouponListUrl(it.couponListUrl ?: "")
            home.paymentInfo.setMyCouponUrl(it.myCouponUrl ?: "")
            home.paymentInfo.setCouponDetailUrl(it.couponDetailUrl ?: "")
        }
    }

    // クーポン一覧のurlをload
    fun loadCouponListUrl(): String? {
        return home.paymentInfo.getCouponListUrl()
    }

    // クーポン詳細のurlをload
    fun loadCouponDetailUrl(): String? {
        return home.paymentInfo.getCouponDetailUrl()
    }

    /**
     * 実質クーポンIDの保存
     *
     * @param logicalCid クーポンID
     */
    fun saveLogicalCouponId(logicalCid: String?) {
        Timber.d("saveLogicalCouponId: $logicalCid")
        // A null id is ignored and the earlier id stays cached; only clearLogicalCouponId removes
        // it.
        logicalCid?.let {
            home.paymentInfo.setLogicalCouponId(it)
        }
    }

    /**
     * 実質クーポンIDのロード
     *
     * @return クーポンID
     */
    fun getLogicalCouponId(): String? {
        return home.paymentInfo.getLogicalCouponId()
    }

    /**
     * 実質クーポンIDのクリア
     */
    fun clearLogicalCouponId() {
        Timber.d("clearLogicalCouponId")
        home.paymentInfo.clearLogicalCouponId()
    }

    /**
     * コードIDの保存
     *
     * @param quiche ワンタイムコード情報
     */
    fun setPayCodeInfo(quiche: AuPayInfoInquiryModel.OnetimeCodeItem) {
        // Stores the one-time code item in the payment helper, which is replaced, and so emptied,
        // by clearOnMemory.
        home.paymentInfo.setPayCodeInfo(quiche)
    }

    /**
     * コードIDのロード
     *
     * @return コード情報
     */
    fun getPayCodeInfo(): PaymentInfoCacheHelper.PayCodeInfo? {
        return home.paymentInfo.getPayCodeInfo()
    }

    /**
     * 残時間(ms)のロード
     *
     * @return 残時間(ms)
     */
    fun getRemainingTime(): Int {
        return home.paymentInfo.getRemainingTime()
    }

    /**
     * コードIDのクリア
     */
    fun clearPayCode() {
        // Removes only the pay code; coupon URLs and the logical coupon id stay cached, unlike
        // clearPaymentInfo.
        home.paymentInfo.clearPayCode()
    }

    /**
     * 支払い時に使用する情報のクリア
     */
    fun clearPaymentInfo() {
        home.paymentInfo.clear()
    }

    /**
     * 支払催促タイプのセット
     *
     * @param payType
     */
    fun savePayType(payType: AuPayFacade.AuPayType) {
        // Only the id string is kept; loadPayType turns it back into an AuPayType through
        // valueOfCode.
        home.payType = payType.id
    }

    /**
     * 支払催促タイプのロード
     *
     * @return 支払催促タイプAuPayType
     */
    fun loadPayType(): AuPayFacade.AuPayType {
        // Until savePayType is called, the stored id is TYPE_CPM's; clearOnMemory does not reset
        // it.
        return AuPayFacade.AuPayType.valueOfCode(home.payType)
    }

    /**
     * オプション設定のセット
     *
     * @param option
     */
    fun saveOptions(option: AuPayFacade.AuPayOptions) {
        home.options = option
    }

    /**
     * オプション設定のロード
     *
     * @return オプション設定
     */
    fun loadOptions(): AuPayFacade.AuPayOptions {
        return home.options
    }

    /**
     * オートチャージチェックフラグの保存
     *
     */
    fun saveShouldCheckAutoCharge(shouldCheckAutoCharge: Boolean) {
        Timber.d("saveShouldCheckAutoCharge: $shouldCheckAutoCharge")
        home.shouldCheckAutoCharge = shouldCheckAutoCharge
    }

    /**
     * オートチャージチェックフラグのロード
     *
     * @return true オートチャージチェック実行
     *
     * オートチャージチェック未実行
     */
    fun loadShouldCheckAutoCharge(): Boolean {
        return home.shouldCheckAutoCharge
    }

    /**
     * 残高チャージチュートリアル表示済みフラグ保存
     */
    fun saveIsShownChargeTutorial(isShown: Boolean) {
        Timber.d("saveIsShownChargeTutorial: $isShown")
        home.isShownChargeTutorial = isShown
    }

    /**
     * 残高追加チュートリアルを表示させるかのチェック
     *
     * @return 残高チャージチュートリアル表示条件
     * true 表示させる
     * 未表示させる
     */
    fun shouldShowChargeTutorial(): Boolean {
        // For example, the tutorial not yet recorded as shown and startAuPay called for it gives
        // true; once saveIsShownChargeTutorial(true) is persisted, this always returns false
        // whatever the session flag says.
        return !home.isShownChargeTutorial && home.isCalledStartAuPayForChargeTutorial
    }

    /**
     * Save couponId on first screen
     *
     * @param couponId
     */
    fun saveCouponIdForFirstScreen(couponId: String) {
        Timber.d("saveCouponIdForFirstScreen: $couponId")
        home.couponIdForFirstScreen = couponId
    }

    /**
     * Load couponId on first screen
     *
     * @return couponId
     */
    fun loadCouponIdForFirstScreen(): String? {
        return home.couponIdForFirstScreen
    }

    /**
     * Clear couponId on first screen
     */
    fun clearCouponIdForFirstScreen() {
        home.couponIdForFirstScreen = null
    }

    /**
     * Save whether startAuPay was called for the charge tutorial
     * @param isCalled
     */
    fun saveIsCalledStartAuPayForChargeTutorial(isCalled: Boolean) {
        Timber.d("saveIsCalledStartAuPayForChargeTutorial: $isCalled")
        home.isCalledStartAuPayForChargeTutorial = isCalled
    }

    /**
     * Check should notify agreed result
     *
     * @return true if the first screen is the terms screen
     */
    fun shouldNotifyAgreedResult(): Boolean {
        // With the default options (first screen HOME) this is false; it becomes true only after
        // saveOptions stores options whose first screen is TERMS.
        return home.options.firstScreen == AuPayFacade.Screen.TERMS
    }

    /**
     * Whether the coupon is displayed, according to the options
     */
    fun shouldShowCoupon(): Boolean {
        return home.options.isDisplayCoupon
    }

    /**
     * Whether the QR code is displayed, according to the options
     */
    fun shouldShowQRCode(): Boolean {
        return home.options.isDisplayQrCode
    }

    /**
     * Whether the payment history is displayed, according to the options
     */
    fun shouldShowPaymentHistory(): Boolean {
        return home.options.isDisplayPaymentHistory
    }

    /**
     * Whether the point is displayed, according to the options
     */
    fun shouldShowPoint(): Boolean {
        return home.options.isDisplayPoint
    }

    /**
     * Check screen for couponId
     */
    fun shouldShowCouponDetailScreen(): Boolean {
        // Both parts must hold: a COUPON first screen with a null or empty coupon id gives false,
        // and so does a saved coupon id while the first screen is HOME.
        return (loadOptions().firstScreen == AuPayFacade.Screen.COUPON) && (loadCouponIdForFirstScreen().isNotNullOrEmpty())
    }

    /**
     * 残高追加チュートリアルを1session 1回のみチェックのためチェック済
     */
    fun saveIsDisplayedChargeOnSession(isDisplayed: Boolean) {
        Timber.d("saveIsDisplayedChargeOnSession: $isDisplayed")
        // Session-scoped flag; clearOnMemory sets it back to false, so the check can run again in
        // the next session.
        home.isDisplayedChargeOnSession = isDisplayed
    }

    fun loadIsDisplayedChargeOnSession(): Boolean {
        return home.isDisplayedChargeOnSession
    }

    fun saveShouldSkipShowCpmPoint(shouldSkip: Boolean) {
        Timber.d("saveShouldSkipShowCpmPoint: $shouldSkip")
        home.isShouldSkipShowCpmPoint = shouldSkip
    }

    fun loadShouldSkipShowCpmPoint(): Boolean {
        return home.isShouldSkipShowCpmPoint
    }

    fun saveShouldSkipShowCpmBalance(shouldSkip: Boolean) {
        Timber.d("saveShouldSkipShowCpmBalance: $shouldSkip")
        home.isShouldSkipShowCpmBalance = shouldSkip
    }

    fun loadShouldSkipShowCpmBalance(): Boolean {
        return home.isShouldSkipShowCpmBalance
    }

    /**
     * 実質クーポンIDが90000000000000000000かを判定する
     */
    fun isApplyCoupon(): Boolean {
        // Exact string comparison against the fixed id; when no logical coupon id is cached, the
        // result is false.
        return getLogicalCouponId() == "90000000000000000000"
    }

    // 対象URLがクエリを除いたクーポン関連URLのいずれかで始まるかを判定する
    fun isCouponUrl(targetUrl: String?): Boolean {
        // Each of the three cached URLs is parsed and stripped of its query before the prefix
        // test; for example, a stored list URL with path /coupons and query a=1 becomes /coupons,
        // so a target whose path is /coupons/5 matches. A stored URL that is null or fails toUri
        // never matches, and a null target gives false.
        return listOf(loadCouponListUrl(), home.paymentInfo.getMyCouponUrl(), loadCouponDetailUrl()).any { url ->
            url.toUri()?.let { uri ->
                targetUrl?.startsWith(uri.removeAllQueryParameters().toString())
            } ?: false
        }
    }

    fun loadIsTransitionForMpm(): Boolean {
        // Stays false until updateMpmReloadableStateIfNeeded runs with the scan tab selected.
        return home.isTransitionForMpm
    }

    /**
     * The default tab is read from loadSelectedTab at call time. For example, SCAN with
     * isMpmReloadable false sets isTransitionForMpm to true and isReloadable to false; any other
     * tab, or null, changes nothing.
     */
    fun updateMpmReloadableStateIfNeeded(selectedTabState: AuPayFragment.PayCdType? = loadSelectedTab(), isMpmReloadable: Boolean) {
        Timber.d("updateMpmReloadableState: selectedTabState_$selectedTabState isMpmReloadable_$isMpmReloadable")
        // スキャンタブ選択時のみMPMの再表示状態を更新する
        if (selectedTabState != null && selectedTabState == AuPayFragment.PayCdType.SCAN) {
            home.isTransitionForMpm = !isMpmReloadable
            home.isReloadable = isMpmReloadable
        }
    }
}
