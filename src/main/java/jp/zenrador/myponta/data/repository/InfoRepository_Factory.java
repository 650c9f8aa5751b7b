/*
 * Builds InfoRepository objects for dependency injection, passing each one the Context that the
 * held provider supplies at the moment get is called.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class InfoRepository_Factory implements Factory<InfoRepository> {
  private final Provider<Context> contextProvider;

  public InfoRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InfoRepository get() {
    // The provider is queried on each call, so every get returns a new InfoRepository.
    return newInstance(contextProvider.get());
  }

  public static InfoRepository_Factory create(Provider<Context> contextProvider) {
    return new InfoRepository_Factory(contextProvider);
  }

  public static InfoRepository newInstance(Context context) {
    return new InfoRepository(context);
  }
}
