/*
 * Presenter whose only job is to forward a screen-view submit event for the given screen id to the
 * analytics listener under a fixed code.
 */
package app.presenter;

import app.util.CompositeAnalyticsListener;

public class ScreenLogPresenter extends ErrorHandlingPresenter {
    private final CompositeAnalyticsListener analyticsLogger;

    public ScreenLogPresenter(CompositeAnalyticsListener analyticsLogger) {
        this.analyticsLogger = analyticsLogger;
    }

    public void logScreenView(String screenId) {
        this.analyticsLogger.trackSubmit("PK10023", screenId);
    }
}
