/*
 * Keeps the injected tracker and holds a MarkerInterface between setContract and clearContract;
 * nothing else is done here.
 */
package app.presenter;

import app.callback.MarkerInterface;
import app.util.CompositeAnalyticsListener;

public class MenuPresenter extends BasePresenter {

    private final CompositeAnalyticsListener tracker;
    private MarkerInterface contract;

    public MenuPresenter(CompositeAnalyticsListener tracker) {
        this.tracker = tracker;
    }

    public void setContract(MarkerInterface contract) {
        this.contract = contract;
    }

    public void clearContract() {
        this.contract = null;
    }

}
