package app.di;

import analytics.EventLogger;
import analytics.EventSink;

public final class CampaignFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f configProvider;

  public CampaignFactory(AppModuleProviders module, L4.f configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public EventLogger get() {
    // configProvider must yield an EventSink or the cast throws. The result of provideConfigStore
    // is then cast to EventLogger.
    return provide(module, (EventSink) configProvider.get());
  }

  public static CampaignFactory create(AppModuleProviders module, L4.f configProvider) {
    return new CampaignFactory(module, configProvider);
  }

  public static EventLogger provide(AppModuleProviders module, EventSink eventSink) {
    return (EventLogger) L4.e_2.e(module.provideConfigStore(eventSink));
  }
}
