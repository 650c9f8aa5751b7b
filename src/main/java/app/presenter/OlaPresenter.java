/*
 * Drives the points screen by turning repository and API results into calls on a DailyMovieView
 * and an AccessListener. loadPoints is the main entry point. It chains the profile fetch with an
 * app-user sync under one 20-second timeout, then merges that chain with five panel fetches so
 * they all run in parallel and one failure does not cancel the others. Every long-lived
 * subscription goes into one CompositeDisposable, which disposeRequests and detachView clear.
 * Almost every method throws IllegalStateException until setView has been called, and loadPoints
 * also needs setAccessListener first; the click handlers log analytics and ask the view to
 * navigate.
 */
package app.presenter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.api.CacheExpiry;
import app.common.ActionType;
import app.common.ListItem;
import app.common.PointCampaign;
import app.common.Screen;
import app.common.ScreenRoute;
import app.callback.DailyMovieView;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.GetProfileFlow;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.OtherServiceApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * オーラ画面のPresenter
 */
public class OlaPresenter extends BasePresenter {
    private final UserRepository userRepository;
    private final OtherServiceApi otherServiceApi;
    private final ShopServiceApi shopServiceApi;
    private final DailyMovieApi dailyMovieApi;
    private final DailyMovieRepository dailyMovieRepository;
    private final NotificationRepository notificationRepository;
    private final GetProfileApi profileApi;
    private final KMSDecryptDataKeyApi kmsDecryptDataKeyApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final CommonJsonApi commonJsonApi;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final ScreenViewLogger actionTracker;
    private final InfoIdListApi infoIdListApi;
    private final ScreenOperationLogger saveTracker;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final CompositeAnalyticsListener analytics;
    /**
     * Must be non-null both when a loadPoints chain is subscribed and when it ends or is disposed,
     * because doOnSubscribe and doFinally throw otherwise; clearAccessListener sets it back to
     * null.
     */
    private AccessListener accessListener;
    /**
     * Holds the merged loadPoints subscription and the user-state registrations; clear disposes
     * them but leaves the container usable, so loadPoints can run again after detachView.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by setView and nulled by detachView; nearly every callback throws IllegalStateException
     * when it is null rather than skipping its work.
     */
    private DailyMovieView view;
    /**
     * One-shot request to show the barcode, consumed by showPendingBarcode when the user presses
     * retry.
     */
    boolean pendingBarcode;

    /**
     * Only stores the collaborators and starts nothing, so the view and access listener still have
     * to be supplied before loadPoints.
     */
    public OlaPresenter(
            UserRepository userRepository,
            OtherServiceApi otherServiceApi,
            ShopServiceApi shopServiceApi,
            DailyMovieApi dailyMovieApi,
            DailyMovieRepository dailyMovieRepository,
            NotificationRepository notificationRepository,
            GetProfileApi profileApi,
            KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
            UserStateRegisterRepository userStateRegisterRepository,
            UserStateRegisterApi userStateRegisterApi,
            CommonJsonApi commonJsonApi,
            InfoRepository infoRepository,
            ImportantRepository importantRepository,
            InfoIdListApi infoIdListApi,
            CompositeAnalyticsListener analytics,
            AppUserApi appUserApi,
            AppUserRepository appUserRepository,
            ScreenViewLogger actionTracker,
            ScreenOperationLogger saveTracker) {
        this.userRepository = userRepository;
        this.otherServiceApi = otherServiceApi;
        this.shopServiceApi = shopServiceApi;
        this.dailyMovieApi = dailyMovieApi;
        this.dailyMovieRepository = dailyMovieRepository;
        this.notificationRepository = notificationRepository;
        this.profileApi = profileApi;
        this.kmsDecryptDataKeyApi = kmsDecryptDataKeyApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.commonJsonApi = commonJsonApi;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.infoIdListApi = infoIdListApi;
        this.analytics = analytics;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.actionTracker = actionTracker;
        this.saveTracker = saveTracker;
    }

    /**
     * Shows the barcode at most once per request: the flag is reset before showBarcode, so a
     * second retry does nothing until setPendingBarcode(true) is called again.
     */
    private void showPendingBarcode() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (pendingBarcode) {
            pendingBarcode = false;
            view.showBarcode();
        }
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setView(DailyMovieView view) {
        this.view = view;
    }

