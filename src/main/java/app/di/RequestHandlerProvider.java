package app.di;

import analytics.EventSink;
import analytics.LoginLogger;

/**
 * Yields a LoginLogger, made by provideLocalStore from the EventSink that apiConfigProvider
 * supplies.
 */
public final class RequestHandlerProvider implements L4.c_2 {

  private final AppModuleProviders serviceModule;

  private final L4.f apiConfigProvider;

  public RequestHandlerProvider(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  /**
   * The cast to EventSink throws if apiConfigProvider yields anything else.
   */
  @Override
  public LoginLogger get() {
    return provideRequestHandler(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static RequestHandlerProvider create(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    return new RequestHandlerProvider(serviceModule, apiConfigProvider);
  }

  public static LoginLogger provideRequestHandler(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    return (LoginLogger) L4.e_2.e(
        serviceModule.provideLocalStore(dependencyService));
  }
}
