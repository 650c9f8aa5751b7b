/*
 * Drives the barcode display screen. It reads login state from UserRepository to pick which member
 * ID, points and profile checks apply, fetches the profile over the network and runs the
 * maintenance check, then reports results to the MaintenanceNavigator contract. Login type is
 * tested in the same order throughout: OLB first, then OLA, then the default member. fetchProfile
 * sends its request on an IO thread and handles the reply on the main thread, where
 * isBlockedResponse decides between showing the reply's points and running the per-login-type
 * checks of handleProfileResponse. setContract must be called before any method that reaches the
 * contract, and detach cancels pending work and drops the contract.
 */
package app.presenter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.Context;
import android.text.TextUtils;

import app.callback.MaintenanceNavigator;
import app.common.Screen;
import app.common.ScreenRoute;
import app.login.ErrorCode;
import app.login.LoginHelper;
import app.res.ResourceIds2;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.MaintenanceChecker;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public class BarcodeDisplayPresenter extends BasePresenter {
    /**
     * Holds pending profile requests. detach clears it, which cancels them but leaves the
     * composite usable, so fetchProfile still works after a later setContract.
     */
    private CompositeDisposable profileDisposables = new CompositeDisposable();
    private final Context context;
    private final GetProfileApi getProfileApi;
    private final MaintenanceJsonApi maintenanceApi;
    private final ScreenOperationLogger tracker;
    private final ScreenViewLogger eventSender;
    /**
     * Subscription created by startMaintenanceCheck. disposeMaintenanceCheck disposes it and sets
     * it to null, while detach only disposes it.
     */
    Disposable maintenanceDisposable;
    private MaintenanceNavigator contract;
    /**
     * Only stored and read through setDataLoaded and isDataLoaded; no logic in this presenter
     * changes it.
     */
    private boolean dataLoaded;
    /**
     * True from the start of fetchProfile until either its success or its error callback runs.
     */
    private boolean profileLoading = false;
    private final UserRepository userRepository;

    public BarcodeDisplayPresenter(UserRepository userRepository, Context context, GetProfileApi getProfileApi,
                                   MaintenanceJsonApi maintenanceApi, CompositeAnalyticsListener navigator, ScreenViewLogger eventSender,
                                   ScreenOperationLogger tracker) {
        this.userRepository = userRepository;
        this.context = context;
        this.getProfileApi = getProfileApi;
        this.maintenanceApi = maintenanceApi;
        this.navigator = navigator;
        this.eventSender = eventSender;
        this.tracker = tracker;
    }

    /**
     * Receives the submit event sent from onBarcodeDialogAction.
     */
    private final CompositeAnalyticsListener navigator;

    public void showMemberName() {
        // Throws instead of silently skipping when no view is attached; the same guard recurs in
        // every method that calls the contract.
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        String name;
        // Both branches fill the same format string; only the inner label differs between an OLB
        // login and any other login.
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            name = context.getString(ResourceIds2.messageFormat, context.getString(ResourceIds2.olbLabel));
        } else {
            name = context.getString(ResourceIds2.messageFormat, context.getString(ResourceIds2.defaultLabel));
        }
        contract.showMaintenanceMessage(name);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Checks the error code and leave status of the response for a default member.
     *
     * @param profile The GetProfileResponse to evaluate.
     * @return true if the error code or leave status matches a known condition, false otherwise.
     */
    boolean isUnavailableDefault(GetProfileResponse profile) {
        // A present error code decides the result on its own; the leave status is only checked
        // when there is no error code.
        if (!TextUtils.isEmpty(profile.getErrorCode())) {
            ErrorCode code = ErrorCode.fromCode(profile.getErrorCode());
            return code.equals(ErrorCode.INVALID_UUID) || code.equals(ErrorCode.INVALID_VTKT)
                    || code.equals(ErrorCode.DUPLICATE_ERROR) || code.equals(ErrorCode.UNAUTHORIZED_UUID)
                    || code.equals(ErrorCode.LINK_PID_DIFF_ERROR) || code.equals(ErrorCode.VTKT_ERROR);
        }
        // Leave status "1" or "2" counts as unavailable; an empty status or any other value does
        // not.
        return !TextUtils.isEmpty(profile.getLeaveStatus()) && (profile.getLeaveStatus().equals("1") || profile.getLeaveStatus().equals("2"));
    }

    /**
     * Checks the OLA error codes and the leave/service stop statuses of the response.
     *
     * @param profile The GetProfileResponse to evaluate.
     * @return true if the error code or a status matches a known condition, false otherwise.
     */
    boolean isUnavailableOla(GetProfileResponse profile) {
        if (!TextUtils.isEmpty(profile.getErrorCode())) {
            ErrorCode error = ErrorCode.fromCode(profile.getErrorCode());
            // Only three codes count for OLA, fewer than the six checked for the default member.
            return error.equals(ErrorCode.INVALID_UUID) || error.equals(ErrorCode.DUPLICATE_ERROR) || error.equals(ErrorCode.EOS5000028);
        }
        // Without an error code, unavailable means leave status "1" or "2", or service stop status
        // "1".
        return (!TextUtils.isEmpty(profile.getLeaveStatus()) && (profile.getLeaveStatus().equals("1") || profile.getLeaveStatus().equals("2")))
                || (!TextUtils.isEmpty(profile.getServiceStopStatus()) && profile.getServiceStopStatus().equals("1"));
    }

    /**
     * Checks the OLB error codes of the response.
     *
     * @param profile The GetProfileResponse to evaluate.
     * @return true if the error code matches a known condition, false otherwise.
     */
    boolean isUnavailableOlb(GetProfileResponse profile) {
        // Leave and service stop statuses are not consulted for OLB; only these four error codes
        // make an OLB member unavailable.
        ErrorCode error = ErrorCode.fromCode(profile.getErrorCode());
        return error.equals(ErrorCode.INVALID_UUID) || error.equals(ErrorCode.DUPLICATE_ERROR)
                || error.equals(ErrorCode.EOS5000015) || error.equals(ErrorCode.EOS4000001);
    }

    public void openBarcode() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        // Member ID precedence is the OLB ID if OLB is logged in, else the OLA ID if OLA is logged
        // in, else the default PID.
        String pid = LoginHelper.isOlbLoggedIn(userRepository) ? userRepository.getOlbPid() : LoginHelper.isOlaLoggedIn(userRepository) ? userRepository.getOlaPid() : userRepository.getPID();
        contract.showBarcode(pid);
    }

    void navigateToLogin() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        // The only effect is asking the contract to hide the maintenance dialog;
        // handleProfileResponse calls this for members judged unavailable.
        contract.hideMaintenanceDialog();
    }

    void showPoints(String points) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.showPoint(points);
    }

    void handleMaintenance(MaintenanceJsonResponse.MaintenanceType type) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // OLB members get the maintenance type shown in place; all other members are sent to the
        // maintenance notice.
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            contract.showMaintenanceType(type);
        } else {
            contract.moveToMaintenanceNotice(type);
        }
    }

    public void setContract(MaintenanceNavigator contract) {
        this.contract = contract;
    }

    public void disposeMaintenanceCheck() {
        // The null check makes repeated calls harmless, and nulling the field lets detach and
        // later calls skip it.
        if (maintenanceDisposable != null) {
            maintenanceDisposable.dispose();
            maintenanceDisposable = null;
        }
    }

    GetProfileRequest createProfileRequest() {
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            // OLB and OLA requests carry a member flag, while the default member request instead
            // carries the stored vtkt.
            return GetProfileRequest.createGetProfileRequestWithMemberFlg(userRepository.getUUID(), GetProfileApi.ProfileFlag.OLB, "6.27.1", false);
        } else if (LoginHelper.isOlaLoggedIn(userRepository)) {
            return GetProfileRequest.createGetProfileRequestWithMemberFlg(userRepository.getUUID(), GetProfileApi.ProfileFlag.OLA, "6.27.1", false);
        }
        return new GetProfileRequest(userRepository.getUUID(), userRepository.getVtkt(), "6.27.1", false);
    }

    public void detach() {
        if (profileDisposables != null) {
            // clear, rather than dispose, keeps the composite reusable for later fetches.
            profileDisposables.clear();
        }
        if (maintenanceDisposable != null) {
            maintenanceDisposable.dispose();
        }
        // After this, any method that needs the contract throws until setContract is called again.
        this.contract = null;
    }

    String getDisplayPoints() {
        // Uses locally stored points, not a server reply; OLB members use their OLB point value.
        String points = LoginHelper.isOlbLoggedIn(userRepository) ? userRepository.getOlbPoint() : userRepository.getCurrentPoint();
        // Blank or missing points become "-", so the view always receives some text.
        if (AppUtils.isBlank(points)) {
            points = "-";
        }
        return points;
    }

    Completable createMaintenanceCheck() {
        // Wraps the maintenance API in a Completable whose callbacks route either to
        // handleMaintenance or to the contract's onNotMaintenance.
        return MaintenanceChecker.check(maintenanceApi, userRepository, new MaintenanceChecker.MaintenanceCallback() {
            @Override
            public void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
                handleMaintenance(maintenanceType);
            }

            @Override
            public void onNotMaintenance() {
                if (contract == null)
                    throw new IllegalStateException("mContractがnullになっています");
                contract.onNotMaintenance();
            }
        });
    }

    void handleProfileResponse(GetProfileResponse profile) {
        boolean unavailable;
        // The check is chosen with the same precedence as openBarcode, so a user who passes the
        // OLB login test is judged only by OLB rules.
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            unavailable = isUnavailableOlb(profile);
        } else if (LoginHelper.isOlaLoggedIn(userRepository)) {
            unavailable = isUnavailableOla(profile);
        } else {
            unavailable = isUnavailableDefault(profile);
        }
        if (unavailable) {
            navigateToLogin();
        } else {
            // Available members see stored points from getDisplayPoints, not points taken from the
            // reply.
            showPoints(getDisplayPoints());
        }
    }

    public void openFaq() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // The selection is logged before the contract is given the fixed FAQ page address.
        tracker.logSelect(ScreenRoute.HIGH_POINT_FROM_BARCODE_DISPLAY_UPDATE_DIALOG.getRoute());
        contract.showMaintenanceError("https://faq.pointcard.example/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0");
    }

    public void openPointsDetail() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.resetMaintenanceState();
    }

    public void updateFromStore() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Logs the update selection before moving to the store.
        tracker.logSelect(ScreenRoute.UPDATE_FROM_BARCODE_DISPLAY_UPDATE_DIALOG.getRoute());
        contract.moveToPlayStore();
    }

    public boolean isProfileLoading() {
        return profileLoading;
    }

    /**
     * Determines whether the response needs handling by user type (OLB/OLA)
     * instead of showing its current points, based on error codes and
     * leave/service stop statuses.
     *
     * @param response The GetProfileResponse to check.
     * @return true if the response needs that handling, false otherwise.
     */
    boolean isBlockedResponse(GetProfileResponse response) {
        // With an error code present, the statuses are ignored. For example, an OLB user with
        // EOS5000010 gets false, so fetchProfile shows the reply's own points.
        if (!TextUtils.isEmpty(response.getErrorCode())) {
            ErrorCode error = ErrorCode.fromCode(response.getErrorCode());
            if (LoginHelper.isOlbLoggedIn(userRepository)) {
                if (error.equals(ErrorCode.EOS5000009) || error.equals(ErrorCode.EOS5000010) || error.equals(ErrorCode.EOS5000011) || error.equals(ErrorCode.EOS5000014)) {
                    return false;
                }
            }
            // Every other error code returns true, except EOS5000029 for an OLA login, which
            // returns false.
            return !LoginHelper.isOlaLoggedIn(userRepository) || !error.equals(ErrorCode.EOS5000029);
        }
        // Without an error code, leave status "1" or "2" blocks OLA logins and logins for which
        // isRidOrAuLoggedIn holds, and service stop "1" blocks OLA only; any other login gets
        // false.
        return (LoginHelper.isOlaLoggedIn(userRepository) || LoginHelper.isRidOrAuLoggedIn(userRepository)) && !TextUtils.isEmpty(response.getLeaveStatus()) && (response.getLeaveStatus().equals("1") || response.getLeaveStatus().equals("2"))
                || (LoginHelper.isOlaLoggedIn(userRepository)
                && !TextUtils.isEmpty(response.getServiceStopStatus())
                && response.getServiceStopStatus().equals("1"));
    }

    public void fetchProfile() {
        // Set before subscribing, so isProfileLoading reports true while the request is in flight.
        profileLoading = true;
        GetProfileRequest request = createProfileRequest();
        // The request runs on an IO thread and the reply is handled on the main thread; the
        // subscription is added to profileDisposables so that detach can cancel it.
        profileDisposables.add(getProfileApi.getApiSingle(request.getUuid(), request.getVtkt(),
                        request.getMemberFlg(), request.getAppversion(), request.getInquiryMemberType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    profileLoading = false;
                    // Blocked replies go through the per-login-type checks; all others show the
                    // reply's own current points.
                    if (isBlockedResponse(response)) {
                        handleProfileResponse(response);
                    } else {
                        showPoints(response.getCurrentPoints());
                    }
                }, err -> {
                    profileLoading = false;
                    // On failure, the stored points are shown instead, or "-" when none are
                    // stored.
                    showPoints(getDisplayPoints());
                })
        );
    }

    public void startMaintenanceCheck() {
        // Both subscriber callbacks are empty, so errors from the check are swallowed, and results
        // reach the view only through the MaintenanceChecker callback.
        maintenanceDisposable = createMaintenanceCheck().subscribe(() -> {}, err -> {});
    }

    public void onBarcodeDialogAction(String selectId) {
        // Sends the dialog submit with a fixed page code and the chosen option id, then logs a
        // view of the update dialog screen.
        navigator.trackSubmit("P990101", selectId);
        eventSender.logScreen(Screen.BARCODE_DISPLAY_UPDATE_DIALOG.getScreenInfo());
    }

    public void refreshOnResume() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        // Only OLB members have the maintenance notice hidden on resume; for any other login, this
        // method only checks the contract.
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            contract.hideMaintenanceNotice();
        }
    }

    public void setDataLoaded(boolean loaded) {
        this.dataLoaded = loaded;
    }
}
