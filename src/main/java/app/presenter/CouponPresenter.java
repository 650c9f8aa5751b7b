/*
 * Runs the coupon screen's load sequence against the view held in contract. startAccess merges
 * four streams: profile retrieval followed by an app-user sync, a pending gate that
 * completeAdRequest releases, the ad load, and the common settings fetch. A skeleton screen stays
 * up until all four have ended. Errors are held back until every source ends, and the subscriber
 * then drops them. A separate maintenance check, gated by needsMaintenanceCheck, either routes to
 * a maintenance notice or tells the view there is none. View calls go through checkMContract, so
 * attachContract must come first and onDestroy detaches the view.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import analytics.ScreenViewLogger;

import android.content.Context;

import app.api.CacheExpiry;
import app.callback.AdBannerView;
import app.common.Screen;
import app.common.ScreenTransition;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.GetProfileFlow;
import app.util.KoruliAdLoader;
import app.util.MaintenanceChecker2;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public class CouponPresenter extends BasePresenter {

    private final NotificationRepository notificationRepository;
    private final UserRepository userRepository;
    private final GetProfileApi getProfileApi;
    private final CompositeAnalyticsListener analyticsTracker;
    private final MaintenanceJsonApi maintenanceJsonApi;
    private final KMSDecryptDataKeyApi kmsDecryptApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final OpeSettingRepository opeSettingRepository;
    private final KoruliAdApi koruliAdApi;
    private final CommonJsonApi commonJsonApi;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ScreenViewLogger navigator;
    /**
     * Holds the access, maintenance and user-state subscriptions. clear() disposes them but keeps
     * the container usable, so a later startAccess can add to it again.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private AdBannerView contract;
    /**
     * The gate built by createPendingAccess. Its emitter is captured into pendingCompleter only
     * when something subscribes.
     */
    Completable accessDisposable;
    /**
     * Set on subscription of the pending gate. completeAdRequest completes it once and then nulls
     * it.
     */
    CompletableEmitter pendingCompleter;
    /**
     * Set from outside through setBarcodeRequested and consumed once by showPendingBarcode.
     */
    boolean barcodeRequested;
    /**
     * Set by handleAppLink. Read and reset by sendFinishAnalytics, together with fromPush.
     */
    boolean fromUniversalLink = false;
    boolean fromPush = false;
    /**
     * While true, checkAccessAllowed refuses to start. startMaintenanceCheck clears it, and either
     * maintenance outcome sets it back.
     */
    boolean needsMaintenanceCheck = true;
    private AccessListener accessListener;

    public CouponPresenter(NotificationRepository notificationRepository,
                           UserRepository userRepository,
                           GetProfileApi getProfileApi,
                           CompositeAnalyticsListener analyticsTracker,
                           MaintenanceJsonApi maintenanceJsonApi,
                           KMSDecryptDataKeyApi kmsDecryptApi,
                           UserStateRegisterRepository userStateRegisterRepository,
                           UserStateRegisterApi userStateRegisterApi,
                           OpeSettingRepository opeSettingRepository,
                           KoruliAdApi koruliAdApi,
                           CommonJsonApi commonJsonApi,
                           AppUserApi appUserApi,
                           AppUserRepository appUserRepository, ScreenViewLogger navigator) {
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
        this.getProfileApi = getProfileApi;
        this.analyticsTracker = analyticsTracker;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.kmsDecryptApi = kmsDecryptApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.opeSettingRepository = opeSettingRepository;
        this.koruliAdApi = koruliAdApi;
        this.commonJsonApi = commonJsonApi;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.navigator = navigator;
    }

    /**
     * Fails fast with IllegalStateException when no view is attached, for example when a callback
     * arrives after onDestroy.
     */
    private void checkMContract() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
    }

    /**
     * The flag is cleared before the barcode is shown, so each request produces exactly one
     * display.
     */
    private void showPendingBarcode() {
        checkMContract();

        if (barcodeRequested) {
            barcodeRequested = false;
            contract.showBarcode();
        }
    }

    public void setAccessListener(AccessListener listener) {
        this.accessListener = listener;
    }

    /**
     * Must be called before startAccess or any navigation method, since each of them checks for
     * the view.
     */
    public void attachContract(AdBannerView adBannerView) {
        this.contract = adBannerView;
    }

    /**
     * The atomics are mutable holders that the callback and the timeout handler below share.
     * barcodeShown turns true once points or an error have been reported. retryNeeded and
     * profileHolder are filled by startDecryptForSync.
     */
    public void startAccess(Context context) {
        AtomicBoolean barcodeShown = new AtomicBoolean(false);
        AtomicBoolean retryNeeded = new AtomicBoolean(false);
        AtomicReference<GetProfileResponse> profileHolder = new AtomicReference<>();
        GetProfileFlow.GetProfileCallback callback = new GetProfileFlow.GetProfileCallback() {
            @Override
            public void onPidObtained() {
                checkMContract();
                contract.onPidObtained();
            }

            @Override
            public void onPointObtained(String pidStausInfo) {
                checkMContract();
                barcodeShown.set(true);
                contract.dismissErrorView();
                contract.onPointObtained(pidStausInfo);
                // Runs only after points are shown. registerUserState itself skips the request
                // while its cache time has not expired.
                registerUserState(context);
            }

            @Override
            public void onError(Throwable err, GetProfileResponse pidStatusInfo) {
                checkMContract();
                barcodeShown.set(true);
                // Clearing retryNeeded keeps the timeout handler from notifying the same failure a
                // second time.
                retryNeeded.set(false);
                contract.dismissErrorView();
                GetProfileFlow.GetProfileCallback.super.onError(err, pidStatusInfo);
            }

            @Override
            public void showErrorConnectedDialog() {
                checkMContract();
                contract.showErrorConnectedDialog();
                analyticsTracker.trackSubmit("PK20024", null);
                navigator.logScreen(Screen.ERROR_CONNECTED_DIALOG.getScreenInfo());
            }

            @Override
            public void showErrorLeaveDialog() {
                checkMContract();
                contract.showErrorLeaveDialog();
                analyticsTracker.trackSubmit("PK20020", null);
                navigator.logScreen(Screen.ERROR_LEAVE_DIALOG.getScreenInfo());
            }

            @Override
            public void showErrorReissuedDialog() {
                checkMContract();
                contract.showErrorReissuedDialog();
                analyticsTracker.trackSubmit("PK20022", null);
                navigator.logScreen(Screen.ERROR_REISSUED_DIALOG.getScreenInfo());
            }

            @Override
            public void showErrorScreen(ErrorCodeMapper.ResultCode resultCode) {
                checkMContract();
                contract.showErrorScreen(resultCode);
            }

            @Override
            public void showErrorTogoLeaveDialog() {
                checkMContract();
                contract.showErrorTogoLeaveDialog();
                analyticsTracker.trackSubmit("PK20021", null);
                navigator.logScreen(Screen.ERROR_TOGO_LEAVE_DIALOG.getScreenInfo());
            }

            @Override
            public void startDecryptForSync(GetProfileResponse profile, boolean shouldSend) {
                // Only records the state here. The timeout handler reads both values if the chain
                // times out.
                profileHolder.set(profile);
                retryNeeded.set(shouldSend);
            }
        };

        // andThen starts the app-user sync only after the profile flow completes without error. A
        // profile failure skips the sync.
        Completable profileAndAppUser = GetProfileFlow.fetchWithKms(
                        context,
                        userRepository,
                        appUserRepository,
                        getProfileApi,
                        kmsDecryptApi,
                        callback
                )
                .andThen(buildAppUserSync());
        // The 20-second timeout covers profile and sync together. mergeArrayDelayError subscribes
        // all four sources and reports an error only after every one has terminated.
        Completable commonsAndRegist = Completable.mergeArrayDelayError(profileAndAppUser
                        .timeout(20, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(err -> {
                            // On timeout, hand the pending profile state back to the profile flow
                            boolean isTimeout = err instanceof TimeoutException;
                            // A timeout before any point or error callback restores state. A later
                            // timeout with the retry flag set notifies through the callback. Any
                            // other error is passed on untouched.
                            if (isTimeout && !barcodeShown.get()) {
                                GetProfileFlow.restoreOnError(userRepository, callback, err);
                            } else if (isTimeout && retryNeeded.get()) {
                                GetProfileFlow.notifyErrorIfFlagged(profileHolder.get(), retryNeeded.get(), callback);
                            }
                            // The error is re-emitted so the merged stream still fails. It ends in
                            // doFinally and the empty error handler of the subscriber.
                            return Completable.error(err);
                        }),
                // The ads load once the pending access is subscribed, so an ad result given at once
                // (no ad, from the cached settings) completes its emitter.
                createPendingAccess(),
                Completable.defer(() -> KoruliAdLoader.loadAds(
                        KoruliAdSetting.KoruliAdKey.COUPON,
                        userRepository,
                        opeSettingRepository,
                        koruliAdApi,
                        commonJsonApi,
                        new KoruliAdLoader.AdCallback() {
                            @Override
                            public void onTimeout() {
                                // Releases the pending gate. Without this call the gate fails
                                // after its own 20-second timeout, and the merge then ends with
                                // that error.
                                completeAdRequest();
                            }

                            @Override
                            public void onAdResult(String imgPosition, KoruliAdImage koruliAdImage) {
                                checkMContract();
                                // A null position clears the ad area and "top" shows the image.
                                // Any other position is ignored.
                                if (imgPosition == null) {
                                    contract.showAdInfo(null);
                                } else if ("top".equals(imgPosition)) {
                                    contract.showAdInfo(koruliAdImage);
                                }
                            }

                            @Override
                            public void onFinishGetAdPosition(List<KoruliAdItem> adPositions) {
                                checkMContract();
                                // If no configured position is "top" the ad area is cleared. An
                                // empty list also clears it.
                                List<String> positionList = adPositions.stream()
                                        .map(item -> item.position)
                                        .collect(Collectors.toList());
                                if (!positionList.contains("top")) {
                                    contract.showAdInfo(null);
                                }
                            }
                        })),
                fetchCommonJson()
        ).doOnSubscribe(ignored -> {
            if (accessListener == null) {
                throw new IllegalStateException("mAccessListenerがnullになっています");
            }
            checkMContract();
            contract.showSkeletonScreen();
            accessListener.onStartAccess(true);
            contract.showAdNoImage();
        }).doOnComplete(() -> {
        }).doOnError(ignored -> {
        }).doFinally(() -> {
            if (accessListener == null) {
                throw new IllegalStateException("mAccessListenerがnullになっています");
            }
            checkMContract();
            accessListener.onFinishAccess(true);
            contract.hideSkeletonScreen();
        });
        // Both handlers are empty, so no failure of the merged load reaches the caller.
        disposables.add(commonsAndRegist.subscribe(() -> {
        }, err -> {
        }));
    }

    /**
     * Cancels every tracked subscription, which triggers the doFinally of an access in progress.
     */
    public void disposeAccess() {
        disposables.clear();
    }

    /**
     * Acts only when the launch is an app link for coupons and the stored notification targets the
     * coupon screen. An app-link origin records a conversion, and any other origin is treated as a
     * push.
     */
    public void handleAppLink(boolean isAppLinked, boolean isCoupon, String referrerId) {
        if (!isAppLinked || !isCoupon) {
            return;
        }

        if (notificationRepository.isTargetScreen(ScreenTransition.COUPON)) {
            if (notificationRepository.isFromAppLink()) {
                fromUniversalLink = true;
                analyticsTracker.trackConversion(notificationRepository.getTargetScreen(), referrerId, "from_universal_link");
            } else {
                fromPush = true;
            }

            // Clears the stored target so the same link is not handled twice.
            notificationRepository.clearNotificationElements();
        }
    }

    public void resetSavedState() {
        // Clears the login-in-progress mark and any stored notification together, and only while a
        // login is in progress.
        if (LoginHelper.isLoginInProcess(userRepository)) {
            LoginHelper.clearLoginInProcess(userRepository);
            notificationRepository.clearNotificationElements();
        }
    }

    public void clearPid() {
        userRepository.setPID(null);
    }

    public void detachAccessListener() {
        accessListener = null;
    }

    /**
     * The subscriptions are cleared before contract is nulled. This way the doFinally of an access
     * in progress, which runs during clear, still finds the view.
     */
    public void onDestroy() {
        KoruliAdLoader.clearCallback();
        if (disposables != null) {
            disposables.clear();
        }
        contract = null;
    }

    /**
     * Deferred so the repository checks run at subscription time, after the profile flow. The sync
     * completes at once when either send flag is off, no request can be built, or
     * handleLeaveStatus took over.
     */
    Completable buildAppUserSync() {
        return Completable.defer(() -> {
            if (!appUserRepository.shouldSendApi() || !appUserRepository.shouldSendApiOnOla()) {
                return Completable.complete();
            }
            AppUserRequest request = appUserRepository.createRequest();
            if (request == null) {
                return Completable.complete();
            }
            if (handleLeaveStatus(request)) {
                return Completable.complete();
            }
            // On success the last-success time is stored. An error propagates into the merged
            // access stream.
            return Completable.fromSingle(appUserApi.regist(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(it -> appUserRepository.setLastSuccessTime())
                    .doOnError(err -> {
                    })
                    .doFinally(() -> {
                    }));
        });
    }

    /**
     * The 20-second timeout applies to the request alone. Any failure, including a timeout, calls
     * onGpaSettingFailure and still propagates.
     */
    Completable fetchCommonJson() {
        return Completable.fromSingle(commonJsonApi.getGetCommonJson()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    checkMContract();
                    contract.onGpaSettingObtained(response.getGpaSettingJson());
                })
                .doOnError(err -> {
                    checkMContract();
                    contract.onGpaSettingFailure();
                }));
    }

    /**
     * Both outcomes set needsMaintenanceCheck back to true, which allows the next check to be
     * started.
     */
    Completable checkMaintenance(String referrerId) {
        return MaintenanceChecker2.fetchMaintenance(
                maintenanceJsonApi,
                new MaintenanceChecker2.MaintenanceListener() {
                    @Override
                    public void onMaintenance(MaintenanceJsonResponse.MaintenanceType type) {
                        needsMaintenanceCheck = true;
                        onMaintenanceDetected(referrerId, type);
                    }

                    @Override
                    public void onNotMaintenance() {
                        checkMContract();
                        needsMaintenanceCheck = true;
                        contract.onNotMaintenance();
                    }
                }
        );
    }

    /**
     * Each call builds a new gate. If completeAdRequest has not run within 20 seconds of
     * subscription, the gate fails with TimeoutException.
     */
    Completable createPendingAccess() {
        accessDisposable = Completable.create(emitter -> pendingCompleter = emitter);
        return accessDisposable.timeout(20, TimeUnit.SECONDS);
    }

    public void dismissErrorAndRetry() {
        checkMContract();

        contract.dismissErrorView();
        showPendingBarcode();
    }

    public void moveToKddiLogin() {
        checkMContract();

        contract.moveToSelectRecruitKddiLogin();
    }

    public void logoutToPlacardFromRecruit(Context context) {
        checkMContract();

        contract.logoutToPlacard();
    }

    public void logoutToPlacardFromLogin(Context context) {
        checkMContract();

        contract.logoutToPlacard();
    }

    public void logoutToPlacardFromMenu(Context context) {
        checkMContract();

        contract.logoutToPlacard();
    }

    public void moveToCouponTab() {
        checkMContract();

        contract.moveToCouponTab();
    }

    public void onKddiLoginRequested() {
        checkMContract();

        contract.moveToSelectRecruitKddiLogin();
    }

    public boolean isTargetScreenValid() {
        return notificationRepository.hasValidTargetScreen();
    }

    /**
     * The null check makes a repeated call, or a call before the gate is subscribed, do nothing.
     */
    public void completeAdRequest() {
        if (pendingCompleter != null) {
            pendingCompleter.onComplete();
            pendingCompleter = null;
        }
    }

    /**
     * For leave status "1" or "2" the registration is sent on its own, outside the returned chain.
     * It returns true so the sync completes without waiting for it. Any other status returns
     * false.
     */
    boolean handleLeaveStatus(AppUserRequest request) {
        if (userRepository.getLeaveStatus().equals("1") || userRepository.getLeaveStatus().equals("2")) {
            appUserApi.regist(request)
                    .timeout(20, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            result -> appUserRepository.setLastSuccessTime(),
                            err -> {
                            }
                    );
            return true;
        }
        return false;
    }

    /**
     * Clears the flag before subscribing, so checkAccessAllowed is open while the check runs and
     * blocked again once a result arrives.
     */
    public void startMaintenanceCheck(String referrerId) {
        needsMaintenanceCheck = false;
        disposables.add(
                checkMaintenance(referrerId)
                        .doOnSubscribe(ignored -> {
                        })
                        .doOnComplete(() -> {
                        })
                        .doOnError(ignored -> {
                        })
                        .doFinally(() -> {
                        })
                        .subscribe(() -> {
                        }, err -> {
                        })
        );
    }

    /**
     * Returns false without side effects while needsMaintenanceCheck is true. Otherwise it shows
     * the skeleton, notifies the listener and starts the check.
     */
    public boolean checkAccessAllowed(String referrerId) {
        if (needsMaintenanceCheck) {
            return false;
        }
        checkMContract();
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        contract.showSkeletonScreen();
        accessListener.onStartAccess(true);
        startMaintenanceCheck(referrerId);
        return true;
    }

    /**
     * Returns early unless the user-state cache time has expired. A success stores a new time, so
     * calls within the expiry window are skipped. A failure stores nothing, so the next call tries
     * again.
     */
    public void registerUserState(Context context) {
        if (disposables == null || !CacheExpiry.isCacheExpired(
                context,
                CacheExpiry.CacheType.USER_STATE_REGISTER
        )) {
            return;
        }
        // A null request means nothing is sent.
        UserStateRegisterRequest req = userStateRegisterRepository.createUserStateRegisterRequest(
                PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER
        );
        if (req != null) {
            disposables.add(userStateRegisterApi.registerUserState(req)
                    .subscribeOn(Schedulers.io())
                    .subscribe(data -> CacheExpiry.touchUserStateRegisterTime(context), err -> {
                    })
            );
        }
    }

    /**
     * Push launches record a conversion. Other launches record a submit only when there is no
     * valid target screen and no universal link. Example: with fromPush false and
     * fromUniversalLink true, nothing is tracked. Both flags are then reset and the screen view is
     * always logged.
     */
    public void sendFinishAnalytics(String referrerId) {
        if (!fromPush) {
            if (notificationRepository.hasValidTargetScreen() || fromUniversalLink) {
                // keep empty
            } else {
                analyticsTracker.trackSubmit("P040301", referrerId);
            }
        } else {
            analyticsTracker.trackConversion("P040301", referrerId, "from_push");
        }
        fromPush = false;
        fromUniversalLink = false;
        navigator.logScreen(Screen.OLA_LMC_PARTNER_LIST.getScreenInfo());
    }

    public void setBarcodeRequested(boolean requested) {
        this.barcodeRequested = requested;
    }

    void onMaintenanceDetected(String referrerId, MaintenanceJsonResponse.MaintenanceType type) {
        checkMContract();

        // Analytics are sent before navigating away to the notice.
        sendFinishAnalytics(referrerId);
        contract.moveToMaintenanceNotice(type);
    }
}
