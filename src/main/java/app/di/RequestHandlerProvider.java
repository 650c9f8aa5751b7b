/*
 * Supplies a LoginLogger. It takes an EventSink from the injected provider and passes it to
 * AppModuleProviders.provideLocalStore. get() delegates to the static provideRequestHandler, so
 * both entry points share the null check.
 */
package app.di;

import analytics.EventSink;
import analytics.LoginLogger;

public final class RequestHandlerProvider implements dagger.internal.Factory {

  private final AppModuleProviders serviceModule;

  private final dagger.internal.Provider apiConfigProvider;

  public RequestHandlerProvider(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public LoginLogger get() {
    // The EventSink is fetched and the module called again on each get(). A non-EventSink result
    // throws a ClassCastException.
    return provideRequestHandler(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static RequestHandlerProvider create(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    return new RequestHandlerProvider(serviceModule, apiConfigProvider);
  }

  public static LoginLogger provideRequestHandler(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    // A null from the module becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceModule.provideLocalStore(dependencyService));
  }
}
