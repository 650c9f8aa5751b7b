package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.network.apigateway.AppDriverApi;

import analytics.AppDriverEventLogger;

import app.util.AppDriverImpressionTracker;

public final class DriverFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f apiProvider;

  private final L4.f repositoryProvider;

  private final L4.f configProvider;

  public DriverFactory(AppModuleProviders module, L4.f apiProvider,
      L4.f repositoryProvider, L4.f configProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppDriverImpressionTracker get() {
    // The three providers must yield an AppDriverApi, an AppUserRepository and an
    // AppDriverEventLogger, in that order. All three are L4.f, so passing them to create in
    // another order compiles but fails at these casts on the first get.
    return provide(module, (AppDriverApi) apiProvider.get(), (AppUserRepository) repositoryProvider.get(), (AppDriverEventLogger) configProvider.get());
  }

  public static DriverFactory create(AppModuleProviders module, L4.f apiProvider,
      L4.f repositoryProvider, L4.f configProvider) {
    return new DriverFactory(module, apiProvider, repositoryProvider, configProvider);
  }

  public static AppDriverImpressionTracker provide(AppModuleProviders module, AppDriverApi appDriverApi,
      AppUserRepository appUserRepository, AppDriverEventLogger appDriverEventLogger) {
    // The tracker comes from provideAppDriverUseCase and is cast to AppDriverImpressionTracker.
    return (AppDriverImpressionTracker) L4.e_2.e(module.provideAppDriverUseCase(appDriverApi, appUserRepository, appDriverEventLogger));
  }
}
