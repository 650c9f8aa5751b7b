/*
 * Manages the registration and login flow for a RegistrationView on top of PushPresenter, reusing
 * its repositories, tracker, screen logger and maintenance API. It checks maintenance status and
 * routes the result to the view, and shows the registration or login dialog with analytics tied to
 * the fragment that opened it. It also formats the PID shown in the drawer and stores request
 * count, login-required and dialog id values for callers. Each method that calls the view throws
 * IllegalStateException when none is attached, so setContract must come first.
 */
package app.presenter;

import io.reactivex.Completable;

import io.reactivex.disposables.CompositeDisposable;

import app.util.MaintenanceChecker2;

import analytics.ScreenViewLogger;

import app.callback.MainView;

import app.callback.RegistrationView;

import app.common.Screen;

import androidx.fragment.app.Fragment;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;

import app.util.CompositeAnalyticsListener;

import app.util.AppUtils;

public class RegistrationPresenter extends PushPresenter {

    private RegistrationView contract;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Plain stored values with a getter and setter each; nothing in this class changes them on its
     * own.
     */
    private int requestCount;
    private boolean loginRequired;

    /**
     * Null until setDialogId is called; this class only stores and returns it.
     */
    private Integer dialogId = null;

    public RegistrationPresenter(UserRepository userRepository,
                                 NotificationRepository notificationRepository,
                                 OpeSettingRepository opeSettingRepository,
                                 CompositeAnalyticsListener tracker,
                                 MaintenanceJsonApi maintenanceJsonApi,
                                 InfoRepository infoRepository,
                                 ImportantRepository importantRepository,
                                 ScreenViewLogger screenLog) {
        super(notificationRepository, userRepository, opeSettingRepository, tracker,
                maintenanceJsonApi, infoRepository, importantRepository, screenLog);
    }

    public void setContract(final RegistrationView contract) {
        this.contract = contract;
    }

    public void dispose() {
        disposables.clear();
    }

    /**
     * Clears pending work and drops the view, whereas dispose only clears the work.
     */
    public void detachContract() {
        if (disposables != null) {
            disposables.clear();
        }
        contract = null;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Supplies the superclass's MainView hook with the registration view; the returned value is
     * null before setContract and after detachContract.
     */
    @Override
    MainView getContract() {
        return contract;
    }

    /**
     * Wraps the maintenance fetch in a Completable whose listener either sends the view to the
     * maintenance notice for the reported type or tells it there is no maintenance.
     */
    Completable createMaintenanceObservable() {
        return MaintenanceChecker2.fetchMaintenance(
                maintenanceJsonApi,
                new MaintenanceChecker2.MaintenanceListener() {
                    @Override
                    public void onMaintenance(MaintenanceJsonResponse.MaintenanceType type) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.moveToMaintenanceNotice(type);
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

    public Integer getDialogId() {
        return dialogId;
    }

    /**
     * Order matters: the OLA registration event is tracked first, then the dialog is shown, then
     * the conversion and screen view for the source fragment are logged. A fragment outside the
     * three known types gets the dialog with no tracking.
     */
    public void showRegistrationDialog(final Fragment activeFragment) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        trackOlaRegistration(activeFragment);
        contract.showRegistrationOrLoginDialog();
        trackRegistrationSource(activeFragment);
    }

    public void moveToSelectRecruitKddiLogin() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        tracker.trackEvent("PK21801", "ola_registration");
        contract.moveToSelectRecruitKddiLogin();
    }

    /**
     * Uses a fixed tab bar label instead of inspecting a fragment, and logs the same dialog screen
     * view as trackRegistrationSource.
     */
    public void showRegistrationDialogForUse() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.showRegistrationOrLoginDialogForUse();
        tracker.trackConversion("PK21801", null, "from_tab_bar_P020200");
        navigator.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    /**
     * Controls are disabled when the check subscribes and re-enabled in doFinally, which runs
     * after completion, error or disposal, so the screen does not stay disabled. Errors are
     * swallowed by the empty handlers.
     */
    public void checkMaintenance() {
        disposables.add(
                createMaintenanceObservable()
                        .doOnSubscribe(disposable -> setEnabled(false))
                        .doOnComplete(() -> {})
                        .doOnError(e -> {})
                        .doFinally(() -> setEnabled(true))
                        .subscribe(() -> {}, th -> {})
        );
    }

    /**
     * Maps the fragment to a conversion label. For example, OlaLMCPartnerListFragment gives
     * "from_coupon", with the fragment's simple class name as the second argument. Unknown
     * fragments log nothing, not even the screen view.
     */
    void trackRegistrationSource(Fragment activeFragment) {
        String eventLabel;
        if (activeFragment instanceof OlaHomeFragment) {
            eventLabel = "from_home";
        } else if (activeFragment instanceof OlaLMCPartnerListFragment) {
            eventLabel = "from_coupon";
        } else if (activeFragment instanceof OlaStorePontaPointFragment) {
            eventLabel = "from_save";
        } else {
            return;
        }
        tracker.trackConversion("PK21801", activeFragment.getClass()
                .getSimpleName(), eventLabel);
        navigator.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
    }

    public void trackScreen(Fragment activeFragment) {
        tracker.onFragmentAttached(activeFragment);
    }

    /**
     * Each known fragment type has its own action code and label; for example, OlaHomeFragment
     * sends P021800 with "home_point_olaid". Other fragments send nothing.
     */
    void trackOlaRegistration(Fragment activeFragment) {
        String action, eventLabel;
        if (activeFragment instanceof OlaHomeFragment) {
            action = "P021800";
            eventLabel = "home_point_olaid";
        } else if (activeFragment instanceof OlaLMCPartnerListFragment) {
            action = "P040301";
            eventLabel = "coupon_point_olaid";
        } else if (activeFragment instanceof OlaStorePontaPointFragment) {
            action = "P020100";
            eventLabel = "save_point_olaid";
        } else {
            return;
        }
        tracker.trackEvent(action, eventLabel);
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void updateDrawerPid() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // A valid OLA PID is shown as formatted by formatCardSpaced, and anything else as "-".
        String pidString = UserRepository.isValidPid(userRepository.getOlaPid())
                ? AppUtils.formatCardSpaced(userRepository.getOlaPid())
                : "-";
        contract.setDrawerPidText(pidString);
    }

    public void setDialogId(Integer dialogId) {
        this.dialogId = dialogId;
    }
}
