/*
 * Holds a composite analytics listener and a SettingContract view, which is attached with
 * setContract and dropped with clearContract.
 */
package app.presenter;

import app.callback.SettingContract;
import app.util.CompositeAnalyticsListener;

public class TrackingPresenter extends BasePresenter {

    private final CompositeAnalyticsListener tracker;
    private SettingContract contract;

    public TrackingPresenter(CompositeAnalyticsListener logger) {
        tracker = logger;
    }

    public void setContract(SettingContract contract) {
        this.contract = contract;
    }


    public void clearContract() {
        this.contract = null;
    }
}
