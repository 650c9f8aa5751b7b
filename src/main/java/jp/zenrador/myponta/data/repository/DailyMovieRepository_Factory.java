/*
 * Dagger factory that builds a DailyMovieRepository from a context provider on each get, calling
 * the constructor directly, so its objects are separate from the static instance.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class DailyMovieRepository_Factory implements Factory<DailyMovieRepository> {
  private final Provider<Context> contextProvider;

  public DailyMovieRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DailyMovieRepository get() {
    // The context is taken from the provider at every call.
    return newInstance(contextProvider.get());
  }

  public static DailyMovieRepository_Factory create(Provider<Context> contextProvider) {
    return new DailyMovieRepository_Factory(contextProvider);
  }

  public static DailyMovieRepository newInstance(Context context) {
    return new DailyMovieRepository(context);
  }
}
