/*
 * Supplies the ApiService from AppModuleProviders.provideCacheManager, which takes no inputs.
 */
package app.di;

import app.api.ApiService;

public final class SettingsFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  public SettingsFactory(AppModuleProviders module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provide(module);
  }

  public static SettingsFactory create(AppModuleProviders module) {
    return new SettingsFactory(module);
  }

  /**
   * The module is asked on every call. A null result throws NullPointerException.
   */
  public static ApiService provide(AppModuleProviders module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideCacheManager());
  }
}
