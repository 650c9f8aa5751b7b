/*
 * Dagger-style factory that creates a new ImportantRepository per get() from the provider's
 * Context. It does not go through getInstance, so these objects are separate from the shared
 * instance.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class ImportantRepository_Factory implements Factory {
  private final Provider contextProvider;

  public ImportantRepository_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImportantRepository get() {
    return newInstance((Context) contextProvider.get());
  }

  public static ImportantRepository_Factory create(Provider contextProvider) {
    return new ImportantRepository_Factory(contextProvider);
  }

  public static ImportantRepository newInstance(Context context) {
    return new ImportantRepository(context);
  }
}
