/*
 * Supplies an AppDriverImpressionTracker, the type AppStateModule and the home presenter take as
 * their last argument. Each get pulls an AppDriverApi, an AppUserRepository and an
 * AppDriverEventLogger from three providers and passes them to
 * AppModuleProviders.provideAppDriverUseCase.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.network.apigateway.AppDriverApi;

import analytics.AppDriverEventLogger;

import app.util.AppDriverImpressionTracker;

public final class DriverFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider apiProvider;

  private final dagger.internal.Provider repositoryProvider;

  /**
   * Despite its name, this provider must yield the AppDriverEventLogger, as the cast in get shows.
   */
  private final dagger.internal.Provider configProvider;

  public DriverFactory(AppModuleProviders module, dagger.internal.Provider apiProvider,
      dagger.internal.Provider repositoryProvider, dagger.internal.Provider configProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppDriverImpressionTracker get() {
    // All three providers are asked on every call, in api, repository, logger order. Any provider
    // whose value has the wrong type throws ClassCastException at its cast before the module is
    // reached.
    return provide(module, (AppDriverApi) apiProvider.get(), (AppUserRepository) repositoryProvider.get(), (AppDriverEventLogger) configProvider.get());
  }

  public static DriverFactory create(AppModuleProviders module, dagger.internal.Provider apiProvider,
      dagger.internal.Provider repositoryProvider, dagger.internal.Provider configProvider) {
    return new DriverFactory(module, apiProvider, repositoryProvider, configProvider);
  }

  public static AppDriverImpressionTracker provide(AppModuleProviders module, AppDriverApi appDriverApi,
      AppUserRepository appUserRepository, AppDriverEventLogger appDriverEventLogger) {
    // Throws NullPointerException if provideAppDriverUseCase returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAppDriverUseCase(appDriverApi, appUserRepository, appDriverEventLogger));
  }
}
