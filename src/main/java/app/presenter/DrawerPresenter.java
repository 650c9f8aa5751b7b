/*
 * Keeps a drawer view reference and an analytics listener. The view is attached with setContract
 * and set to null with clearContract, so the presenter stops holding it after teardown.
 */
package app.presenter;

import app.callback.DrawerMainView;
import app.util.CompositeAnalyticsListener;

public class DrawerPresenter extends BasePresenter {

    private DrawerMainView contract;
    private final CompositeAnalyticsListener navigator;

    public DrawerPresenter(CompositeAnalyticsListener navigator) {
        this.navigator = navigator;
    }

    public void setContract(DrawerMainView contract) {
        this.contract = contract;
    }

    /**
     * ポインターをnullにする
     */
    public void clearContract() {
        contract = null;
    }
}
