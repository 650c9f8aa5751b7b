/*
 * Provides OpeSettingRepository instances from RepositoryModule, using an Android Context fetched
 * from a provider each time get() runs. The instance path and the static path both end in
 * provideOpeSettingRepository, which applies Dagger's null check to the module's result.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;

public final class OpeSettingRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  public OpeSettingRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpeSettingRepository get() {
    // The cast assumes the provider yields a Context; any other type raises ClassCastException.
    return provideOpeSettingRepository(module, (Context) contextProvider.get());
  }

  public static OpeSettingRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    return new OpeSettingRepositoryFactory(module, contextProvider);
  }

  public static OpeSettingRepository provideOpeSettingRepository(RepositoryModule module,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideOpeSettingRepository(context));
  }
}
