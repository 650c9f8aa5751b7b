package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;

/**
 * Needs a Context from contextProvider, fetched again on every get(); the repository is not cached
 * here.
 */
public final class OpeSettingRepositoryFactory implements L4.c_2 {
  private final RepositoryModule module;

  private final L4.f contextProvider;

  public OpeSettingRepositoryFactory(RepositoryModule module,
      L4.f contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpeSettingRepository get() {
    // The cast throws ClassCastException if the provider yields anything but a Context, before the
    // module is called.
    return provideOpeSettingRepository(module, (Context) contextProvider.get());
  }

  public static OpeSettingRepositoryFactory create(RepositoryModule module,
      L4.f contextProvider) {
    return new OpeSettingRepositoryFactory(module, contextProvider);
  }

  public static OpeSettingRepository provideOpeSettingRepository(RepositoryModule module,
      Context context) {
    return (OpeSettingRepository) L4.e_2.e(module.provideOpeSettingRepository(context));
  }
}
