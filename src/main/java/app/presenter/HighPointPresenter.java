/*
 * Presenter for the high-point screen. It opens the FAQ through the contract, decides from a point
 * string whether to show the caution dialog, sends the app-user registration call, and logs screen
 * views and tracking events. setContract sets the contract and release clears it; openHighPointFaq
 * and checkHighPointCaution throw while it is null. Registration calls are added to the shared
 * CompositeDisposable, so disposeSubscriptions or release can cancel them, except for leaving
 * users, whose call is handled separately.
 */
package app.presenter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.callback.ReloginNavigator;
import app.common.Screen;
import app.dialog.BarcodeBaseDialog;
import app.util.AnalyticsEventRegistry;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import analytics.ScreenViewLogger;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.AppUserResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;

public class HighPointPresenter extends BarcodeScreenPresenter {

    /**
     * clear() on this container cancels the calls it holds but leaves it usable for later adds.
     */
    CompositeDisposable disposables;

    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ScreenViewLogger screenViewLogger;

    private ReloginNavigator contract;

    public HighPointPresenter(CompositeAnalyticsListener analyticsEventRegistry, NotificationRepository notificationRepository, UserRepository userRepository, AppUserApi appUserApi, AppUserRepository appUserRepository, ScreenViewLogger screenViewLogger) {
        super(notificationRepository, userRepository, analyticsEventRegistry);
        disposables = new CompositeDisposable();
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.screenViewLogger = screenViewLogger;
    }

    public void setContract(ReloginNavigator contract) {
        this.contract = contract;
    }

    public void disposeSubscriptions() {
        disposables.clear();
    }

    /**
     * After this, openHighPointFaq and checkHighPointCaution throw until setContract is called
     * again.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
        contract = null;
    }

    public void openHighPointFaq() {
        ReloginNavigator contract = this.contract;
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.showReloginError("https://faq.example/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0");
        screenViewLogger.logScreen(Screen.NOTIFICATION_HIGH_POINT_USE.getScreenInfo());
    }

    /**
     * Sends only when a request can be built and the repository says a send is due. On success the
     * last-success time and enc pids are stored; errors are ignored.
     */
    public void registerAppUser() {
        if (disposables == null) {
            return;
        }
        AppUserRequest request = this.appUserRepository.createRequest();
        if (request == null) {
            return;
        }
        if (!appUserRepository.shouldSendApi()) {
            return;
        }
        if (registerIfLeaving(request)) {
            return;
        }
        // Each attempt gives up after 15 seconds, runs on the IO scheduler, and is added to
        // disposables so it can be cancelled.
        disposables.add(this.appUserApi.regist(request)
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    appUserRepository.setLastSuccessTime();
                    appUserRepository.setEncPids(response);
                }, throwable -> {
                }));
    }

    // Users with leave status "1" or "2" are registered without keeping the subscription
    boolean registerIfLeaving(AppUserRequest request) {
        // Any leave status other than "1" or "2" returns false so registerAppUser sends the
        // tracked request. For example, "0" returns false, while "2" sends here and returns true.
        if (!userRepository.getLeaveStatus().equals("1") && !userRepository.getLeaveStatus().equals("2") ) return false;
        this.appUserApi.regist(request)
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    appUserRepository.setLastSuccessTime();
                    appUserRepository.setEncPids(response);
                }, throwable -> {
                });
        return true;
    }

    public void showBarcodeDialog() {
        screenViewLogger.logScreen(Screen.BARCODE_DIALOG.getScreenInfo());
    }

    void sendTrackingEvent(String eventDetail, BarcodeBaseDialog.ScreenCode screenCode) {
        // An anonymous subclass with an instance initializer builds a one-entry map holding the
        // ARUTANA enc pid.
        LinkedHashMap params = new LinkedHashMap() {
            {
                put(AnalyticsEventRegistry.ParamName.ARUTANA_ENC_PID, appUserRepository.getEncPid(AppUserRepository.EncPidType.ARUTANA));
            }
        };
        // The inherited shouldShowDialog flag wins: when set, the event is tagged from_push
        // whatever the screenCode. Otherwise the screen's page code is used, and a NONE screen
        // sends nothing. The flag is reset afterwards, so only one event gets the push tag.
        if (shouldShowDialog) {
            analyticsLogger.trackEventWithParams("P020000", eventDetail, "from_push", params);
        } else if (screenCode != BarcodeBaseDialog.ScreenCode.NONE) {
            analyticsLogger.trackEventWithParams("P020000", eventDetail, screenCode.getPageCode(), params);
        }
        shouldShowDialog = false;
    }

    /**
     * A null request skips the event and also leaves shouldShowDialog unchanged.
     */
    public void trackIfRequestReady(String eventDetail, BarcodeBaseDialog.ScreenCode screenCode) {
        AppUserRequest request = this.appUserRepository.createRequest();
        if (request == null) {
            return;
        }
        sendTrackingEvent(eventDetail, screenCode);
    }

    public void checkHighPointCaution(String arutanaPoint) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        int pointInt;
        try {
            // Grouping separators of the default locale are accepted, and parsing stops at the
            // first unparsable character, so "2,500" gives 2500 in such a locale. Input with no
            // leading number throws ParseException, which is only logged.
            pointInt = NumberFormat.getInstance().parse(arutanaPoint).intValue();
            // The dialog shows when the stored flag is set or the point is at least 2500. With the
            // flag off, 2499 hides it and 2500 shows it. Showing it clears the flag, so later
            // checks depend on the point alone.
            if (userRepository.shouldShowHighPointCaution() || pointInt >= 2500) {
                userRepository.setShouldShowHighPointCaution(false);
                contract.showReloginDialog();
                analyticsLogger.onSessionEnd();
            } else {
                contract.hideReloginDialog();
            }
        } catch (ParseException e) {
            ErrorLogger.logException(e);
        }
    }
}
