/*
 * Supplies a MaxEventLogger. It takes an EventSink from the injected provider and hands it to
 * AppModuleProviders.provideModelStore. get() and the static provideApiCache share one code path,
 * so both apply the same null check.
 */
package app.di;

import analytics.EventSink;
import analytics.MaxEventLogger;

public final class ApiCacheProvider implements dagger.internal.Factory {

  private final AppModuleProviders serviceModule;

  private final dagger.internal.Provider apiConfigProvider;

  public ApiCacheProvider(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public MaxEventLogger get() {
    // Each call pulls an EventSink from the provider and calls the module again, because nothing
    // in this class keeps the logger it built.
    return provideApiCache(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ApiCacheProvider create(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    return new ApiCacheProvider(serviceModule, apiConfigProvider);
  }

  public static MaxEventLogger provideApiCache(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers never receive null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceModule.provideModelStore(dependencyService));
  }
}
