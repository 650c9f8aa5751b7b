package app.di;

import android.content.Context;

import app.presenter.ProfilePresenter;

public abstract class StatusProviderModule implements L4.c_2 {

    /**
     * Holds only a static method, and the Context goes straight to the module.
     */
    public static ProfilePresenter provide(ServiceFactory module, Context context) {
        return (ProfilePresenter) L4.e_2.e(module.provideProfilePresenter(context));
    }
}
