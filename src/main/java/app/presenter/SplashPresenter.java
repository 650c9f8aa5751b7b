/*
 * Runs the splash screen's startup sequence. It migrates legacy preferences, fetches the system
 * setting JSON (which sets termsDate and the stored update versions), then picks a force,
 * barcode-display or recommended update prompt, or goes on to the common JSON fetch. It checks
 * maintenance status and picks the first screen from the terms state and the login type. Results
 * go back through the TermsAndMaintenanceView contract and the AccessListener, both set by the
 * caller, and several paths throw IllegalStateException when one of them is null. RxJava
 * subscriptions are kept in disposables and maintenanceSubscription, and release() cancels them.
 */
package app.presenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;
import java.util.LinkedHashMap;

import analytics.PpsdkEventLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.callback.TermsAndMaintenanceView;

import app.common.ScreenTransition;

import app.listener.AccessListener;

import app.login.LoginHelper;
import app.login.LogoutHelper;

import app.util.AnalyticsEventRegistry;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.DebugLog;
import app.util.ShortcutController;
import app.util.SharedPrefs;

import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.SystemSetting;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImageRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import retrofit2.HttpException;


public class SplashPresenter extends BasePresenter {

    private final ApiService apiRequester;
    private final UserRepository userRepository;
    private final OpeSettingRepository openSettingRepository;
    private final ImageRepository imageRepository;
    private final NotificationRepository notificationRepository;
    private final ShortcutController storageHelper;
    private final MaintenanceJsonApi maintenanceJsonApi;
    private final CommonJsonApi commonJsonApi;
    private final CompositeAnalyticsListener tracker;
    private final PpsdkEventLogger dialogHelper;
    private final AppUserRepository appUserRepository;
    private final ScreenViewLogger screenTracker;
    /**
     * Told when the network fetches start and finish. loadCommonJson does nothing while this is
     * null.
     */
    private AccessListener accessListener;
    /**
     * Receives every navigation and dialog call. It is set by setContract and nulled by release().
     */
    private TermsAndMaintenanceView contract;
    // 利用規約のバージョン日付
    String termsDate;
    // メンテナンスJSON取得中はfalse
    boolean maintenanceIdle = true;
    /**
     * Handle of the current maintenance request. Disposing it does not reset maintenanceIdle.
     */
    Disposable maintenanceSubscription;
    /**
     * Holds the system-setting and common-JSON subscriptions. release() clears it, and it stays
     * usable afterwards.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    private Context appContext;

    public SplashPresenter(
            Context appContext,
            OpeSettingRepository openSettingRepository,
            UserRepository userRepository,
            ImageRepository imageRepository,
            ApiService apiRequester,
            CommonJsonApi commonJsonApi,
            NotificationRepository notificationRepository,
            MaintenanceJsonApi maintenanceJsonApi,
            CompositeAnalyticsListener tracker,
            PpsdkEventLogger dialogHelper,
            AppUserRepository appUserRepository,
            ScreenViewLogger screenTracker,
            ShortcutController storageHelper
            ) {
        this.appContext = appContext;
        this.openSettingRepository = openSettingRepository;
        this.userRepository = userRepository;
        this.imageRepository = imageRepository;
        this.apiRequester = apiRequester;
        this.commonJsonApi = commonJsonApi;
        this.notificationRepository = notificationRepository;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.tracker = tracker;
        this.dialogHelper = dialogHelper;
        this.appUserRepository = appUserRepository;
        this.screenTracker = screenTracker;
        this.storageHelper = storageHelper;
    }

    private boolean hasSplashImage() {
        return this.imageRepository.exist("splash.png");
    }

    private boolean isSplashUrlChanged() {
        return this.openSettingRepository.isChangeSplashURL();
    }

    // --------------------------------------------------
    // スプラッシュ画像取得
    // --------------------------------------------------
    public void loadSplash() {
        // Downloads the splash image only when the configured URL changed or no cached splash.png
        // exists. Otherwise the cached file is reused.
        if (this.isSplashUrlChanged() || !this.hasSplashImage()) {
            String str = this.openSettingRepository.getSplashURL();
            this.imageRepository.getSplash(str);
        }
    }

    public boolean isTermsAgreed() {
        return this.userRepository.getTermsAgreement();
    }

    public boolean isMaintenanceIdle() {
        return maintenanceIdle;
    }

    public boolean hasShownRecommendation() {
        return this.userRepository.isRecommendationShown();
    }

    boolean hasValidPid() {
        // Takes the PID of the active login type: OLB first, then OLA, then the generic PID when
        // neither is logged in.
        String pid = LoginHelper.isOlbLoggedIn(this.userRepository) ? this.userRepository.getOlbPid() :
                LoginHelper.isOlaLoggedIn(this.userRepository) ? this.userRepository.getOlaPid() :
                        this.userRepository.getPID();
        return UserRepository.isValidPid(pid);
    }

    // --------------------------------------------------
    // ログイン権限確認
    // --------------------------------------------------
    public void checkLoginPermission(Activity activity) {
        // An OLB login whose stored OLB PID fails validation is logged out without any UI.
        if (LoginHelper.isOlbLoggedIn(this.appContext) && !UserRepository.isValidPid(this.userRepository.getOlbPid())) {
            LogoutHelper.logoutSilently(activity);
        }
    }

    // --------------------------------------------------
    // レガシー対応
    // --------------------------------------------------
    public void migrateLegacyData(Context context) {
        LoginHelper.ensureLoggedInStatus(context);

        // For a legacy login, the old UUID and point value are copied over only when non-empty.
        // Card selection is then reset to index 0 and the country to japan.
        if (SharedPrefs.isLoggedInLegacy(context)) {
            String uuid = SharedPrefs.getLegacyUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                this.userRepository.setPublicUUID(uuid);
            }
            String point = SharedPrefs.getStringPrefOrEmpty(context, SharedPrefs.PrefKey.POINT_OLD);
            if (!TextUtils.isEmpty(point)) {
                SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.CURRENT_POINT, point);
            }
            this.userRepository.setSelectedCard(0);
            this.userRepository.setSelectedCountry("japan");
        }

        // A null stored latest version counts as older than 6.8.0. A RID or au login from such a
        // version skips the new-login tutorial.
        if (isLatestVersionBefore680() && LoginHelper.isRidOrAuLoggedIn(context)) {
            this.userRepository.setShouldShowTutorialForNewLogin(false);
        }

        // Users coming from before 6.14.0 who are not on a first login have both high-point
        // caution flags cleared.
        if (isLatestVersionBefore6140() && !this.userRepository.isFirstLoginCache()) {
            this.userRepository.setShouldShowHighPointCaution(false);
            this.userRepository.setShouldShowHighPointCautionCache(false);
        }

        // Must stay after the two version checks above, which read the stored latest version
        // before this call updates it.
        this.userRepository.setLatestAppVersion();
    }

    // --------------------------------------------------
    // 画面遷移判定
    // --------------------------------------------------
    public void navigateToStartScreen(Activity activity) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Once the terms screen or agreement dialog has been shown, navigation stops here.
        if (needsTermsNavigation()) {
            return;
        }
        showTermsDialogIfNeeded(activity);
        // Branch order sets the priority: RID/au login, then OLB login, then a stored valid OLB
        // PID, then OLA login, then a pending OLA_AUTH notification target, and last the placard
        // status selection.
        if (LoginHelper.isRidOrAuLoggedIn(activity)) {
            resetPgacSettings(activity);
            this.contract.moveToMemberScreen();
        } else if (LoginHelper.isOlbLoggedIn(activity)) {
            this.contract.moveToTemporaryMemberScreen();
        } else if (UserRepository.isValidPid(this.userRepository.getOlbPid())) {
            LoginHelper.saveLoginStatus(this.appContext, LoginHelper.LoginStatus.OLB_LOGGEDIN);
            LoginHelper.clearLoginInProcess(this.appContext);
            this.contract.moveToTemporaryMemberScreen();
        } else if (LoginHelper.isOlaLoggedIn(activity)) {
            this.contract.moveToOlaScreen();
        } else if (this.notificationRepository.isTargetScreen(ScreenTransition.OLA_AUTH)) {
            this.contract.moveToOlaAuthScreen();
        } else {
            this.contract.moveToPlacardStatusSelect();
        }
    }

    public void navigateAfterLogin(Context context) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (LoginHelper.isRidOrAuLoggedIn(context)) {
            this.resetPgacSettings(context);
            this.contract.moveToMemberScreen();
        } else if (LoginHelper.isOlbLoggedIn(context)) {
            this.contract.moveToTemporaryMemberScreen();
        } else if (LoginHelper.isOlaLoggedIn(context)) {
            this.contract.moveToOlaScreen();
        } else {
            // Any other state is treated as an OLB login: the status is saved and the temporary
            // member screen shown.
            LoginHelper.saveLoginStatus(this.appContext, LoginHelper.LoginStatus.OLB_LOGGEDIN);
            this.contract.moveToTemporaryMemberScreen();
        }
    }

    /**
     * Returns true after showing terms UI. Users who are logged in or hold a valid OLB PID get
     * only the agreement dialog, and only when the terms are out of date. Everyone else goes to
     * the terms screen when they have not agreed or the terms are out of date. Both calls pass
     * termsDate, which fetchMaintenanceJson sets.
     */
    boolean needsTermsNavigation() {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (LoginHelper.isLoggedIn(this.userRepository) || UserRepository.isValidPid(this.userRepository.getOlbPid())) {
            if (!isTermsUpToDate()) {
                this.contract.showTermsAgreementDialog(this.termsDate);
                return true;
            }
        } else if (!isTermsAgreed() || !isTermsUpToDate()) {
            this.contract.moveToTermsScreen(this.termsDate);
            return true;
        }
        return false;
    }

