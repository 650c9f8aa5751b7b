/*
 * Holds a CompositeAnalyticsListener given at construction and a replaceable ConnectListener slot,
 * which setCallback fills and clearCallback empties.
 */
package app.presenter;

import app.callback.ConnectListener;
import app.util.CompositeAnalyticsListener;

public class ConnectPresenter extends ErrorHandlingPresenter {

    private final CompositeAnalyticsListener accountRepository;
    private ConnectListener listener;

    public void setCallback(ConnectListener listener) {
        this.listener = listener;
    }

    /**
     * Nulling the slot means the presenter no longer references the listener once its owner goes
     * away.
     */
    public void clearCallback() {
        this.listener = null;
    }

    public ConnectPresenter(CompositeAnalyticsListener accountRepository) {
        this.accountRepository = accountRepository;
    }
}
