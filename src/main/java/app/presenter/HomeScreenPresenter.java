/*
 * Drives the home screen for the TemporaryMemberView contract, building on PushPresenter, whose
 * userRepository, maintenanceJsonApi, enabled flag and loggers it uses directly. fetchMaintenance
 * turns the maintenance JSON reply, or an HTTP 503 failure, into either a maintenance notice or
 * onNotMaintenance, and handles the result on the main thread. The other methods route drawer text
 * and temporary member navigation to the contract and send analytics events. setContract must be
 * called before any method that uses the contract, and detach cancels pending requests and drops
 * the contract.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.callback.MainView;
import app.callback.TemporaryMemberView;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.TargetedItem;
import app.login.LoginHelper;
import app.res.ResourceIds;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import retrofit2.HttpException;

public class HomeScreenPresenter extends PushPresenter {
    /**
     * Screen operation logger used for route selections, kept separate from the tracker handed to
     * PushPresenter.
     */
    private final ScreenOperationLogger tracker2;
    private CompositeDisposable disposables = new CompositeDisposable();
    private TemporaryMemberView contract;
    /**
     * Only set and read through setRefreshing and isRefreshing.
     */
    private boolean refreshing = false;

    public HomeScreenPresenter(CompositeAnalyticsListener tracker, UserRepository userRepository, MaintenanceJsonApi maintenanceApi, NotificationRepository notificationRepository, OpeSettingRepository appSettingsRepository, ScreenOperationLogger tracker2, InfoRepository infoRepository, ImportantRepository importantRepository, ScreenViewLogger eventSender) {
        super(notificationRepository, userRepository, appSettingsRepository, tracker, maintenanceApi, infoRepository, importantRepository, eventSender);
        this.tracker2 = tracker2;
    }

    public void handleTemporaryMemberHome() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        // Temporary members with an incorrect UUID get an error screen; all others go to login
        // selection.
        if (userRepository.isIncorrectUUIDOnTemporaryMember()) {
            contract.showUUIDErrorScreenOnTemporaryMemberHome();
        } else {
            contract.moveToSelectRecruitKddiLogin();
        }
        // The OLB registration event is sent in both cases.
        trackOlbRegistration();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void fetchMaintenance() {
        // Cleared before the request and set again in both callbacks, so it stays false only while
        // the request is pending.
        enabled = false;
        disposables.add(maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    enabled = true;
                    // Both raw fields must be present before the getter is consulted; a reply
                    // missing either field is treated as no maintenance.
                    if (response.olbMaintenanceType != null && response.aupayAvailableAppVersion != null) {
                        if (response.getOlbMaintenanceType() != null) {
                            contract.moveToMaintenanceNotice(response.getOlbMaintenanceType());
                        } else {
                            contract.onNotMaintenance();
                        }
                    } else {
                        contract.onNotMaintenance();
                    }
                }, throwable -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    enabled = true;
                    // An HTTP 503 is taken as maintenance with the PLASTIC_CARD_USABLE type; any
                    // other failure, including other HTTP codes, shows the normal screen.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 503) {
                        contract.moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                    } else {
                        contract.onNotMaintenance();
                    }
                }));
    }

    public void trackRegistrationLogin(String pageName, String selectId) {
        // Records the conversion with a fixed code, then logs a view of the registration login
        // dialog.
        tracker.trackConversion("PK21801", pageName, selectId);
        navigator.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
    }

    public void openNoticeScreen(Fragment fragment) {
        tracker.onFragmentAttached(fragment);
        tracker2.logSelect(ScreenRoute.NOTICE.getRoute());
    }

    public void openLoginCampaign(int id) {
        TargetedItem route = null;
        // Compares the id against three resource ids; any other id leaves route null, and nothing
        // is logged.
        if (id == ResourceIds.startLoginCoupon) {
            route = ScreenRoute.START_LOGIN_COUPON.getRoute();
        } else if (id == ResourceIds.startLoginSave) {
            route = ScreenRoute.START_LOGIN_SAVE.getRoute();
        } else if (id == ResourceIds.startLoginUse) {
            route = ScreenRoute.START_LOGIN_USE.getRoute();
        }
        if (route != null) {
            tracker2.logSelect(route);
        }
    }

    void trackOlbRegistration() {
        tracker.trackEvent("PK21801", "olb_registration");
    }

    public void attachActivity(Activity activity) {
        tracker.setActivity(activity);
    }

    public void updateDrawerInfo() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        // A PID that fails isValidPid is shown as "-" instead of in the spaced card format.
        String centerNo = UserRepository.isValidPid(userRepository.getOlbPid()) ? AppUtils.formatCardSpaced(userRepository.getOlbPid()) : "-";
        contract.setDrawerPidText(centerNo);
        // The security code follows the same rule, with its own validator and spacing.
        String securityCode = UserRepository.isValidSecurityCode(userRepository.getOlbSecurityCode()) ? AppUtils.formatPostalCodeSpaced(userRepository.getOlbSecurityCode()) : "-";
        contract.showDrawerOlbSecurityCode(securityCode);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Exposes the temporary member contract to PushPresenter's shared code, typed as MainView.
     */
    @Override
    MainView getContract() {
        return contract;
    }

    public void setContract(TemporaryMemberView contract) {
        this.contract = contract;
    }

    public void onResumeScreen() {
        // Clears pending notification state and the login-in-process flag each time the screen
        // resumes.
        clearNotification();
        LoginHelper.clearLoginInProcess(userRepository);
    }

    public void detach() {
        if (disposables != null) {
            // clear cancels a pending maintenance request so its callbacks cannot reach a null
            // contract, while keeping the composite usable.
            disposables.clear();
        }
        this.contract = null;
    }
}
