/*
 * Holds a CompositeAnalyticsListener given at construction and a replaceable AccountListener slot,
 * which setCallback fills and clearCallback empties.
 */
package app.presenter;

import app.callback.AccountListener;
import app.util.CompositeAnalyticsListener;

public class AccountPresenter extends ErrorHandlingPresenter {
    private final CompositeAnalyticsListener accountRepository;

    private AccountListener listener;

    public void setCallback(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * Nulling the slot means the presenter no longer references the listener once its owner goes
     * away.
     */
    public void clearCallback() {
        this.listener = null;
    }

    public AccountPresenter(CompositeAnalyticsListener accountRepository) {
        this.accountRepository = accountRepository;
    }

}
