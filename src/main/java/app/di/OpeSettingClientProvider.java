/*
 * Builds an OkHttpClient with ApiClientModule.createOpeSettingClient, which needs an
 * OpeSettingRepository taken from the injected provider, unlike the no-argument client builders.
 * get() resolves the repository on each call and passes it through the static
 * createOpeSettingClient.
 */
package app.di;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;

import okhttp3.OkHttpClient;

public final class OpeSettingClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider repositoryProvider;

  public OpeSettingClientProvider(
      ApiClientModule module, dagger.internal.Provider repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // The provider's value is cast to OpeSettingRepository; another type throws
    // ClassCastException.
    return createOpeSettingClient(module, (OpeSettingRepository) repositoryProvider.get());
  }

  public static OpeSettingClientProvider create(
      ApiClientModule module, dagger.internal.Provider repositoryProvider) {
    return new OpeSettingClientProvider(module, repositoryProvider);
  }

  public static OkHttpClient createOpeSettingClient(
      ApiClientModule module, OpeSettingRepository repository) {
    // A null client raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createOpeSettingClient(repository));
  }
}
