/*
 * Asks ServiceFactory.profilePresenter for a ProfilePresenter built on the given Context and
 * rejects null.
 */
package app.di;

import android.content.Context;

import app.presenter.ProfilePresenter;

public abstract class StatusProviderModule implements dagger.internal.Factory {

    public static ProfilePresenter provide(ServiceFactory module, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.profilePresenter(context));
    }
}