    // --------------------------------------------------
    // システム設定・アップデート判定
    // --------------------------------------------------
    public void checkSystemSetting(SystemSetting setting) {
        // Checks run in order: force update, then barcode-display update, then recommended update.
        // Only when none applies does startup continue with loadCommonJson. {app_ver} in the
        // message is replaced with the version string 6.27.1.
        if (isForceUpdateRequired(setting)) {
            String message = setting.forceUpdateMessage.replace("{app_ver}", "6.27.1");
            this.contract.showForceUpdateDialog(setting.forceUpdateTitle, message);
        } else if (isBarcodeUpdateRequired(setting)) {
            showForceUpdate(setting);
        } else if (isRecommendUpdateRequired(setting)) {
            this.contract.showRecommendedDialog(setting.recommendUpdateTitle, setting.recommendUpdateMessage);
        } else {
            loadCommonJson();
        }
    }

    /**
     * Applies when the configured version is non-blank and isVersionLessThan reports 6.27.1 below
     * it. It reuses the force-update title and message, and both must be non-blank.
     */
    boolean isBarcodeUpdateRequired(SystemSetting setting) {
        return !AppUtils.isBlank(setting.barcodeDisplayUpdateVersion) &&
                AppUtils.isVersionLessThan("6.27.1", setting.barcodeDisplayUpdateVersion) &&
                hasBothValues(setting.forceUpdateTitle, setting.forceUpdateMessage);
    }

