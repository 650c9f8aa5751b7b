/*
 * Decides whether the app must show a maintenance notice and keeps the member profile and points
 * current for that flow. fetchMaintenance asks the maintenance endpoint and tells the ProfileView
 * either to move to the notice or to carry on. fetchProfile returns stored points while the
 * profile cache is fresh, and otherwise calls the profile API, updating stored profile data and
 * cache times. resolveMaintenanceCode turns a maintenance type into a message resource id, which
 * reportMaintenanceState logs. setContract and setProgressView must be called before the fetch
 * methods, and release disposes outstanding requests and drops the contract.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;


import analytics.ScreenViewLogger;

import app.api.CacheExpiry;
import app.callback.ProfileView;
import app.common.Screen;
import app.login.ErrorCode;
import app.login.ShortcutConfig;
import app.res.ResourceIds;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import retrofit2.HttpException;


import app.listener.AccessListener;

public class MaintenancePresenter2 extends BasePresenter {

    private ProfileView contract;
    private AccessListener progressView;
    /**
     * Holds the profile requests; release clears it, which disposes them but keeps the container
     * usable for later calls.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds only the latest maintenance request; each fetchMaintenance call replaces it, so
     * cancelMaintenanceRequest and release reach only that request.
     */
    Disposable subscription;
    private final UserRepository userRepository;
    private final GetProfileApi profileApi;
    private final MaintenanceJsonApi maintenanceApi;
    private final CompositeAnalyticsListener logger;
    private final ScreenViewLogger tracker;

    public MaintenancePresenter2(
            UserRepository userRepository,
            GetProfileApi profileApi,
            MaintenanceJsonApi maintenanceApi,
            CompositeAnalyticsListener logger,
            ScreenViewLogger tracker
    ) {
        this.userRepository = userRepository;
        this.profileApi = profileApi;
        this.maintenanceApi = maintenanceApi;
        this.logger = logger;
        this.tracker = tracker;
    }

    public void setProgressView(AccessListener progressView) {
        this.progressView = progressView;
    }

    public void setContract(ProfileView contract) {
        this.contract = contract;
    }

    public void cancelMaintenanceRequest() {
        if (subscription != null) {
            subscription.dispose();
            // Set to null so that later checks see no pending maintenance request.
            subscription = null;
        }
    }

    public void detachProgressView() {
        progressView = null;
    }

    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (subscription != null) {
            subscription.dispose();
        }
        contract = null;
    }

    /**
     * ALL_UNUSABLE and PLASTIC_CARD_USABLE map directly to a message id. Any other type, null
     * included, depends on the stored PID: a valid PID gives maintenanceBarcodeOk, and an invalid
     * one gives maintenanceBarcodeNgPlacardOk, the same as PLASTIC_CARD_USABLE.
     */
    public int resolveMaintenanceCode(MaintenanceJsonResponse.MaintenanceType info) {
        int message;
        if (info == MaintenanceJsonResponse.MaintenanceType.ALL_UNUSABLE) {
            message = ResourceIds.maintenanceBarcodeNgPlacardNg;
        } else if (info == MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE) {
            message = ResourceIds.maintenanceBarcodeNgPlacardOk;
        } else {
            String pid = userRepository.getOlbPid();
            if (UserRepository.isValidPid(pid)) {
                message = ResourceIds.maintenanceBarcodeOk;
            } else {
                message = ResourceIds.maintenanceBarcodeNgPlacardOk;
            }
        }
        return message;
    }

    public void fetchProfile(final Context context) {
        // While the profile cache is fresh, no request is made and the view gets the stored points
        // at once.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)) {
            if (contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            contract.onFinishGetProfile(userRepository.getOlbPoint());
            return;
        }

        // Whether to ask for the member type is decided once here; the same request's flag later
        // decides whether the member-type cache time is touched and how the response is saved.
        final GetProfileRequest request = GetProfileRequest.createGetProfileRequestWithMemberFlg(
                userRepository.getUUID(),
                GetProfileApi.ProfileFlag.OLB,
                "6.27.1",
               AppUtils.shouldFetchMemberType(context, userRepository)
        );

        // Every onStartAccess here is paired with onFinishAccess in both the success and the error
        // callback while the progress view is still attached.
        progressView.onStartAccess(true);

        // The call times out after 15 seconds and then takes the error branch. It runs on the io
        // scheduler, and its results are delivered on the main thread, where the contract
        // callbacks run.
        compositeDisposable.add(profileApi
                .getApiSingle(
                        request.getUuid(),
                        request.getVtkt(),
                        request.getMemberFlg(),
                        request.getAppversion(),
                        request.getInquiryMemberType())
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                            if (contract == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            if (progressView != null) {
                                progressView.onFinishAccess(true);
                            }
                            // The error code is stored before it is checked, so a blank code is
                            // stored just like a failing one.
                            userRepository.setGetProfileErrorCodeOnTemporaryMember(resp.getErrorCode());
                            String errorCode = resp.getErrorCode();
                            if (!TextUtils.isEmpty(errorCode)) {
                                // Returning here skips the cache touches, so the next fetchProfile
                                // calls the API again.
                                handleProfileError(ErrorCode.fromCode(errorCode));
                                return;
                            }
                            try {
                                // When member-type inquiry is on and no limit is set (0), the
                                // limit becomes the response time plus
                                // ShortcutConfig.cacheDuration. Once a later response time reaches
                                // that limit, the inquiry flag and the limit are cleared. For
                                // example, with response time T the limit is T + cacheDuration,
                                // and a response at or after that time ends the inquiry.
                                if (userRepository.needsInquiryMemberType()
                                        && userRepository.getWelcomeDateTimeLimit() == 0) {
                                    userRepository.setWelcomeDateTimeLimit(resp.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                                    userRepository.setNeedsInquiryMemberType(true);
                                } else if (userRepository.needsInquiryMemberType()
                                        && resp.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                                    userRepository.setNeedsInquiryMemberType(false);
                                    userRepository.deleteWelcomeDateTimeLimit();
                                }
                            } catch (Exception exception) {
                                // Failures in this bookkeeping are only logged, so the profile is
                                // still saved and the view is still notified.
                                ErrorLogger.logException(exception);
                            }

                            CacheExpiry.touchProfileTime(context);

                            if (request.shouldGetMemberType()) {
                                CacheExpiry.touchMemberTypeTime(context);
                            }

                            userRepository.saveProfileResponse(resp, request.shouldGetMemberType());
                            contract.onFinishGetProfile(resp.getCurrentPoints());
                        }, err -> {
                            if (contract == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            if (progressView != null) {
                                progressView.onFinishAccess(false);
                            }
                            contract.onFinishGetProfile(userRepository.getOlbPoint());
                        }
                ));
    }

    /**
     * contract is not checked here; fetchProfile's callback checks it before calling this method.
     */
    void handleProfileError(ErrorCode code) {
        // These codes send the user to the maintenance notice; all others fall back to the stored points
        if (code != ErrorCode.INVALID_UUID && code != ErrorCode.DUPLICATE_ERROR
                && code != ErrorCode.EOS5000015 && code != ErrorCode.EOS4000001) {
            contract.onFinishGetProfile(userRepository.getOlbPoint());
            return;
        }
        contract.moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
    }

    public void fetchMaintenance() {
        progressView.onStartAccess(true);
        subscription = maintenanceApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    if (progressView != null) {
                        progressView.onFinishAccess(true);
                    }
                    // A reply missing either field counts as no maintenance.
                    if (resp.olbMaintenanceType == null || resp.aupayAvailableAppVersion == null) {
                        contract.onNotMaintenance();
                        return;
                    }

                    if (resp.getOlbMaintenanceType() != null) {
                        contract.moveToMaintenanceNotice(resp.getOlbMaintenanceType());
                        return;
                    }
                    contract.onNotMaintenance();
                }, error -> {

                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    if (progressView != null) {
                        progressView.onFinishAccess(false);
                    }
                    // Only an HTTP 503 is read as maintenance, shown as PLASTIC_CARD_USABLE; any
                    // other status code or non-HTTP error lets the app continue.
                    if (error instanceof HttpException) {
                        HttpException httpError = (HttpException) error;
                        if (httpError.code() == 503) {
                            contract.moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                            return;
                        }
                    }
                    contract.onNotMaintenance();
                });
    }

    /**
     * message is expected to be one of the three ids from resolveMaintenanceCode. Each id logs its
     * own event with the PID and its own screen, and any other value logs nothing.
     */
    public void reportMaintenanceState(int message, String pid) {

        if (message == ResourceIds.maintenanceBarcodeNgPlacardNg) {
            logger.trackSubmit("P990024", pid);
            tracker.logScreen(Screen.TEMPORARY_MEMBER_MAINTENANCE_BARCODE_NG_PLACARD_NG.getScreenInfo());
        } else if (message == ResourceIds.maintenanceBarcodeNgPlacardOk) {
            logger.trackSubmit("P990025", pid);
            tracker.logScreen(Screen.TEMPORARY_MEMBER_MAINTENANCE_BARCODE_NG_PLACARD_OK.getScreenInfo());
        } else if (message == ResourceIds.maintenanceBarcodeOk) {
            logger.trackSubmit("P990026", pid);
            tracker.logScreen(Screen.TEMPORARY_MEMBER_MAINTENANCE_BARCODE_OK.getScreenInfo());
        }
    }

    public void showBarcode() {
        String pid = userRepository.getOlbPid();
        // Without a valid stored PID nothing happens, and the contract is not checked.
        if (UserRepository.isValidPid(pid)) {
            if (contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            contract.showBarcode(pid);
        }
    }
}
