/*
 * Dagger factory whose `get` builds a new `RankRepository` from the provider's `Context` through
 * `newInstance` on each call. It bypasses the `getInstance` singleton.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class RankRepository_Factory implements Factory {
  private final Provider contextProvider;

  public RankRepository_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RankRepository get() {
    return newInstance((Context) contextProvider.get());
  }

  public static RankRepository_Factory create(Provider contextProvider) {
    return new RankRepository_Factory(contextProvider);
  }

  public static RankRepository newInstance(Context context) {
    return new RankRepository(context);
  }
}
