package app.di;

import android.content.Context;

import app.presenter.IwJsonPresenter;

public abstract class ContextModule implements L4.c_2 {

    /**
     * Passes the Context straight to provideIwJsonPresenter and casts the result.
     */
    public static IwJsonPresenter provide(ServiceFactory module, Context context) {
        return (IwJsonPresenter) L4.e_2.e(module.provideIwJsonPresenter(context));
    }
}
