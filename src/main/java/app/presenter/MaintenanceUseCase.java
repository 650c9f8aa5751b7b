/*
 * Loads the maintenance JSON on an io thread and handles it on the main thread. When the login
 * section allows a popup, it shows the maintenance dialog, and in every case, error included, it
 * tells the view that the file check is over. The tapped button is recorded through
 * setSelectedButton or onStartAuIdLogin. onMaintenanceNoticeChecked, also reached from the error
 * button, then routes by that button. For a registration with a valid OLA PID, a new data key is
 * requested, and processKmsResponse turns a KMS reply into an encrypted member-state check.
 * detachView drops the view and cancels pending subscriptions.
 */
package app.presenter;

import android.util.Base64;

import java.nio.ByteBuffer;

import analytics.ConversionLogger;

import app.api.ApiService;
import app.api.CipherHelper;
import app.callback.BaseView;
import app.callback.LoginMaintenanceView;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.CompositeAnalyticsListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.settingjson.LoginMaintenanceJson;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;

/**
 * Login method select (SelectRecruitKddiLoginFragment): checks the login maintenance file, then
 * runs the flow of the chosen button. A card-number (OLA) member's new registration first checks
 * the member state of the OLA card.
 */
public class MaintenanceUseCase extends ErrorHandlingPresenter {

    /**
     * The choice whose flow onMaintenanceNoticeChecked starts; a null selectedButton means no
     * choice is pending.
     */
    public enum SelectRecruitKddiLoginButton {
        RID_REGIST,
        RID_LOGIN,
        AUID_REGIST,
        AUID_LOGIN
    }

    final MaintenanceJsonApi maintenanceJsonApi;
    final UserRepository userRepository;
    final CompositeAnalyticsListener analyticsListener;
    final ApiService apiService;
    final ConversionLogger conversionLogger;
    private final CipherHelper cipherHelper = new CipherHelper();
    /**
     * Holds the maintenance file subscription; detachView clears it so a pending load is cancelled
     * along with the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    LoginMaintenanceView view;
    /**
     * Starts as NO_ACCESS, and detachBaseView returns to it instead of null, so the callbacks
     * built in onMaintenanceNoticeChecked always receive a non-null listener.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    /**
     * Null until a button is chosen; onMaintenanceNoticeChecked does nothing while it is null.
     */
    private SelectRecruitKddiLoginButton selectedButton;
    private boolean shouldHideToolbarBackButton;
    /**
     * Null means outputLogWithDetail logs nothing and reports false.
     */
    private String logEventDetail;

    public MaintenanceUseCase(MaintenanceJsonApi maintenanceJsonApi, UserRepository userRepository,
                              CompositeAnalyticsListener analyticsListener, ApiService apiService,
                              ConversionLogger conversionLogger) {
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.userRepository = userRepository;
        this.analyticsListener = analyticsListener;
        this.apiService = apiService;
        this.conversionLogger = conversionLogger;
    }

    public void attachView(LoginMaintenanceView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        disposables.clear();
    }

    public void attachBaseView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachBaseView() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public void setSelectedButton(SelectRecruitKddiLoginButton button) {
        this.selectedButton = button;
    }

    public boolean shouldHideToolbarBackButton() {
        return shouldHideToolbarBackButton;
    }

    public void setShouldHideToolbarBackButton(boolean hide) {
        this.shouldHideToolbarBackButton = hide;
    }

    public void setLogEventDetail(String detail) {
        this.logEventDetail = detail;
    }

    /** Logs the screen with the detail the caller passed; false when there is none. */
    public boolean outputLogWithDetail(String screenName) {
        if (logEventDetail == null) {
            return false;
        }
        analyticsListener.trackScreen(screenName, logEventDetail);
        return true;
    }