    boolean isForceUpdateRequired(SystemSetting setting) {
        return !AppUtils.isBlank(setting.forceUpdateVersion) &&
                AppUtils.isVersionLessThan("6.27.1", setting.forceUpdateVersion) &&
                hasBothValues(setting.forceUpdateTitle, setting.forceUpdateMessage);
    }

    /**
     * Also requires that the recommendation has not been shown yet. fetchMaintenanceJson resets
     * that flag whenever the recommended version changes.
     */
    boolean isRecommendUpdateRequired(SystemSetting setting) {
        return !AppUtils.isBlank(setting.recommendUpdateVersion) &&
                !hasShownRecommendation() &&
                AppUtils.isVersionLessThan("6.27.1", setting.recommendUpdateVersion) &&
                hasBothValues(setting.recommendUpdateTitle, setting.recommendUpdateMessage);
    }

    // --------------------------------------------------
    // メンテナンス関連
    // --------------------------------------------------
    public void requestMaintenance(String requestUrl) {
        // Marks a request as in flight. The flag returns to true only inside the success or error
        // callback, so a disposed request leaves it false.
        maintenanceIdle = false;

        maintenanceSubscription = maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((MaintenanceJsonResponse response) -> {
                    TermsAndMaintenanceView contract = this.contract;
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    maintenanceIdle = true;
                    // A response missing olbMaintenanceType or aupayAvailableAppVersion counts as
                    // no maintenance. So does a null parsed maintenance type below.
                    boolean hasValidMaintenanceInfo = response.olbMaintenanceType != null
                            && response.aupayAvailableAppVersion != null;
                    if (!hasValidMaintenanceInfo) {
                        contract.onNotMaintenance();
                    } else {
                        MaintenanceJsonResponse.MaintenanceType maintenanceType = response.getOlbMaintenanceType();
                        if (maintenanceType != null) {
                            showMaintenance(requestUrl, maintenanceType);
                        } else {
                            this.contract.onNotMaintenance();
                        }
                    }
                }, (Throwable error) -> {
                    TermsAndMaintenanceView contract = this.contract;
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    this.maintenanceIdle = true;
                    // An HTTP 503 from the maintenance endpoint is itself treated as maintenance
                    // of type PLASTIC_CARD_USABLE. Any other error means no maintenance.
                    if (error instanceof HttpException) {
                        HttpException httpException = (HttpException) error;
                        if (httpException.code() == 503) {
                            this.showMaintenance(requestUrl, MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                            return;
                        }
                    }
                    contract.onNotMaintenance();
                });
    }

    /**
     * Returns false when no request is outstanding. Otherwise, for example after
     * disposeMaintenanceRequest cut a request short, it starts a new request and returns true.
     */
    public boolean restartMaintenanceIfPending(String requestUrl) {
        if (maintenanceIdle) {
            return false;
        }
        this.requestMaintenance(requestUrl);
        return true;
    }

    // --------------------------------------------------
    // コールバック / 設定クリア
    // --------------------------------------------------
    void clearSettings() {
        // Fallback for a failed common JSON fetch. It resets the same four settings that
        // applyCommonJson writes, to null or false.
        openSettingRepository.setUrlListSetting(null);
        notificationRepository.setCommonJsonInfo(null, null, null);
        openSettingRepository.setOtherLink(null);
        openSettingRepository.setAppReviewActive(false);
    }

    public void setRecommendationShown(boolean shown) {
        this.userRepository.setRecommendationShownFlag(shown);
    }

    public void trackSplashScreen(String requestUrl) {
        // Double-brace initialization: an anonymous LinkedHashMap subclass whose initializer adds
        // the ARUTANA EncPid value.
        LinkedHashMap params = new LinkedHashMap() {
            {
                put(AnalyticsEventRegistry.ParamName.ARUTANA_ENC_PID, appUserRepository.getEncPid(AppUserRepository.EncPidType.ARUTANA));
            }
        };
        // The event carries requestUrl and the map above, and a splash screen view is logged right
        // after.
        tracker.trackParamEvent("P000000", requestUrl, params);
        screenTracker.logScreen(app.common.Screen.SPLASH.getScreenInfo());
    }

    void applyCommonJson(CommonJsonResponse response) {
        openSettingRepository.setUrlListSetting(response.getUrlListSetting());
        notificationRepository.setCommonJsonInfo(response.getUlContentMap(), response.date, response.getIwUrl());
        openSettingRepository.setOtherLink(response.getOtherLink());
        openSettingRepository.setAppReviewActive(response.isAppReviewActive());
    }

    boolean isLatestVersionBefore6140() {
        String latestVersion = this.userRepository.getLatestAppVersion();
        // Null, meaning no version stored yet, counts as older. Otherwise the result is true when
        // 6.14.0 is greater than the stored version, e.g. 6.13.2 gives true and 6.14.0 gives
        // false.
        return latestVersion == null || AppUtils.isVersionGreaterThan("6.14.0", latestVersion);
    }

    public boolean isLoggedInOnOtherApp() {
        // True for a valid OLB PID without a RID or au login.
        return UserRepository.isValidPid(this.userRepository.getOlbPid()) && !LoginHelper.isRidOrAuLoggedIn(this.appContext);
    }

    boolean isLatestVersionBefore680() {
        String latestVersion = this.userRepository.getLatestAppVersion();
        return latestVersion == null || AppUtils.isVersionGreaterThan("6.8.0", latestVersion);
    }

    public void showTermsDialogIfNeeded(Activity activity) {
        // Starts the PPSDK service only once a terms-of-use date has been saved.
        if (!AppUtils.isBlank(this.userRepository.getTermsOfUseDate())) {
            AppUtils.startPpsdkService(activity, this.dialogHelper);
        }
    }

    public void clearStorage(Context context) {
        this.storageHelper.loadShortcuts(context);
    }

    // --------------------------------------------------
    // 内部ヘルパー
    // --------------------------------------------------
    void showForceUpdate(SystemSetting setting) {
        // A user with no login status but a valid OLB PID has OLB_LOGGEDIN saved before the
        // logged-in check below picks the screen.
        if (!LoginHelper.isLoggedIn(this.userRepository)
                && UserRepository.isValidPid(this.userRepository.getOlbPid())) {
            LoginHelper.saveLoginStatus(this.appContext, LoginHelper.LoginStatus.OLB_LOGGEDIN);
        }
        String message = setting.forceUpdateMessage.replace("{app_ver}", "6.27.1");
        // Logged-in users with a valid PID for their login type get the barcode-display update
        // screen. Everyone else gets the plain force-update dialog.
        if (LoginHelper.isLoggedIn(this.userRepository) && this.hasValidPid()) {
            this.contract.moveToBarcodeDisplayUpdateScreen(
                    setting.forceUpdateTitle,
                    message);
        } else {
            this.contract.showForceUpdateDialog(
                    setting.forceUpdateTitle,
                    message);
        }
    }

    void showMaintenance(String requestUrl, MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        TermsAndMaintenanceView contract = this.contract;
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // The splash screen view is logged before the maintenance type is handed to the view.
        this.trackSplashScreen(requestUrl);
        contract.onMaintenance(maintenanceType);
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(TermsAndMaintenanceView contract) {
        this.contract = contract;
    }

    public void disposeMaintenanceRequest() {
        if (maintenanceSubscription != null) {
            maintenanceSubscription.dispose();
            // Nulling the field makes a repeated call do nothing.
            maintenanceSubscription = null;
        }
    }

    public void removeLocationPermission() {
        if (this.userRepository.isExistLocationPermissionStatus()) {
            this.userRepository.removeLocationPermissionStatus();
        }
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    public void release() {
        // clear() disposes the collected subscriptions but keeps the container usable.
        // accessListener is left as is, and clearAccessListener resets it.
        if (disposables != null) {
            disposables.clear();
        }
        if (maintenanceSubscription != null) {
            maintenanceSubscription.dispose();
        }
        contract = null;
    }

    // システム設定JSONを取得し、利用規約の日付とアップデート情報を更新する
    public void fetchMaintenanceJson() {
        // Requests the system setting JSON in the background through ApiService. onSubscribe
        // signals onStartAccess(false), so accessListener must be set before this call.
        apiRequester.requestInBackground(ApiService.ApiMethod.MAINTENANCE_JSON, null,
                new SingleObserver() {
                    public void handleResponse(MaintenanceJsonResponse response) {

                        // Read before anything is written, so the comparison below uses the
                        // previously stored recommended version.
                        String recommendVersion = userRepository.getRecommendVersion();
                        userRepository.setForceUpdateVersion(response.getSystemSetting().forceUpdateVersion);

                        // A first or changed recommended version is stored and the shown flag
                        // reset, so the recommended dialog can appear again. An unchanged version
                        // keeps the flag.
                        if (TextUtils.isEmpty(recommendVersion) ||
                                !recommendVersion.equals(response.getSystemSetting().recommendUpdateVersion)) {
                            userRepository.setRecommendVersion(response.getSystemSetting().recommendUpdateVersion);
                            userRepository.setRecommendationShownFlag(false);
                        }

                        // 利用規約のバージョン日付 null または日付フォーマットエラー時はデフォルト値にロールバック
                        if (AppUtils.isBlank(response.termsOfUse) || AppUtils.parseJapanDate(response.termsOfUse, "yyyyMMddHHmmss") == null) {
                            termsDate = "20230516000000";
                        } else {
                            termsDate = response.termsOfUse;
                        }

                        // When the view has already been released, the setting is not forwarded
                        // and this response ends here.
                        if (contract != null) {
                            contract.onFinishSysGetSetting(response.getSystemSetting());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        DebugLog.log("SysSettingFile", error.getMessage());
                        // On failure the default terms date is used and the update checks are
                        // skipped, going straight to the common JSON fetch.
                        termsDate = "20230516000000";
                        loadCommonJson();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // SingleObserver is used raw, so onSuccess receives Object and casts it to
                        // the response type.
                        this.handleResponse((MaintenanceJsonResponse) object);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to disposables so that release() can cancel the request.
                        disposables.add(d);
                        if (accessListener == null) {
                            throw new IllegalStateException("mAccessListenerがnullになっています");
                        }
                        accessListener.onStartAccess(false);
                    }
                }
        );
    }

    public void resetPgacSettings(Context context) {
        // Runs only when no country is selected and a PGAC terms filename exists for that fixed
        // ID. It removes TW_PONTA_ID and, from the PGAC_SETTING file, the terms-filename and
        // agreement keys, each formed as key name plus ID.
        if (TextUtils.isEmpty(this.userRepository.getSelectedCountry())
                && !TextUtils.isEmpty(this.userRepository.getPgacTermsFilename("888132192480002"))) {
            // Mode 0 is Context.MODE_PRIVATE. The commit() calls below write synchronously.
            SharedPreferences pgacPrefs = context.getSharedPreferences(SharedPrefs.PrefFile.PGAC_SETTING.getFileName(), 0);
            String termsKey = SharedPrefs.PrefKey.PGAC_TERMS_FILENAME.getKeyName() + "888132192480002";
            SharedPrefs.removePref(context, SharedPrefs.PrefKey.TW_PONTA_ID);
            pgacPrefs.edit().remove(termsKey).commit();
            pgacPrefs.edit().remove(SharedPrefs.PrefKey.PGAC_AGREEMENT_TERMS.getKeyName() + "888132192480002").commit();
        }
        // These resets run on every call, whatever the condition above decided.
        this.userRepository.setSelectedCard(0);
        this.userRepository.setSelectedCountry("japan");
        String pgacAppID = this.userRepository.getPgacAppID();
        // A stored PGAC app ID is cleared together with its terms agreement and filename.
        if (!TextUtils.isEmpty(pgacAppID)) {
            this.userRepository.setPgacAppID(null);
            this.userRepository.deletePgacTermsAgreement(pgacAppID);
            this.userRepository.deletePgacTermsFilename(pgacAppID);
        }
    }

    public boolean hasBothValues(String a, String b) {
        return !AppUtils.isBlank(a) && !AppUtils.isBlank(b);
    }

    /**
     * Returns false when no date is saved. Otherwise it returns true when either date fails to
     * parse or termsDate is not later than the saved date, so only a newer termsDate makes the
     * terms out of date.
     */
    boolean isTermsUpToDate() {
        String savedTermsDate = this.userRepository.getTermsOfUseDate();
        if (AppUtils.isBlank(savedTermsDate)) {
            return false;
        }
        Date savedDate = AppUtils.parseJapanDate(savedTermsDate, "yyyyMMddHHmmss");
        Date currentDate = AppUtils.parseJapanDate(this.termsDate, "yyyyMMddHHmmss");
        return savedDate == null || currentDate == null || currentDate.compareTo(savedDate) <= 0;
    }

    // 共通JSONを取得して設定を保存する
    public void loadCommonJson() {
        // With no listener attached the fetch is skipped, so the view gets no
        // onFinishOpeGetSetting call.
        if (accessListener == null) {
            return;
        }
        this.disposables.add(this.commonJsonApi.getGetCommonJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CommonJsonResponse response) -> {
                    // On success: saves the ad settings, applies the common JSON, refreshes the
                    // cache timestamp, then finishes access and notifies the view.
                    openSettingRepository.saveSettings(response.getKoruliAdSetting());
                    applyCommonJson(response);
                    CacheExpiry.touchOpeSettingTime();
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    accessListener.onFinishAccess(true);
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    contract.onFinishOpeGetSetting();
                }, (Throwable error) -> {
                    // Failure takes the same finishing steps after clearing the settings, so the
                    // view proceeds either way.
                    clearSettings();
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    accessListener.onFinishAccess(true);
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    contract.onFinishOpeGetSetting();
                }));
    }

}
