/*
 * Each showWhatIsPontaId call sends a submit event with a fixed code and the page label, then logs
 * the dialog screen view. The presenter holds no view and no state besides the two loggers.
 */
package app.presenter;

import analytics.ScreenViewLogger;

import app.common.Screen;
import app.util.CompositeAnalyticsListener;

public class PontaIdDialogPresenter extends BasePresenter {

    private final CompositeAnalyticsListener tracker;
    private final ScreenViewLogger navigator;

    public PontaIdDialogPresenter(CompositeAnalyticsListener tracker, ScreenViewLogger navigator) {
        this.tracker = tracker;
        this.navigator = navigator;
    }

    public void showWhatIsPontaId(String pageLabel) {
        tracker.trackSubmit(
                "PK10028",
                pageLabel
        );
        navigator.logScreen(
                Screen.WHAT_IS_PONTA_ID_DIALOG.getScreenInfo()
        );
    }
}
