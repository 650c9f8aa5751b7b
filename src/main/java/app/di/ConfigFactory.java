package app.di;

import analytics.AdfurikunEventLogger;
import analytics.EventSink;

public final class ConfigFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f configProvider;

  public ConfigFactory(AppModuleProviders module, L4.f configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public AdfurikunEventLogger get() {
    // configProvider must yield an EventSink, and the result of provideModelStore is cast to
    // AdfurikunEventLogger. Either mismatch throws ClassCastException at get time.
    return provide(module, (EventSink) configProvider.get());
  }

  public static ConfigFactory create(AppModuleProviders module, L4.f configProvider) {
    return new ConfigFactory(module, configProvider);
  }

  public static AdfurikunEventLogger provide(AppModuleProviders module, EventSink eventSink) {
    return (AdfurikunEventLogger) L4.e_2.e(module.provideModelStore(eventSink));
  }
}