    /**
     * fetchDailyMovie and fetchInfoIdList are called while the merge is being built, so their view
     * check, cache check and hashed pid lookup happen during this call, before anything is
     * subscribed. The network work in every source starts only on subscribe. The final subscriber
     * has empty handlers, so each source shows its own outcome and the merged error stops here.
     */
    public void loadPoints(final Context context) {
        // These three holders are shared between the callback below and the timeout handler, which
        // reads them to decide what to report when the 20-second limit is hit.
        AtomicBoolean pointObtained = new AtomicBoolean(false);
        AtomicBoolean syncRequested = new AtomicBoolean(false);
        AtomicReference<GetProfileResponse> profileResponse = new AtomicReference<>();

        final GetProfileFlow.GetProfileCallback callback =
                new GetProfileFlow.GetProfileCallback() {

                    @Override
                    public void onPidObtained() {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.onPidObtained();
                    }

                    @Override
                    public void onPointObtained(String unionServicePoint) {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        // Setting this flag keeps the timeout handler from calling restoreOnError
                        // later; the user-state registration starts only once points have been
                        // handed to the view.
                        pointObtained.set(true);
                        view.dismissErrorView();
                        view.onPointObtained(unionServicePoint);
                        registerUserState(context);

                    }

                    @Override
                    public void onError(Throwable throwable, GetProfileResponse getProfileResponse) {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        // onError also marks points as obtained and clears any requested sync, so
                        // a later timeout adds no further reporting after the default error
                        // handling below has run.
                        pointObtained.set(true);
                        syncRequested.set(false);
                        view.dismissErrorView();
                        GetProfileFlow.GetProfileCallback.super.onError(throwable, getProfileResponse);
                    }

                    @Override
                    public void startDecryptForSync(
                            GetProfileResponse getProfileResponse, boolean syncStatus) {
                        // Only records the response and the flag. If the limit later expires after
                        // points were shown, the timeout handler passes them to
                        // notifyErrorIfFlagged.
                        profileResponse.set(getProfileResponse);
                        syncRequested.set(syncStatus);
                    }

                    @Override
                    public void showErrorScreen(ErrorCodeMapper.ResultCode resultCode) {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.showErrorScreen(resultCode);
                    }

                    @Override
                    public void showErrorConnectedDialog() {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.showErrorConnectedDialog();

                        // Each error-dialog callback pairs the view call with a submit event and a
                        // screen log; only the event code and the Screen constant differ.
                        analytics.trackSubmit("PK20024", null);
                        actionTracker.logScreen(Screen.ERROR_CONNECTED_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void showErrorLeaveDialog() {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.showErrorLeaveDialog();

                        analytics.trackSubmit("PK20020", null);
                        actionTracker.logScreen(Screen.ERROR_LEAVE_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void showErrorReissuedDialog() {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.showErrorReissuedDialog();

                        analytics.trackSubmit("PK20022", null);
                        actionTracker.logScreen(Screen.ERROR_REISSUED_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void showErrorTogoLeaveDialog() {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.showErrorTogoLeaveDialog();

                        analytics.trackSubmit("PK20021", null);
                        actionTracker.logScreen(Screen.ERROR_TOGO_LEAVE_DIALOG.getScreenInfo());
                    }
                };

        // fetchWithKms must complete before syncAppUser is subscribed, and the timeout covers both
        // together. For example, if points arrive at 5 s with a sync flagged and the sync is still
        // pending at 20 s, the handler reports through notifyErrorIfFlagged with the stored
        // response.
        Completable flow = GetProfileFlow.fetchWithKms(
                context,
                userRepository,
                appUserRepository,
                profileApi,
                kmsDecryptDataKeyApi,
                callback)
                .andThen(syncAppUser())
                .timeout(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // Only a timeout gets special handling. If points never arrived, the profile
                    // error path runs. If points were shown and a sync was requested, the sync
                    // starts from the stored response. Any other throwable only goes to Completable.error
                    // unchanged.
                    if (throwable instanceof TimeoutException) {
                        // ポイントが取得できていないならエラー系の通知
                        if (!pointObtained.get()) {
                            GetProfileFlow.restoreOnError(userRepository, callback, throwable);
                        } else if (syncRequested.get()) {
                            GetProfileFlow.notifyErrorIfFlagged(profileResponse.get(), syncRequested.get(), callback);
                        }
                    }
                    // Returning the error keeps this source failed inside the merge, so the whole
                    // load ends in error once the other sources finish; the final subscriber
                    // ignores it.
                    return Completable.error(throwable);
                });

        // mergeArrayDelayError subscribes to all six sources at once and holds back any error
        // until every one has terminated. A failing shop or info fetch therefore does not stop the
        // profile flow, and each source's own doOnSuccess/doOnError updates its panel.
        flow = Completable.mergeArrayDelayError(
                flow,
                fetchStoreOtherService(),
                fetchShopService(),
                fetchDailyMovie(),
                fetchInfoIdList(),
                fetchCommonJson());

        Completable completable = flow
                .doOnSubscribe(disposable -> {
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    view.showSkeletonScreen();
                    accessListener.onStartAccess(true);
                })
                .doOnComplete(() -> {
                })
                .doOnError(throwable -> {
                })
                .doFinally(() -> {
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    accessListener.onFinishAccess(true);
                    view.hideSkeletonScreen();
                });

        // The error consumer is supplied, even though it is empty, so that a failed load is not
        // routed to RxJava's global error handler.
        disposables.add(completable.subscribe(() -> {
        }, throwable -> {
        }));
    }

    /**
     * Disposes every pending request, which fires the doFinally of a running load, but keeps the
     * view attached.
     */
    public void disposeRequests() {
        disposables.clear();
    }

    /**
     * Acts only while the login-in-process flag is set; the flag is cleared first, so a second
     * call does nothing.
     */
    public void clearNotifications() {
        if (LoginHelper.isLoginInProcess(userRepository)) {
            LoginHelper.clearLoginInProcess(userRepository);
            notificationRepository.clearNotificationElements();
        }
    }

    /**
     * 今すぐ会員登録
     *
     */
    public void onRegisterClicked() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        analytics.trackEvent("P020100", "ola_registration");
        view.moveToSelectRecruitKddiLogin();
    }

    public void clearAccessListener() {
        accessListener = null;
    }

    /**
     * Clearing before nulling the view matters: disposing an in-flight load runs its doFinally,
     * which throws unless the view is still set.
     */
    public void detachView() {
        disposables.clear();
        view = null;
    }

    /**
     * Deferred so the repository checks run at subscription time, which with andThen means after
     * the profile flow completes rather than when loadPoints builds the chain. The skip and
     * hand-off branches complete at once; only the direct registration can fail or be cut by the
     * 20-second limit in loadPoints.
     */
    Completable syncAppUser() {
        return Completable.defer(() -> {
            // Both flags must allow sending; for example, shouldSendApi true with
            // shouldSendApiOnOla false completes without any request.
            if (appUserRepository.shouldSendApi() && appUserRepository.shouldSendApiOnOla()) {
                AppUserRequest request = appUserRepository.createRequest();
                if (request == null) {
                    return Completable.complete();
                } else if (sendAppUserIfLeaving(request)) {
                    return Completable.complete();
                } else {
                    // The last success time is stored only on a successful response; a failure
                    // passes through the onErrorResumeNext in loadPoints unchanged.
                    return Completable.fromSingle(appUserApi.regist(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(response -> appUserRepository.setLastSuccessTime())
                            .doOnError(throwable -> {
                            })
                            .doFinally(() -> {
                            })
                    );
                }
            } else {
                return Completable.complete();
            }
        });
    }

    /**
     * 今日のムービーのキャンペーンを取得
     */
    Completable fetchDailyMovie() {
        // Unlike the other fetches, this checks the view and reads the cache as soon as it is
        // called, so a cached campaign image is shown before the load is subscribed.
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (dailyMovieRepository.isCachedCampaignIdExists()) {
            // すでに保持している場合はすぐにサムネイルを表示
            view.showDailyMovieCampaignImage(dailyMovieRepository.getCampaignId());
            return Completable.complete();
        } else {
            // 保持していない場合はキャンペーンIDを取得するAPIを呼び出し、
            // 失敗した場合はデフォルト画像
            dailyMovieRepository.clearCachedCampaignId();
            return Completable.fromSingle(dailyMovieApi.getStatus(userRepository.getIwEncPid())
                    .timeout(20L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(getDailyMovieResponse -> {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        // An unsuccessful API result completes normally after showing the default
                        // image, whereas a network error or a timeout shows the default image and
                        // also fails this source in the merge.
                        if (!getDailyMovieResponse.isApiSuccess()) {
                            view.showDailyMovieDefaultImage();
                            return;
                        }
                        dailyMovieRepository.setCampaignId(
                                getDailyMovieResponse.getCampaignId(),
                                getDailyMovieResponse.httpResponseDate);
                        view.showDailyMovieCampaignImage(
                                getDailyMovieResponse.getCampaignId());

                    })
                    .doOnError(throwable -> {
                        if (view == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        view.showDailyMovieDefaultImage();

                    }));
        }
    }

    /**
     * Passes the GPA setting JSON to the view on success. On failure the view gets
     * onGpaSettingFailure and the error still reaches the merge.
     */
    Completable fetchCommonJson() {
        return Completable.fromSingle(commonJsonApi.getGetCommonJson()
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    view.onGpaSettingObtained(response.getGpaSettingJson());
                })
                .doOnError(throwable -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    view.onGpaSettingFailure();
                }));
    }

    Completable fetchInfoIdList() {
        // The hashed pid is computed when the merge is built, not when the request is subscribed.
        String hashedPid = AppUtils.hashedPid(userRepository);
        return Completable.fromSingle(infoIdListApi.getGetInfoIdList(hashedPid, userRepository.getPublicUUID())
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(getInfoIdListResponse -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    // Each repository is updated only when its list is present, so a missing list
                    // keeps the saved data of that kind, and the unread flag covers both saved
                    // sets. For example, no info IDs plus one unread important item gives
                    // onInfoObtained(true).
                    if (getInfoIdListResponse.isInfoIdsExists()) {
                        infoRepository.updateByIdList(getInfoIdListResponse.getInfoIds());
                    }
                    if (getInfoIdListResponse.isImportantIdsExists()) {
                        importantRepository.updateByIdList(getInfoIdListResponse.getImportantIds());
                    }
                    boolean isUnread = infoRepository.isUnreadExistsInSaveData()
                            || importantRepository.isUnreadExistsInSaveData();
                    view.onInfoObtained(isUnread);
                })
                .doOnError(throwable -> {
                }));
    }

    Completable fetchStoreOtherService() {
        return Completable.fromSingle(otherServiceApi.getGetStoreOtherService()
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    // Takes the first item whose count equals the bonus icon value. If none
                    // matches, get(0) throws IndexOutOfBoundsException inside doOnSuccess; that
                    // becomes this Single's error, so the doOnError below shows the built-in bonus
                    // item instead.
                    ListItem bonusListItem = response.getOtherServiceListItems().stream()
                            .filter(item -> item.getCount() == PointCampaign.BONUS_POINT.getIconRes())
                            .collect(Collectors.toList())
                            .get(0);
                    view.updateOtherService(bonusListItem);
                })
                .doOnError(throwable -> {
                    // showBonusPointService checks the view itself, so this handler needs no
                    // separate check.
                    showBonusPointService();
                }));
    }

    Completable fetchShopService() {
        return Completable.fromSingle(shopServiceApi.fetchPickup()
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(shopServicePickupResponse -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    // An empty pickup result and a failed call both end in showShopServiceError,
                    // but only the failed call makes this source fail in the merge.
                    if (shopServicePickupResponse.isServicesExist()) {
                        view.updateShopService(shopServicePickupResponse.getServices());
                    } else {
                        view.showShopServiceError();
                    }
                })
                .doOnError(throwable -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    view.showShopServiceError();
                }));
    }

    /**
     * 今日のムービー画像を押したら
     *
     */
    public void onDailyMovieClicked(String ptnaViewEventParam) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Logs the selection before navigating and sends the conversion event afterwards, passing
        // the caller's parameter through unchanged.
        saveTracker.logSelect(ScreenRoute.OLA_DOUGA.getRoute());
        view.moveToDailyMovie();
        analytics.trackConversion("PK25000", ptnaViewEventParam, "from_save");
    }

    /**
     * Dismisses the error view first, then shows once any barcode that was requested while the
     * error was on screen.
     */
    public void onRetryClicked() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.dismissErrorView();
        showPendingBarcode();
    }

    public void onLoginClicked() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.moveToSelectRecruitKddiLogin();
    }

    /**
     * The three logout callbacks behave alike: the context is unused and each one calls
     * logoutToPlacard on the view.
     */
    public void onSessionExpired(Context context) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.logoutToPlacard();
    }

    public void onAccountDeleted(Context context) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.logoutToPlacard();
    }

    public void onForceLogout(Context context) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.logoutToPlacard();
    }

    /**
     * ショップ連携サービスタイトルを押した時
     *
     * @param url アクセス先URL
     */
    public void onShopServiceClicked(String url, String screenName, int clickPos) {
        // Navigation and the selection log happen before the URL is parsed, so a malformed url
        // still opens the web view. In that case only the URL analytics event is skipped, the
        // exception is logged, and the screen log still records the raw string.
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        saveTracker.logSelectIndex(ScreenRoute.PARTNER_FROM_STORE.getRoute(), clickPos);
        view.moveToPontaCardWebView(url);
        try {
            URL urlObj = new URL(url);
            analytics.notifyUrlEvent("P020300", screenName, "from_save_shop_new_and_pickup", urlObj);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        actionTracker.logScreenWithUrl(Screen.SHOP_SERVICE.getScreenInfo(), url);
    }

    /**
     * ポイントが貯まるサービスタイトルをタップした時
     *
     */
    public void onPartnerAllSaveClicked() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        saveTracker.logSelect(ScreenRoute.OLA_PARTNER_ALL_SAVE.getRoute());
        view.moveToStoreService();
    }

    public boolean hasTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }

    /**
     * その他サービスタイトルをクリックした時
     *
     */
    public void onOtherServiceClicked(String title, ActionType actionType, String url) {
        // title must be non-null, because equals is called on it. Only WEB_VIEW navigates, other
        // action types are only logged, and the selection index is fixed at 0 for every title.
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        saveTracker.logSelectWithIndex(ScreenRoute.OLA_OTHER_SERVICE_SAVE.getRoute(), 0, title);

        if (actionType == ActionType.WEB_VIEW) {
            view.moveToPontaCardWebView(url);
        }

        if (title.equals(PointCampaign.BONUS_POINT.getTitle())) {
            actionTracker.logScreen(Screen.BONUS_POINT.getScreenInfo());
        }
    }

    /**
     * Leave status "1" or "2" sends the request here and returns true, so syncAppUser returns
     * Completable.complete() without including this call. The call is not added to disposables, so detachView
     * does not touch it. Only a successful response records the last success time.
     */
    boolean sendAppUserIfLeaving(AppUserRequest request) {
        // 退会ステータスが"1"または"2"の場合はここでAPIを呼び出す
        if (userRepository.getLeaveStatus().equals("1")
                || userRepository.getLeaveStatus().equals("2")) {
            // getLeaveStatus must not return null, since equals is called on it. This request has
            // its own 20-second timeout and no observeOn, so its success callback runs on the io
            // scheduler, and any error is dropped.
            appUserApi.regist(request)
                    .timeout(20L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> appUserRepository.setLastSuccessTime(), throwable -> {
                    });
            return true;
        }
        return false;
    }

    /**
     * Runs only when the user-state cache has expired. A success touches the stored time, so later
     * point fetches skip the call until it expires again; a failure leaves it expired, so the next
     * load retries. The success callback runs on the io scheduler, and because the subscription is
     * in disposables, detachView cancels it.
     */
    void registerUserState(Context context) {
        if (disposables != null && CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            UserStateRegisterRequest request = userStateRegisterRepository.createUserStateRegisterRequest(
                    PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
            // When no request can be built, nothing is sent and the cache time stays untouched.
            if (request != null) {
                disposables.add(userStateRegisterApi.registerUserState(request)
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> CacheExpiry.touchUserStateRegisterTime(context), throwable -> {
                        })
                );
            }
        }
    }

    /**
     * Only analytics, with no view access, so this works even without a view.
     */
    public void onPontaPointClicked(String title) {
        analytics.trackSubmit("P020100", title);
        actionTracker.logScreen(Screen.OLA_STORE_PONTA_POINT.getScreenInfo());
    }

    /**
     * Consumed by showPendingBarcode on the next retry.
     */
    public void setPendingBarcode(boolean pendingBarcode) {
        this.pendingBarcode = pendingBarcode;
    }

    /**
     * Fallback for the other-service panel: builds the bonus item from the constants, the same
     * item shown when the fetch fails or returns no matching entry.
     */
    public void showBonusPointService() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.updateOtherService(new ListItem(
                PointCampaign.BONUS_POINT.getIconRes(),
                PointCampaign.BONUS_POINT.getTitle(),
                PointCampaign.BONUS_POINT.getDescription(),
                PointCampaign.BONUS_POINT.getUrl(),
                PointCampaign.BONUS_POINT.getType()));
    }
}
