/*
 * Handles choices on a placard status screen. Each of the three show methods logs a select event
 * with its own ScreenRoute through statusNotifier, then asks the LoginTopView to navigate or open
 * a dialog. onPlacardSelected sends a submit event with a fixed code and the page label, then logs
 * the selection screen view. It never touches the contract.
 */
package app.presenter;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.callback.LoginTopView;
import app.common.Screen;
import app.common.ScreenRoute;
import app.util.CompositeAnalyticsListener;

public class PlacardPresenter extends BasePresenter {

    private final CompositeAnalyticsListener tracker;
    private final ScreenViewLogger navigator;
    private final ScreenOperationLogger statusNotifier;

    private LoginTopView contract;

    public PlacardPresenter(CompositeAnalyticsListener tracker, ScreenViewLogger navigator, ScreenOperationLogger statusNotifier) {
        this.tracker = tracker;
        this.navigator = navigator;
        this.statusNotifier = statusNotifier;
    }

    public void setContract(LoginTopView contract) {
        this.contract = contract;
    }

    public void clearContract() {
        this.contract = null;
    }

    /**
     * The contract check comes before logging, so calling without a view throws and records no
     * select event.
     */
    public void showLoginPlacard() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Route for the case without a card; showOlaLoginPlacard logs PLACARD_STATUS_HAVE instead.
        statusNotifier.logSelect(
                ScreenRoute.PLACARD_STATUS_NOT_HAVE.getRoute()
        );

        contract.moveToLoginTop();
    }

    public void showPontaIdHowTo() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        statusNotifier.logSelect(
                ScreenRoute.PLACARD_STATUS_HOWTO_PONTAID.getRoute()
        );

        contract.showWhatIsPontaIdDialog();
    }

    public void showOlaLoginPlacard() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        statusNotifier.logSelect(
                ScreenRoute.PLACARD_STATUS_HAVE.getRoute()
        );

        contract.moveToOlaLoginTop();
    }

    /**
     * This works without a contract, since it only sends analytics.
     */
    public void onPlacardSelected(String pageLabel) {
        tracker.trackSubmit(
                "PK10024",
                pageLabel
        );

        navigator.logScreen(
                Screen.PLACARD_STATUS_SELECT.getScreenInfo()
        );
    }
}
