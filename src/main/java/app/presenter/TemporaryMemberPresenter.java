/*
 * Runs the temporary-member barcode screen: it loads the member's points and a campaign card-face
 * banner in parallel, shows the results and any profile error codes through a BarcodeView2, and
 * handles taps, logout and a maintenance check. Network calls run on the io scheduler and, where
 * they touch the view, report on the Android main thread. Their disposables go into disposables,
 * except the maintenance call, which is kept in subscription; detach releases both. Profile
 * results are stored in the user repository and timestamped through CacheExpiry, so while that
 * cache is fresh the stored point and error code are shown again without a request. setContract
 * must be called before anything that touches the view, and most of those calls throw
 * IllegalStateException once detach has cleared it.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.BarcodeView2;
import app.common.Screen;
import app.login.ApiErrorException;
import app.login.ErrorCode;
import app.login.LoginHelper;
import app.login.ShortcutConfig;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;

import analytics.ScreenViewLogger;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.CampaignCardFaceBannerResponse;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import retrofit2.HttpException;

/**
 * Presenter for the temporary-member screen; userRepository, analyticsLogger and shouldShowDialog
 * come from BarcodeScreenPresenter.
 */
public class TemporaryMemberPresenter extends BarcodeScreenPresenter {

    /**
     * Set by setContract and nulled by detach; every view-touching method below checks it first,
     * except showBarcode.
     */
    private BarcodeView2 view;
    /**
     * Holds the banner, profile side-call, user-state and delete subscriptions; detach clears it,
     * and clear still lets later calls add new ones.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private final GetProfileApi profileApi;
    private final UserStateRegisterRepository userStateRepository;
    private final UserStateRegisterApi userStateApi;
    private final CampaignApi campaignApi;
    private final MaintenanceJsonApi maintenanceApi;
    private final ImportantRepository importantRepository;
    private final InfoRepository infoRepository;
    private final ScreenViewLogger notifier;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;

    /**
     * Holds only the maintenance-JSON subscription, so disposeSubscription cancels that call
     * without touching disposables.
     */
    Disposable subscription;

    /**
     * Set when the profile reports EOS5000014, or when a tap finds the repository in the
     * incorrect-UUID state; setCompletedFlagOff resets it, and isIncorrectUuidError exposes it.
     */
    boolean incorrectUuidError = false;
    /**
     * Non-null only after a successful fetch during a running campaign with a non-blank image;
     * read by loadCardFaceBanner's doFinally and by onBannerClicked.
     */
    CampaignCardFaceBannerResponse cardFaceBanner;
    private final OpeSettingRepository opeSettingRepository;

    public TemporaryMemberPresenter(MaintenanceJsonApi maintenanceApi, UserRepository userRepository, GetProfileApi profileApi, UserStateRegisterRepository userStateRepository, UserStateRegisterApi userStateApi, CampaignApi campaignApi, CompositeAnalyticsListener analyticsLogger, NotificationRepository notificationRepository, InfoRepository infoRepository, ImportantRepository importantRepository, OpeSettingRepository opeSettingRepository, ScreenViewLogger notifier, AppUserApi appUserApi, AppUserRepository appUserRepository) {
        // notificationRepository, userRepository and analyticsLogger are kept by the superclass,
        // and this class uses them as inherited fields.
        super(notificationRepository, userRepository, analyticsLogger);
        this.maintenanceApi = maintenanceApi;
        this.profileApi = profileApi;
        this.userStateRepository = userStateRepository;
        this.userStateApi = userStateApi;
        this.campaignApi = campaignApi;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.notifier = notifier;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
    }

    public void setContract(BarcodeView2 contract) {
        this.view = contract;
    }

