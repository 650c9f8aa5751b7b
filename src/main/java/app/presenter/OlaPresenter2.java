/*
 * Drives the OLA barcode screen: loadProfile runs the KMS-backed profile fetch and the campaign
 * banner fetch together, and the profile callbacks push the PID, point balance and error dialogs
 * to the LogoutView contract while sending analytics events. Receiving the point balance triggers
 * the high-point caution check and a user-state registration gated by cache expiry, and finishing
 * the profile flow triggers the AppUser registration and the access log. Most methods that reach
 * the view first check the contract set by setContract and throw IllegalStateException once
 * destroy has cleared it. Tracked subscriptions share one CompositeDisposable, which
 * clearDisposables and destroy empty without disposing, so later calls can still add to it.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import app.api.CacheExpiry;
import app.callback.LogoutView;
import app.common.Screen;
import app.dialog.BarcodeBaseDialog;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.GetProfileFlow;
import app.util.MaintenanceChecker2;

import analytics.ScreenViewLogger;

import android.content.Context;
import android.net.Uri;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public class OlaPresenter2 extends BarcodeScreenPresenter {

    /**
     * Written only when a banner response reports a live campaign with a non-blank image;
     * moveToTargetUrl reads it, so it holds the last such banner's target.
     */
    String targetUrl;
    /**
     * Collects the profile, banner, maintenance, AppUser and user-state subscriptions so
     * clearDisposables and destroy can cancel them together.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by the profile flow's error path for OLA_GET_PROFILE_STOP_USING_POINTS and reset only by
     * clearStopUsingPoints, so it stays true across later loads until cleared.
     */
    boolean stopUsingPoints = false;
    private final CampaignApi campaignApi;
    private LogoutView contract;
    private final GetProfileApi profileApi;
    /**
     * Touched only through setPoint and getPoint; the string balance delivered by the profile
     * callback does not update it.
     */
    private Integer point = null;
    private final MaintenanceJsonApi maintenanceApi;
    private final KMSDecryptDataKeyApi kmsDecryptApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final OpeSettingRepository opeSettingRepository;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ScreenViewLogger tracker;

    public OlaPresenter2(
            final NotificationRepository notificationRepository,
            final CampaignApi campaignApi,
            final UserRepository userRepository,
            final CompositeAnalyticsListener analytics,
            final GetProfileApi profileApi,
            final MaintenanceJsonApi maintenanceApi,
            final KMSDecryptDataKeyApi kmsDecryptApi,
            final UserStateRegisterRepository userStateRegisterRepository,
            final UserStateRegisterApi userStateRegisterApi,
            final OpeSettingRepository opeSettingRepository,
            final AppUserApi appUserApi,
            final AppUserRepository appUserRepository,
            final ScreenViewLogger tracker
    ) {
        // userRepository, analyticsLogger and shouldShowDialog, used below but not declared here,
        // come from BarcodeScreenPresenter.
        super(notificationRepository, userRepository, analytics);
        this.campaignApi = campaignApi;
        this.profileApi = profileApi;
        this.maintenanceApi = maintenanceApi;
        this.kmsDecryptApi = kmsDecryptApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.opeSettingRepository = opeSettingRepository;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.tracker = tracker;
    }

    /**
     * Must be called before loadProfile or any other method that reaches the view; destroy sets it
     * back to null.
     */
    public void setContract(final LogoutView contract) {
        this.contract = contract;
    }

    /**
     * Starts the profile and banner fetches in one subscription; screenId and screenCode are held
     * by the callback and used only when the profile process completes, to log the access event.
     */
    public void loadProfile(
            final Context context,
            final String screenId,
            final BarcodeBaseDialog.ScreenCode screenCode
    ) {
        // Both completables are subscribed at once, and an error from the profile flow is
        // delivered only after the banner fetch has also finished; the banner side itself never
        // errors because fetchCampaignBanner ends in onErrorComplete.
        Completable profileObservable = Completable.mergeArrayDelayError(
                GetProfileFlow.fetchWithKms(
                        context,
                        userRepository,
                        appUserRepository,
                        profileApi,
                        kmsDecryptApi,
                        new GetProfileFlow.GetProfileCallback() {
                            @Override
                            public void onPidObtained() {
                                // Each callback checks the contract first because the fetch can
                                // finish after destroy has nulled it.
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                contract.onPidObtained();
                                // Shows the barcode for the PID stored in userRepository right
                                // after the view is told the PID exists.
                                showBarcodeView();

                            }

                            @Override
                            public void onPointObtained(String point) {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                contract.onPointObtained(point);
                                // The caution check runs before the user-state registration, and
                                // the registration is skipped by registerUserStateIfNeeded while
                                // the cache has not expired.
                                checkHighPoint(point);
                                registerUserStateIfNeeded(context);
                            }

                            @Override
                            public void onCompleteGetProfileProcess() {
                                // Both steps are gated by appUserRepository.shouldSendApiOnOla, so
                                // when that is false the profile completion does nothing further
                                // here.
                                registerAppUser();
                                logAccessIfReady(screenId, screenCode);
                            }

                            @Override
                            public void showErrorConnectedDialog() {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                contract.showErrorConnectedDialog();
                                // Each error dialog follows the same order: show the dialog, send
                                // its submit event, then log the matching screen.
                                analyticsLogger.trackSubmit("PK20024", null);
                                tracker.logScreen(Screen.ERROR_CONNECTED_DIALOG.getScreenInfo());
                            }

                            @Override
                            public void showErrorLeaveDialog() {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                contract.showErrorLeaveDialog();
                                analyticsLogger.trackSubmit("PK20020", null);
                                tracker.logScreen(Screen.ERROR_LEAVE_DIALOG.getScreenInfo());
                            }

                            @Override
                            public void showErrorReissuedDialog() {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                contract.showErrorReissuedDialog();
                                analyticsLogger.trackSubmit("PK20022", null);
                                tracker.logScreen(Screen.ERROR_REISSUED_DIALOG.getScreenInfo());
                            }

                            @Override
                            public void showErrorScreen(ErrorCodeMapper.ResultCode resultCode) {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                // The flag is set before the view is told, so code the view runs
                                // in response can already read isStopUsingPoints as true.
                                if (resultCode == ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS) {
                                    stopUsingPoints = true;
                                }
                                contract.showErrorScreen(resultCode);
                            }

                            @Override
                            public void showErrorTogoLeaveDialog() {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }
                                contract.showErrorTogoLeaveDialog();
                                analyticsLogger.trackSubmit("PK20021", null);
                                tracker.logScreen(Screen.ERROR_TOGO_LEAVE_DIALOG.getScreenInfo());
                            }
                        }

                ),
                fetchCampaignBanner()
        );

        // The lifecycle hooks are empty and add no side effects to the chain.
        Completable combined = profileObservable
                .doOnSubscribe(disposable -> {
                })
                .doOnComplete(() -> {
                })
                .doOnError(error -> {
                })
                .doFinally(() -> {
                });

        // The error consumer swallows failures so they do not reach RxJava's global error handler;
        // adding the result lets clearDisposables and destroy cancel the fetches.
        disposables.add(combined.subscribe(
                () -> {
                },
                error -> {
                }
        ));
    }

    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * clear disposes the current subscriptions but leaves the container open, so the presenter can
     * subscribe again after this call.
     */
    public void destroy() {
        if (disposables != null) {
            disposables.clear();
        }
        contract = null;
    }

    /**
     * Fetches the member-card banner and updates the logout banner area, finishing normally
     * whatever the outcome so it never fails the merge in loadProfile.
     */
    Completable fetchCampaignBanner() {
        // The request fails after 15 seconds, runs on the IO scheduler and hands its result to the
        // main thread, where the view is updated.
        return Completable.fromSingle(
                campaignApi.fetchTempMemberCardFaceBanner()
                        .timeout(15, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(response -> {
                            if (contract == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            // For example, a live campaign with a blank image clears the banner
                            // and leaves targetUrl at its previous value.
                            if (response.isCampaignNow() && !AppUtils.isBlank(response.getBannerImg())) {
                                targetUrl = response.getTargetUrl();
                                contract.showLogoutMessage(response.getBannerImg());
                            } else {
                                contract.clearLogoutState();
                            }
                        })
                        .doOnError(
                                throwable -> {
                                    // Timeouts and network failures both clear the banner state
                                    // before onErrorComplete turns the error into completion.
                                    if (contract == null) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }
                                    contract.clearLogoutState();
                                }
                        )
        ).onErrorComplete();
    }

    public Integer getPoint() {
        return point;
    }

    /**
     * Builds, without subscribing, a completable that asks the maintenance API and routes the
     * answer to moveToMaintenance or the view's onNotMaintenance.
     */
    Completable checkMaintenance() {
        return MaintenanceChecker2.fetchMaintenance(maintenanceApi,
                new MaintenanceChecker2.MaintenanceListener() {
                    @Override
                    public void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        moveToMaintenance(maintenanceType);
                    }

                    @Override
                    public void onNotMaintenance() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.onNotMaintenance();
                    }
                }
        );
    }

    /**
     * Hands a fixed FAQ address to the view's showLogoutError and logs the high-point notice
     * screen.
     */
    public void openHighPointFaq() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.showLogoutError("https://faq.example/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0");
        tracker.logScreen(Screen.NOTIFICATION_HIGH_POINT_USE.getScreenInfo());
    }

    /**
     * Opens targetUrl in the web browser only when AppUtils.isUrlInWhiteList accepts it against
     * the URL list from opeSettingRepository; any other URL goes to showLogoutError.
     */
    public void moveToTargetUrl() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (AppUtils.isUrlInWhiteList(Uri.parse(targetUrl), true, opeSettingRepository.getUrlListSetting())) {
            contract.moveToWebBrowser(targetUrl);
        } else {
            contract.showLogoutError(targetUrl);
        }
    }

    public void moveToSelectLogin() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToSelectRecruitKddiLogin();
    }

    /**
     * Fires a user-state registration without waiting for it, then tells the view to log out to
     * the placard at once.
     */
    public void logoutToPlacardWithState(Context context) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        registerUserStateSilently(context); // 非同期で即実行
        contract.logoutToPlacard();         // 即離脱
    }

    /**
     * Runs the same registration-then-logout sequence as logoutToPlacardWithState.
     */
    public void logoutToPlacardOnly(Context context) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        registerUserStateSilently(context);
        contract.logoutToPlacard();
    }

    /**
     * Also starts the registration and logs out without waiting for the registration to finish.
     */
    public void logoutToPlacardAfterState(Context context) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        registerUserStateSilently(context);
        contract.logoutToPlacard();
    }

    /**
     * Same view call as moveToSelectLogin.
     */
    public void showSelectLogin() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.moveToSelectRecruitKddiLogin();
    }

    /**
    * バックグランドでAppUser登録API実行
     */
    void registerAppUser() {
        // Sends only when shouldSendApiOnOla and shouldSendApi both hold and a request can be
        // built; a success records the last success time and errors are ignored.
        if (appUserRepository.shouldSendApiOnOla()) {
            AppUserRequest request = appUserRepository.createRequest();
            if (request != null && appUserRepository.shouldSendApi()) {
                Disposable disposable = appUserApi.regist(request)
                        .timeout(15, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> appUserRepository.setLastSuccessTime(),
                                throwable -> {
                                }
                        );

                // For leave status "1" or "2" the request still runs, since it is already
                // subscribed, but it is kept out of the composite, so clearDisposables and destroy
                // do not cancel it.
                if (userRepository.getLeaveStatus().equals("1") || userRepository.getLeaveStatus().equals("2")) {
                    return;
                }
                disposables.add(disposable);
            }
        }
    }

    /**
     * Subscribes to checkMaintenance with empty hooks and a swallowing error consumer, tracking it
     * so clear or destroy cancels it.
     */
    public void refreshMaintenance() {
        disposables.add(checkMaintenance()
                .doOnSubscribe(disposable -> {
                })
                .doOnComplete(() -> {
                })
                .doOnError(throwable -> {
                })
                .doFinally(() -> {
                })
                .subscribe(
                        () -> {
                        },
                        error -> {
                        }
                )
        );
    }

    /**
     * Registers the user state as NO_MEMBER at most once per expiry window; the cache check keeps
     * repeated profile loads from resending.
     */
    void registerUserStateIfNeeded(final Context context) {
        if (disposables == null) {
            return;
        }
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }
        UserStateRegisterRequest request = userStateRegisterRepository.createUserStateRegisterRequest(
                PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        // A null request means the repository cannot build one, and nothing is sent.
        if (request == null) return;

        // Only a success touches the register time, so a failed send leaves the cache expired and
        // the next call retries.
        disposables.add(userStateRegisterApi.registerUserState(request)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> CacheExpiry.touchUserStateRegisterTime(context),
                        throwable -> {
                        }
                ));
    }

    /**
     * Same request as registerUserStateIfNeeded, but the success does not touch the register time
     * and the subscription is not tracked, so it keeps running after the view logs out and the
     * composite is cleared.
     */
    void registerUserStateSilently(final Context context) {
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }
        UserStateRegisterRequest request = userStateRegisterRepository.createUserStateRegisterRequest(
                PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        if (request == null) return;

        userStateRegisterApi.registerUserState(request)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> {
                        },
                        throwable -> {
                        }
                );
    }

    public void clearStopUsingPoints() {
        this.stopUsingPoints = false;
    }


    /**
     * Sends a tap event with the screen's page code, skipping ScreenCode.NONE.
     */
    public void logScreenEvent(BarcodeBaseDialog.ScreenCode screenCode) {
        if (screenCode != BarcodeBaseDialog.ScreenCode.NONE) {
            analyticsLogger.trackTap("P020000", screenCode.getPageCode());
        }
    }

    public void trackOlaBarcodeDialog() {
        tracker.logScreen(Screen.OLA_BARCODE_DIALOG.getScreenInfo());
    }

    /**
     * A pending push flag wins over the screen code, so a push-opened screen logs "from_push" even
     * when screenCode is set; with no flag and NONE nothing is logged.
     */
    void logAccessEvent(final String screenName, BarcodeBaseDialog.ScreenCode screenCode) {
        if (shouldShowDialog) {
            analyticsLogger.trackTransition("P020000", screenName, "from_push");
        } else if (screenCode != BarcodeBaseDialog.ScreenCode.NONE) {
            analyticsLogger.trackTransition("P020000", screenName, screenCode.getPageCode());
        }
        // Reset after every call, so the push label is logged once per flag set.
        shouldShowDialog = false;
    }

    /**
     * Uses the same gate as registerAppUser except shouldSendApi; createRequest is called only to
     * check that a request can be built.
     */
    public void logAccessIfReady(String screenId, BarcodeBaseDialog.ScreenCode screenCode) {
        if (appUserRepository.shouldSendApiOnOla()) {
            if (appUserRepository.createRequest() != null) {
                logAccessEvent(screenId, screenCode);
            }
        }
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public boolean isStopUsingPoints() {
        return stopUsingPoints;
    }

    /**
     * Reads the PID from userRepository at call time.
     */
    public void showBarcodeView() {
        contract.showBarcode(userRepository.getOlaPid());
    }

    /**
     * Shows the logout dialog when a one-time caution is pending or the balance reaches 2500,
     * otherwise hides it.
     */
    void checkHighPoint(String currentPoint) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        try {
            // Parses with the default locale's NumberFormat, so grouping separators are accepted;
            // for example "2,500" gives 2500 where a comma groups digits, and a fractional value
            // is truncated by intValue.
            int intPoint = NumberFormat.getInstance().parse(currentPoint).intValue();
            // For example "1,200" with the caution flag set still shows the dialog once, and
            // clearing the flag means only balances of 2500 or more show it afterwards.
            if (userRepository.shouldShowHighPointCaution() || intPoint >= 2500) {
                userRepository.setShouldShowHighPointCaution(false);
                contract.showLogoutDialog();
                analyticsLogger.onSessionEnd();
            } else {
                contract.hideLogoutDialog();
            }
        } catch (ParseException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Logs the barcode dialog screen before moving to the maintenance notice for the given type.
     */
    void moveToMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        trackOlaBarcodeDialog();
        contract.moveToMaintenanceNotice(maintenanceType);
    }
}
