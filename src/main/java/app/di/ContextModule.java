/*
 * Asks ServiceFactory.iwJsonPresenter for an IwJsonPresenter built on the given Context and
 * rejects a null result.
 */
package app.di;

import android.content.Context;

import app.presenter.IwJsonPresenter;

public abstract class ContextModule implements dagger.internal.Factory {

    public static IwJsonPresenter provide(ServiceFactory module, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.iwJsonPresenter(context));
    }
}
