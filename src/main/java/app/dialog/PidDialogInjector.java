package app.dialog;

import app.presenter.AccountPresenter;

import dagger.MembersInjector;

public abstract class PidDialogInjector implements MembersInjector {

    /**
     * Sets the package-private injected field directly, from the same package.
     */
    public static void injectPresenter(PidDialogFragment instance, AccountPresenter param) {
        instance.presenter = param;
    }

}
