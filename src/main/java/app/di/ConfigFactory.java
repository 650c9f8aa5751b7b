/*
 * Supplies an AdfurikunEventLogger. On each get it takes an EventSink from configProvider and
 * passes it to AppModuleProviders.providePreferenceStore.
 */
package app.di;

import analytics.AdfurikunEventLogger;
import analytics.EventSink;

public final class ConfigFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider configProvider;

  public ConfigFactory(AppModuleProviders module, dagger.internal.Provider configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public AdfurikunEventLogger get() {
    // The provider is asked on every call, not once at construction. A value that is not an
    // EventSink throws ClassCastException.
    return provide(module, (EventSink) configProvider.get());
  }

  public static ConfigFactory create(AppModuleProviders module, dagger.internal.Provider configProvider) {
    return new ConfigFactory(module, configProvider);
  }

  /**
   * Rejects a null from providePreferenceStore with NullPointerException.
   */
  public static AdfurikunEventLogger provide(AppModuleProviders module, EventSink eventSink) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePreferenceStore(eventSink));
  }
}