    /** OLB members see the OLB note. */
    public void initView() {
        // Unlike the click handlers, which quietly return on a missing view, this throws, so
        // attachView must come first.
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            view.showOlbAnnotation();
        } else {
            view.hideOlbAnnotation();
        }
    }

    /**
     * Clearing the choice means a screen shown again does not replay the previous button once the
     * maintenance check finishes.
     */
    public void onViewReady() {
        selectedButton = null;
    }

    public void onToolbarBackButtonClicked() {
        if (view != null) {
            view.moveToBackStack(null);
        }
    }

    public void onErrorButtonClicked() {
        // The error button takes the same route as a checked notice, so the chosen flow still
        // starts.
        onMaintenanceNoticeChecked();
    }

    public void onStartAuIdLogin() {
        selectedButton = SelectRecruitKddiLoginButton.AUID_LOGIN;
    }

    /** A login maintenance that is running shows its dialog before the buttons are used. */
    public void fetchLoginMaintenance() {
        // The response is observed on the main thread because the handlers call view methods; the
        // disposable joins the set that detachView clears.
        disposables.add(maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The view can be detached while the file loads; nothing is shown then.
                    if (view == null) {
                        return;
                    }
                    LoginMaintenanceJson login = response.getLoginMaintenanceJson();
                    // A missing login section or canShowPopup() returning false means no dialog,
                    // but the finish call below still runs.
                    if (login != null && login.canShowPopup()) {
                        view.showMaintenanceDialog(login);
                    }
                    view.finishedGetLoginMaintenanceFile();
                }, error -> {
                    // A failed load sends the same finish signal as a successful one, with no
                    // dialog.
                    if (view != null) {
                        view.finishedGetLoginMaintenanceFile();
                    }
                }));
    }

    /** No maintenance stands in the way: the chosen button's flow runs. */
    public void onMaintenanceNoticeChecked() {
        if (view == null || selectedButton == null) {
            return;
        }
        switch (selectedButton) {
            case RID_REGIST:
                // Example: a valid OLA PID asks KMS_CREATE_KEY for a new data key, with the UUID
                // and a null second field. Without one, the Ponta web registration opens, typed
                // OLB_NEW_REGISTER for an OLB member and NEW_REGISTER otherwise.
                if (UserRepository.isValidPid(userRepository.getOlaPid())) {
                    apiService.requestInBackground(ApiService.ApiMethod.KMS_CREATE_KEY, new KMSRequest(userRepository.getUUID(), null),
                            new KmsCheckCallback(this, apiService, view, accessListener, true, true, ApiService.ApiMethod.KMS_CREATE_KEY));
                } else {
                    view.goToPontaWebNewRegister(LoginHelper.isOlbLoggedIn(userRepository)
                            ? PontaStatusSelectFragment.PontaRegisterType.OLB_NEW_REGISTER
                            : PontaStatusSelectFragment.PontaRegisterType.NEW_REGISTER);
                }
                break;
            case RID_LOGIN:
                view.goToPontaWebLogin();
                break;
            case AUID_REGIST:
                view.goToAuIdNewRegister();
                break;
            case AUID_LOGIN:
                view.goToAuIdLogin();
                break;
        }
    }

    /** The new data key encrypts the OLA card ID for the member-state check. */
    void processKmsResponse(KMSResponse response) {
        // The KMS plaintext key is Base64-decoded with DEFAULT flags and wrapped in a ByteBuffer
        // because CipherHelper.encrypt takes the key in that form.
        ByteBuffer key = ByteBuffer.wrap(Base64.decode(response.getPlainText(), Base64.DEFAULT));
        // Only the OLA PID is encrypted; the security code slot is null, and the KMS cipher-text
        // blob goes along as it came.
        CheckMemberStateRequest request = new CheckMemberStateRequest(userRepository.getUUID(),
                cipherHelper.encrypt(userRepository.getOlaPid(), key), null, response.getCipherTextBlob());
        apiService.requestInBackground(ApiService.ApiMethod.CHECK_MEMBER_STATE, request,
                new MemberStateCheckCallback(this, apiService, view, accessListener, true, true, ApiService.ApiMethod.CHECK_MEMBER_STATE));
    }

    /**
     * Passes the failing method and view to the inherited reportError, so callbacks in this
     * package can report through this use case.
     */
    void handleError(ApiService.ApiMethod method, BaseView view) {
        reportError(method, view);
    }
}