    /**
     * Fires the profile and banner fetches together and decides once, in doFinally, whether to
     * show the banner or hide the barcode view; the subscribe error consumer swallows failures,
     * including the ApiErrorException that handleProfileErrorCode uses to end the profile chain.
     */
    public void loadCardFaceBanner(Context context, String fromPage, String toPage) {
        if (this.disposables == null) {
            return;
        }

        // mergeArray ends at the first error, so doFinally then sees whatever cardFaceBanner holds
        // at that moment; with no error it runs after both fetches complete.
        Completable completable = Completable.mergeArray(
                fetchProfile(context, fromPage, toPage)
                ,
                fetchCardFaceBanner()
        ).doOnSubscribe(
                disposable -> {
                }
        ).doOnComplete(
                () -> {
                }
        ).doOnError(
                e -> {
                }
        ).doFinally(
                () -> {
                    if (this.view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }

                    // The banner is shown only when one was fetched and the stored profile state
                    // is not an incorrect UUID; otherwise the barcode view is hidden.
                    if (cardFaceBanner != null && !userRepository.isIncorrectUUIDOnTemporaryMember()) {
                        this.view.showPointMessage(cardFaceBanner.getBannerImg());
                    } else {
                        this.view.hideBarcodeView();
                    }
                }
        );
        disposables.add(completable.subscribe(
                () -> {
                },
                e -> {
                }
        ));
    }

    /**
     * サブスクリプションの破棄<br>
     */
    public void disposeSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * デタッチ<br>
     */
    public void detach() {
        // Afterwards every method that checks view throws until setContract is called again.
        if (disposables != null) {
            disposables.clear();
        }
        if (subscription != null) {
            subscription.dispose();
        }
        this.view = null;
    }

    /**
     * プロフィール情報の取得
     */
    Completable fetchProfile(Context context, String fromPage, String toPage) {
        // While the profile cache is fresh, no request is made: the stored point and error state
        // are shown again, and the app-user call and login tracking happen only when no error code
        // is stored.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)) {
            handleProfileError(context);
            if (AppUtils.isBlank(userRepository.getProfileErrorCodeStringOnTemporaryMember())) {
                sendAppUserIfNeeded();
                sendAppUserOnOlb(fromPage, toPage);
            }
            return Completable.complete();
        }

        // Whether the member type is requested is decided here, and the same request object later
        // decides whether the member-type timestamp is refreshed and what saveProfileResponse
        // stores.
        GetProfileRequest request = GetProfileRequest.createGetProfileRequestWithMemberFlg(
                userRepository.getUUID(), GetProfileApi.ProfileFlag.OLB, "6.27.1", AppUtils.shouldFetchMemberType(context, userRepository));
        return Completable.fromSingle(
                profileApi.getApiSingle(request.getUuid(), request.getVtkt(), request.getMemberFlg(), request.getAppversion(), request.getInquiryMemberType())
                        .timeout(15L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(
                                result -> {

                                    // Stored first, so that handleProfileError, updatePointState
                                    // and the tap handlers read the code from this response.
                                    userRepository.setGetProfileErrorCodeOnTemporaryMember(result.getErrorCode());

                                    // The point is shown even for error responses;
                                    // showPointStateForError then hides it or sets the retry state
                                    // according to the code.
                                    applyProfilePoint(result);

                                    ErrorCode errorCode = ErrorCode.fromCode(result.getErrorCode());
                                    showPointStateForError(errorCode);

                                    // An empty code and these four codes still count as a usable
                                    // profile, so it is saved and the cache is refreshed; any
                                    // other code goes straight to handleProfileErrorCode with
                                    // nothing saved.
                                    if (TextUtils.isEmpty(result.getErrorCode())
                                            || errorCode == ErrorCode.EOS5000009
                                            || errorCode == ErrorCode.EOS5000010
                                            || errorCode == ErrorCode.EOS5000011
                                            || errorCode == ErrorCode.EOS5000014
                                    ) {

                                        try {
                                            // Example with cacheDuration 600: a response at 1,000
                                            // with no limit stored sets the limit to 1,600; a
                                            // later response at 1,700 is at or past 1,600, so the
                                            // flag is turned off and the limit deleted.
                                            if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0L) {
                                                userRepository.setWelcomeDateTimeLimit(result.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                                                userRepository.setNeedsInquiryMemberType(true);
                                            } else if (userRepository.needsInquiryMemberType() && result.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                                                userRepository.setNeedsInquiryMemberType(false);
                                                userRepository.deleteWelcomeDateTimeLimit();
                                            }
                                        } catch (Exception e) {
                                            ErrorLogger.logException(e);
                                        }

                                        // Refreshing these timestamps makes later calls take the
                                        // cached branch above until the cache expires.
                                        CacheExpiry.touchProfileTime(context);
                                        if (request.shouldGetMemberType()) {
                                            CacheExpiry.touchMemberTypeTime(context);
                                        }
                                        userRepository.saveProfileResponse(result, request.shouldGetMemberType());

                                        // ユーザステータス送信処理
                                        registerUserState(context);
                                        // The app user is sent and launch login is tracked only
                                        // when the code maps to UNDEFINED; the listed error codes
                                        // go to handleProfileErrorCode, which always throws, so
                                        // they never reach the sends.
                                        if (errorCode != ErrorCode.UNDEFINED) {
                                            handleProfileErrorCode(context, ErrorCode.fromCode(result.getErrorCode()));
                                        } else {
                                            sendAppUserIfNeeded();
                                            sendAppUserOnOlb(fromPage, toPage);
                                        }
                                    } else {
                                        handleProfileErrorCode(context, errorCode);
                                    }

                                }
                        )
                        .doOnError(
                                t -> {
                                    // handleProfileErrorCode has already handled the code and
                                    // thrown this exception on purpose; only other failures, such
                                    // as the 15-second timeout or network errors, fall back to the
                                    // stored point below.
                                    if (t instanceof ApiErrorException) {
                                        // プロフィール情報のエラーハンドリングの際、APIエラーの場合は何もしない
                                        // （ダイアログの表示など）
                                        return;
                                    }
                                    handleProfileError(context);
                                })
        );
    }

