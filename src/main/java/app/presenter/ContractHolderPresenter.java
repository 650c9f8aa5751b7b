/*
 * Keeps the injected analytics tracker and holds a ContractHolderView between setContract and
 * clearContract; no other behaviour is defined.
 */
package app.presenter;

import app.callback.ContractHolderView;
import app.util.CompositeAnalyticsListener;

public class ContractHolderPresenter extends BasePresenter {

    private final CompositeAnalyticsListener tracker;
    private ContractHolderView contract;

    public ContractHolderPresenter(CompositeAnalyticsListener tracker) {
        this.tracker = tracker;
    }

    public void setContract(ContractHolderView contractHolderView) {
        this.contract = contractHolderView;
    }

    public void clearContract() {
        this.contract = null;
    }

}
