package app.dialog;

import app.presenter.AccountPresenter;

import J4.a_2;

public abstract class PidDialogInjector implements a_2 {

    /**
     * Sets the package-private injected field directly, from the same package.
     */
    public static void injectPresenter(PidDialogFragment instance, AccountPresenter param) {
        instance.presenter = param;
    }

}