    /**
     * カード顔バナーの取得
     */
    Completable fetchCardFaceBanner() {
        // Any outcome sets cardFaceBanner: the response when a campaign is running with a
        // non-blank image, null in every other case including errors.
        return Completable.fromSingle(
                campaignApi.fetchTempMemberCardFaceBanner()
                        .timeout(15L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).doOnSuccess(
                                cardFaceBannerResponse -> {
                                    if (cardFaceBannerResponse.isCampaignNow()) {
                                        if (!AppUtils.isBlank(cardFaceBannerResponse.getBannerImg())) {
                                            cardFaceBanner = cardFaceBannerResponse;
                                        } else {
                                            cardFaceBanner = null;
                                        }
                                    } else {
                                        cardFaceBanner = null;
                                    }
                                }
                        ).doOnError(
                        t -> cardFaceBanner = null
                )
        );
    }

    /**
     * プロフィールエラー処理
     */
    void handleProfileErrorCode(Context context, ErrorCode errorCode) throws ApiErrorException {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // エラー処理
        switch (errorCode) {
            case EOS5000009:
            case EOS5000010:
                view.showEOS5000009OrEOS5000010Dialog();
                break;

            case EOS5000011:
                view.showEOS5000011Dialog();
                break;
            case EOS5000013:
                view.showEOS5000013Dialog();
                break;
            // The incorrect-UUID code sets the flag read by isIncorrectUuidError and passes a
            // result code built by buildError for GET_PROFILE to view.onError.
            case EOS5000014:

                incorrectUuidError = true;
                ErrorCodeMapper.ResultCode resultCode = buildError(this.getModelClass(), ApiService.ApiMethod.GET_PROFILE, errorCode.getCode());

                view.onError(resultCode);
                break;
            case EOS5000015: {
                view.showEOS5000015Dialog();
                break;
            }
            // The point was already hidden by showPointStateForError, so nothing more is shown
            // here.
            case INVALID_UUID:
            case EOS4000001:
                // 何もしない
                break;
            // Unknown codes fall back to showing the stored point and registering the user state.
            default:
                handleProfileError(context);
        }

        throw new ApiErrorException(errorCode.getCode());
    }

