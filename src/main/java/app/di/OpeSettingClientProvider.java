package app.di;

import jp.zenrador.myponta.data.repository.OpeSettingRepository;

import okhttp3.OkHttpClient;

/**
 * Nothing is cached, so each get() reads the repository provider and calls the module again.
 */
public final class OpeSettingClientProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f repositoryProvider;

  public OpeSettingClientProvider(
      ApiClientModule module, L4.f repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // repositoryProvider must yield an OpeSettingRepository, or this cast throws
    // ClassCastException.
    return createOpeSettingClient(module, (OpeSettingRepository) repositoryProvider.get());
  }

  public static OpeSettingClientProvider create(
      ApiClientModule module, L4.f repositoryProvider) {
    return new OpeSettingClientProvider(module, repositoryProvider);
  }

  public static OkHttpClient createOpeSettingClient(
      ApiClientModule module, OpeSettingRepository repository) {
    return (OkHttpClient) L4.e_2.e(module.createOpeSettingClient(repository));
  }
}
