/*
 * Holds a contract view while attached and keeps the analytics listener given at construction,
 * with no further behaviour of its own.
 */
package app.presenter;

import app.callback.ContractView;
import app.util.CompositeAnalyticsListener;

public class ContractPresenter extends BasePresenter {

    private final CompositeAnalyticsListener navigator;

    private ContractView contract;

    public ContractPresenter(CompositeAnalyticsListener navigator) {
        this.navigator = navigator;
    }

    public void setContract(ContractView contract) {
        this.contract = contract;
    }

    public void clearContract() {
        this.contract = null;
    }
}