    /**
     * In the incorrect-UUID state the tap is sent to the same error route as EOS5000014, using the
     * stored code; otherwise the FAQ page is shown and a screen view is logged.
     */
    public void onFaqClicked() {

        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (this.userRepository.isIncorrectUUIDOnTemporaryMember()) {
            incorrectUuidError = true;
            ErrorCodeMapper.ResultCode resultCode = buildError(this.getModelClass(), ApiService.ApiMethod.GET_PROFILE, this.userRepository.getProfileErrorCodeOnTemporaryMember().getCode());

            this.view.onError(resultCode);
        } else {
            this.view.showErrorMessage("https://faq.example/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0");
            notifier.logScreen(Screen.NOTIFICATION_HIGH_POINT_USE.getScreenInfo());
        }
    }

    /**
     * Precondition: cardFaceBanner is non-null, as it is when loadCardFaceBanner has passed its
     * image to showPointMessage. URLs in the allow list open in a browser; others go to
     * showErrorMessage. The tap is tracked in both cases.
     */
    public void onBannerClicked() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (AppUtils.isUrlInWhiteList(Uri.parse(cardFaceBanner.getTargetUrl()), true, this.opeSettingRepository.getUrlListSetting())) {
            this.view.moveToWebBrowser(cardFaceBanner.getTargetUrl());
        } else {
            this.view.showErrorMessage(cardFaceBanner.getTargetUrl());
        }
        trackBannerUrl(cardFaceBanner.getTargetUrl());
    }


    /**
     * Same incorrect-UUID check as onFaqClicked; otherwise the login selection is opened with
     * false, where logout passes true. The registration event is logged on both paths.
     */
    public void onLoginRequested() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (this.userRepository.isIncorrectUUIDOnTemporaryMember()) {
            this.incorrectUuidError = true;
            ErrorCodeMapper.ResultCode resultCode = buildError(this.getModelClass(), ApiService.ApiMethod.GET_PROFILE, this.userRepository.getProfileErrorCodeOnTemporaryMember().getCode());

            this.view.onError(resultCode);
        } else {
            this.view.moveToSelectRecruitKddiLogin(false);
        }
        logRegistration();
    }

    /**
     * Clears the stored member data first, then resets the profile and member-type timestamps, so
     * the next fetchProfile goes to the network instead of reusing cached data.
     */
    public void logout(Context context) {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        clearUserData();

        CacheExpiry.resetProfileTime(context);
        CacheExpiry.resetMemberTypeTime(context);

        infoRepository.deleteApiLastAccessTime();
        importantRepository.deleteApiLastAccessTime();

        this.userRepository.setLoginStatus(LoginHelper.LoginStatus.NOT_LOGGEDIN.getValue());

        this.view.moveToSelectRecruitKddiLogin(true);
        logRegistration();
    }

    /**
     * All three repository checks must pass; a successful call records the last success time, and
     * errors are ignored. No observeOn is applied, so the success callback runs off the main
     * thread.
     */
    void sendAppUserIfNeeded() {
        if (appUserRepository.shouldSendApiOnOlb()) {
            AppUserRequest request = appUserRepository.createRequest();
            if (request != null && appUserRepository.shouldSendApi()) {
                disposables.add(appUserApi.regist(request)
                        .timeout(15L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                success -> appUserRepository.setLastSuccessTime(),
                                error -> {
                                }
                        ));
            }
        }
    }

    /**
     * Completion is recorded only when the response reports API success, so after a failure
     * nothing is recorded.
     */
    void requestUserDelete() {
        if (userStateRepository.needsUserDeleteApiRequest()) {
            UserDeleteRequest request = userStateRepository.createUserDeleteRequest();

            if (request != null) {
                //実行されるべきAPIが存在している場合には実行する。
                disposables.add(userStateApi.delete(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                userDeleteResponse -> {
                                    if (userDeleteResponse.isApiSuccess()) {
                                        //処理が正常に行われたことを記録
                                        userStateRepository.setUserDeleteComplete();
                                    }
                                },
                                error -> {
                                }
                        ));
            }
        }
    }

    /**
     * メンテナンスJson取得
     */
    public void fetchMaintenanceJson() {
        // The result is shown only when the view is attached; a call made while detached throws
        // inside the callback.
        subscription = maintenanceApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            // If either field is null, the screen is treated as not in
                            // maintenance; otherwise the non-null maintenance type is passed on.
                            if (result.olbMaintenanceType == null || result.aupayAvailableAppVersion == null) {
                                view.onNotMaintenance();
                            } else {
                                if (result.getOlbMaintenanceType() != null) {
                                    //メンテナンス中の場合はメンテナンス画面を出す
                                    showMaintenanceNotice(result.getOlbMaintenanceType());
                                } else {
                                    view.onNotMaintenance();
                                }
                            }
                        },
                        throwable -> {
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            // An HTTP 503 is treated as maintenance with PLASTIC_CARD_USABLE; any
                            // other failure lets the screen continue as not in maintenance.
                            if (throwable instanceof HttpException
                                    && ((HttpException) throwable).code() == 503) {
                                // HTTP 503の場合メンテナンス画面を出す
                                showMaintenanceNotice(
                                        MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                            } else {
                                view.onNotMaintenance();
                            }
                        }
                );
    }

    /**
     * ユーザーステータス送信処理
     */
    void registerUserState(Context context) {
        // Runs only once the user-state cache has expired; because the timestamp is refreshed only
        // on success, a failed call is retried the next time this runs.
        if(CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            // 臨時会員なのでnotmember
            UserStateRegisterRequest userStateRegisterRequest = userStateRepository.createUserStateRegisterRequest(PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
            if (userStateRegisterRequest != null) {
                disposables.add(userStateApi.registerUserState(userStateRegisterRequest)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                userDeleteResponse -> {
                                    // The timestamp is refreshed before requestUserDelete, so the
                                    // delete request is only attempted after a successful
                                    // registration. This callback runs on the io thread.
                                    CacheExpiry.touchUserStateRegisterTime(context);
                                    requestUserDelete();
                                },
                                error -> {
                                    // エラーが発生してもなにもしない
                                }
                        ));
            }
        }
    }

    public void setCompletedFlagOff() {
        this.incorrectUuidError = false;
    }

    /**
     * Shared fallback for a fresh cache and for network failures: it shows the repository's stored
     * point and the retry or point state for the stored error code, then registers the user state.
     */
    void handleProfileError(Context context) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        view.showPoint(userRepository.getOlbPoint());
        this.view.onPontaPointObtained(userRepository.getOlbPoint());
        showPointStateForError(userRepository.getProfileErrorCodeOnTemporaryMember());
        registerUserState(context);
    }

    public void trackTapEvent(String clicked) {
        analyticsLogger.trackTap("P020000", clicked);
    }

    public void showBarcodeDialog() {
        this.notifier.logScreen(Screen.TEMPORARY_MEMBER_BARCODE_DIALOG.getScreenInfo());
    }

    /**
     * Maps each dialog error code to a screen and a submit id and logs both; codes outside the
     * four cases log nothing.
     */
    public void showErrorDialog(String label, ErrorCode errorCode) {
        final Screen screenInfo;
        final String submit;
        switch (errorCode) {
            case EOS5000011:
                screenInfo = Screen.EOS5000011_DIALOG;
                submit = "PK20012";
                break;
            case EOS5000015:
                screenInfo = Screen.EOS5000015_DIALOG;
                submit = "PK20013";
                break;
            case EOS5000009:
            case EOS5000010:
                screenInfo = Screen.EOS5000009_EOS5000010_DIALOG;
                submit = "PK20010";
                break;
            case EOS5000013:
                screenInfo = Screen.EOS5000013_DIALOG;
                submit = "PK20011";
                break;
            default:
                return;
        }
        analyticsLogger.trackSubmit(submit, label);
        notifier.logScreen(screenInfo.getScreenInfo());
    }

    void onSessionEnd() {
        analyticsLogger.onSessionEnd();
    }

    void trackLaunchLogin(String from_page, String to_page) {
        // shouldShowDialog comes from the superclass; when it is set, "from_push" is logged in
        // place of to_page. It is reset either way, so only the first transition after it is set
        // is logged this way.
        if (shouldShowDialog) {
            analyticsLogger.trackTransition("P020000", from_page, "from_push");
        } else {
            analyticsLogger.trackTransition("P020000", from_page, to_page);
        }
        shouldShowDialog = false;
    }

    void sendAppUserOnOlb(String fromPage, String toPage) {
        // Builds a request only to test that one can be built; the transition is tracked under the
        // same conditions that sendAppUserIfNeeded checks first.
        if (appUserRepository.shouldSendApiOnOlb() && appUserRepository.createRequest() != null) {
            trackLaunchLogin(fromPage, toPage);
        }
    }

    void trackBannerUrl(String bannerUrlString) {
        // A malformed banner URL is only logged, so a bad URL never breaks the tap handling in
        // onBannerClicked.
        try {
            URL bannerUrl = new URL(bannerUrlString);
            this.analyticsLogger.trackInfoDetail("P020000", "banner", bannerUrl);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
    }

    public void logRegistration() {
        this.analyticsLogger.trackEvent("P020000", "olb_registration");
    }

    public void updatePointState() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        final ErrorCode errorCode = userRepository.getProfileErrorCodeOnTemporaryMember();
        // For these three codes the view is put into its loading state and any open dialogs are
        // dismissed; every other code, null included, ends loading and hides the loading view.
        if (errorCode == ErrorCode.EOS5000009 || errorCode == ErrorCode.EOS5000010 || errorCode == ErrorCode.EOS5000011) {
            this.view.setLoadingState(true);
            this.view.dismissAllDialogs();
            return;
        }
        this.view.setLoadingState(false);
        this.view.hideLoadingView();
    }

    void applyProfilePoint(GetProfileResponse result) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // The point is written to the repository and read back, so the view shows the same stored
        // value that handleProfileError shows later.
        userRepository.setOlbPoint(result.getCurrentPoints());
        view.showPoint(userRepository.getOlbPoint());
        this.view.onPontaPointObtained(userRepository.getOlbPoint());
    }

    void showPointStateForError(ErrorCode errorCode) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Invalid-UUID codes hide the point and record the deletion action; 9, 10 and 11 set the
        // retry state from the point balance; every other code, null and UNDEFINED included, shows
        // the retry dialog.
        if (errorCode == ErrorCode.INVALID_UUID || errorCode == ErrorCode.EOS4000001) {
            view.hidePoint();
            analyticsLogger.trackAction("P020000", "UUID_delete");
        } else if (errorCode == ErrorCode.EOS5000009 || errorCode == ErrorCode.EOS5000010 || errorCode == ErrorCode.EOS5000011) {
            try {
                // The stored point is parsed with the default locale's NumberFormat; with comma
                // grouping, "2,500" gives 2500, which meets the 2500 threshold and also ends the
                // analytics session, while "2,499" does not.
                boolean hasEnoughPoints = NumberFormat.getInstance().parse(userRepository.getOlbPoint()).intValue() >= 2500;
                this.view.setRetryState(hasEnoughPoints);
                if (hasEnoughPoints) {
                    onSessionEnd();
                }
            } catch (ParseException e) {
                this.view.setRetryState(false);
                ErrorLogger.logException(e);
            }
        } else {
            this.view.showRetryDialog();
        }
    }

    public boolean isIncorrectUuidError() {
        return this.incorrectUuidError;
    }

    /**
     * Passes the stored pid straight to the view.
     */
    public void showBarcode() {
        view.showBarcode(userRepository.getOlbPid());
    }

    void showMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType type) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Logs the barcode-dialog screen view before moving to the maintenance notice.
        showBarcodeDialog();
        view.moveToMaintenanceNotice(type);
    }

    public void clearUserData() {
        // Runs before deleteOlbData; the delete request is then built from the state left after
        // the deletion.
        userStateRepository.saveHashOlbPid();
        userRepository.deleteOlbData();
        final UserDeleteRequest request = userStateRepository.createUserDeleteRequest();
        // Completion is recorded before the delete call is sent, whatever its result, unlike
        // requestUserDelete, which records it only when the API reports success; the call's result
        // and errors are ignored.
        userStateRepository.setUserDeleteComplete();

        if (request == null) return;
        disposables.add(userStateApi.delete(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
        }, error -> {
        }));
    }
}
