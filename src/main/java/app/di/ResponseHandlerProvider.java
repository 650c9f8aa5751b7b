/*
 * Supplies a LolaEventLogger. It takes an EventSink from the injected provider and passes it to
 * AppModuleProviders.provideSecureStore. get() routes through the static provideResponseHandler so
 * direct callers get the same null check.
 */
package app.di;

import analytics.EventSink;
import analytics.LolaEventLogger;

public final class ResponseHandlerProvider implements dagger.internal.Factory {

  private final AppModuleProviders serviceModule;

  private final dagger.internal.Provider apiConfigProvider;

  public ResponseHandlerProvider(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public LolaEventLogger get() {
    // Nothing is kept between calls. Each get() reads the provider and builds through the module
    // again.
    return provideResponseHandler(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ResponseHandlerProvider create(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    return new ResponseHandlerProvider(serviceModule, apiConfigProvider);
  }

  public static LolaEventLogger provideResponseHandler(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    // Throws a NullPointerException if the module returns null instead of a logger.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceModule.provideSecureStore(dependencyService));
  }
}
