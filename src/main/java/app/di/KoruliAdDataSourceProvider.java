/*
 * Yields an LmcPresenter by passing a Context to ServiceFactory.lmcPresenter and rejecting null.
 */
package app.di;

import android.content.Context;

import app.presenter.LmcPresenter;

public abstract class KoruliAdDataSourceProvider implements dagger.internal.Factory {
  public static LmcPresenter provideKoruliAdDataSource(ServiceFactory instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.lmcPresenter(context));
  }
}
