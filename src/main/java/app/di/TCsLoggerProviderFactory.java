package app.di;

import analytics.EventSink;
import analytics.TCsLogger;

/**
 * Builds a TCsLogger on every get() from the sink supplied by dependencyProvider; nothing is
 * cached.
 */
public final class TCsLoggerProviderFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f dependencyProvider;

  public TCsLoggerProviderFactory(AppModuleProviders module, L4.f dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TCsLogger get() {
    return provideTCsLogger(module, (EventSink) dependencyProvider.get());
  }

  public static TCsLoggerProviderFactory create(AppModuleProviders module,
      L4.f dependencyProvider) {
    return new TCsLoggerProviderFactory(module, dependencyProvider);
  }

  public static TCsLogger provideTCsLogger(AppModuleProviders module, EventSink dependency) {
    // Delegates to provideMovieStore; its result must be a TCsLogger or the cast throws.
    return (TCsLogger) L4.e_2.e(module.provideMovieStore(dependency));
  }
}
