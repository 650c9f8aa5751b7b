package app.di;

import android.content.Context;

import app.presenter.LmcPresenter;

public abstract class KoruliAdDataSourceProvider implements L4.c_2 {
  /**
   * Returns an LmcPresenter from provideLmcPresenter; static-only, with no instance.
   */
  public static LmcPresenter provideKoruliAdDataSource(ServiceFactory instance, Context context) {
    return (LmcPresenter) L4.e_2.e(instance.provideLmcPresenter(context));
  }
}
