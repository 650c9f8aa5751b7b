package app.di;

import app.api.ApiService;

public final class SettingsFactory implements L4.c_2 {
  private final AppModuleProviders module;

  public SettingsFactory(AppModuleProviders module) {
    this.module = module;
  }

  /**
   * Calls the module on every get; this factory keeps no result.
   */
  @Override
  public ApiService get() {
    return provide(module);
  }

  public static SettingsFactory create(AppModuleProviders module) {
    return new SettingsFactory(module);
  }

  /**
   * The result of provideCacheManager is cast to ApiService, so any other type throws
   * ClassCastException.
   */
  public static ApiService provide(AppModuleProviders module) {
    return (ApiService) L4.e_2.e(module.provideCacheManager());
  }
}
