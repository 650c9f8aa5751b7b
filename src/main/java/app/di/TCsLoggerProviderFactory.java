/*
 * Dagger factory that produces a TCsLogger by passing an EventSink, fetched from its provider on
 * every get(), to AppModuleProviders.provideMovieStore. The static provideTCsLogger is the shared
 * path and throws NullPointerException when the module returns null.
 */
package app.di;

import analytics.EventSink;
import analytics.TCsLogger;

public final class TCsLoggerProviderFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider dependencyProvider;

  public TCsLoggerProviderFactory(AppModuleProviders module, dagger.internal.Provider dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TCsLogger get() {
    return provideTCsLogger(module, (EventSink) dependencyProvider.get());
  }

  public static TCsLoggerProviderFactory create(AppModuleProviders module,
      dagger.internal.Provider dependencyProvider) {
    return new TCsLoggerProviderFactory(module, dependencyProvider);
  }

  public static TCsLogger provideTCsLogger(AppModuleProviders module, EventSink dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMovieStore(dependency));
  }
}
