/*
 * Backs the web login caution screen: it supplies the stored PID and security code formatted for
 * display, logs the caution screen, and sends the user on to web login or back. The navigator
 * contract must be set before openPontaWebLogin or goBack, since both throw IllegalStateException
 * while it is null.
 */
package app.presenter;

import analytics.ScreenViewLogger;

import app.callback.PontaWebLoginNavigator;
import app.common.Screen;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

public class PontaWebLoginPresenter extends BasePresenter {

    private PontaWebLoginNavigator contract;
    private final CompositeAnalyticsListener logger;
    private final UserRepository userRepository;
    private final ScreenViewLogger tracker;

    public PontaWebLoginPresenter(CompositeAnalyticsListener logger, UserRepository userRepository, ScreenViewLogger tracker) {
        this.logger = logger;
        this.userRepository = userRepository;
        this.tracker = tracker;
    }

    public void setContract(PontaWebLoginNavigator contract) {
        this.contract = contract;
    }

    public void clearContract() {
        contract = null;
    }

    public String getMaskedPid() {
        String pid = userRepository.getOlbPid();
        // An invalid PID is shown as "-" instead of being formatted.
        if (!UserRepository.isValidPid(pid)) {
            return "-";
        }
        return AppUtils.formatCardHyphenated(pid);
    }

    public String getMaskedSecurityCode() {
        String securityCode = userRepository.getOlbSecurityCode();
        // An invalid security code is also shown as "-"; a valid one goes through
        // AppUtils.formatPostalCodeHyphenated.
        if (!UserRepository.isValidSecurityCode(securityCode)) {
            return "-";
        }
        return AppUtils.formatPostalCodeHyphenated(securityCode);
    }

    public void openPontaWebLogin() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToPontaWebLogin();
    }

    public void logLoginCaution(String event) {
        // Each call logs the given event first and then the caution screen view.
        logger.trackSubmit("PK10021", event);
        tracker.logScreen(Screen.PONTA_WEB_LOGIN_CAUTION.getScreenInfo());
    }

    public void goBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToBackStack(null);
    }
}
