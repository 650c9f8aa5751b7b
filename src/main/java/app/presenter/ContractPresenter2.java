/*
 * Presenter that keeps an analytics listener given at construction and a view reference that
 * callers attach and detach; detaching drops the reference by setting it to null.
 */
package app.presenter;

import app.callback.ContractView;

import app.util.CompositeAnalyticsListener;

public class ContractPresenter2 extends ErrorHandlingPresenter
{
    private final CompositeAnalyticsListener analyticsTracker;
    private ContractView contract;

    public ContractPresenter2(CompositeAnalyticsListener analyticsTracker)
    {
        this.analyticsTracker = analyticsTracker;
    }

    public void attachContract(ContractView contract)
    {
        this.contract = contract;
    }

    public void detachContract()
    {
        this.contract = null;
    }
}
