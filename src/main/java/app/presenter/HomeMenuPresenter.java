/*
 * Drives the home drawer: it shows the formatted PID in the drawer, records the last login date
 * and points, marks the first home visit and logs the overseas page link. The repositories,
 * analytics tracker and screen logger are handed to PushPresenter, which provides the
 * userRepository, tracker and navigator used here; only the server date repository is kept in this
 * class. The drawer contract must be set with setContract before updateDrawerPid, and getContract
 * exposes it to the superclass.
 */
package app.presenter;

import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import analytics.ScreenViewLogger;

import app.callback.DrawerMainView;
import app.callback.MainView;
import app.common.Screen;

import java.net.MalformedURLException;
import java.net.URL;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import app.util.AppUtils;

public class HomeMenuPresenter extends PushPresenter {

    private DrawerMainView contract;
    private final ServerDateRepository serverDateRepository;

    public HomeMenuPresenter(UserRepository userRepository,
                             ServerDateRepository serverDateRepository,
                             NotificationRepository notificationRepository,
                             OpeSettingRepository opeSettingRepository,
                             CompositeAnalyticsListener tracker, MaintenanceJsonApi maintenanceJsonApi,
                             InfoRepository infoRepository, ImportantRepository importantRepository, ScreenViewLogger navigatior) {
        super(notificationRepository, userRepository, opeSettingRepository, tracker, maintenanceJsonApi, infoRepository, importantRepository, navigatior);
        this.serverDateRepository = serverDateRepository;
    }

    void updateLastLoginPoint() {
        // The current point is stored only when it is numeric; otherwise a hyphen is stored
        try {
            // parseInt serves only as a check: "1200" is stored unchanged, while null, "1,200" or
            // a value beyond int range such as "3000000000" throws and stores "-".
            Integer.parseInt(userRepository.getCurrentPoint());
            userRepository.setLastLoginPoint(userRepository.getCurrentPoint());
        } catch (NumberFormatException e) {
            userRepository.setLastLoginPoint("-");
        }
    }

    public void openOverseasPage() {

        try {
            URL url = new URL("https://www.pointcard.example/c/overseas/?utm_source=card_app&utm_medium=side_menu&utm_campaign=overseas");
            // A malformed URL only skips the redirect tracking; the screen log below still runs.
            tracker.trackUrlRedirect("P030102", null, url);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }

        navigator.logScreenWithUrl(
                Screen.WEB_VIEW.getScreenInfo(),
                "https://www.pointcard.example/c/overseas/?utm_source=card_app&utm_medium=side_menu&utm_campaign=overseas");
    }

    public void updateDrawerPid() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        String pid = userRepository.getPID();
        // An invalid PID leaves the drawer text as it was.
        if (UserRepository.isValidPid(pid)) {
            contract.setDrawerPidText(AppUtils.formatCardSpaced(pid));
        }
    }

    @Override
    MainView getContract() {
        return contract;
    }

    public void setContract(DrawerMainView contract) {
        this.contract = contract;
    }

    public void clearContract() {
        contract = null;
    }

    public void markFirstHomeVisit() {
        userRepository.setFirstHomeVisit(true);
    }

    public void updateLoginInfo() {
        updateLastLoginDate();
        updateLastLoginPoint();
    }

    void updateLastLoginDate() {
        long serverUnixTime = serverDateRepository.getServerUnixTime();
        // A server time of 0 is skipped, which leaves the previously stored last login date in
        // place.
        if (serverUnixTime != 0L) {
            userRepository.setLastLoginDate(serverUnixTime);
        }
    }
}
