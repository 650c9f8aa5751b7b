/*
 * Supplies an AdjustEventLogger built by AppModuleProviders.provideSettingsStore from an EventSink
 * that configProvider yields. Each get goes through the static provide.
 */
package app.di;

import analytics.AdjustEventLogger;
import analytics.EventSink;

public final class CampaignFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider configProvider;

  public CampaignFactory(AppModuleProviders module, dagger.internal.Provider configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public AdjustEventLogger get() {
    // configProvider must yield an EventSink or the cast throws. provideSettingsStore then builds
    // the AdjustEventLogger on that sink.
    return provide(module, (EventSink) configProvider.get());
  }

  public static CampaignFactory create(AppModuleProviders module, dagger.internal.Provider configProvider) {
    return new CampaignFactory(module, configProvider);
  }

  /**
   * Throws NullPointerException instead of returning null when provideSettingsStore yields
   * nothing. It needs no factory instance.
   */
  public static AdjustEventLogger provide(AppModuleProviders module, EventSink eventSink) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettingsStore(eventSink));
  }
}
