/*
 * Produces an AuPayController by passing an AuPayEventLogger from the held provider to
 * AppModuleProviders.provideDiskCache and checking that the result is not null.
 */
package app.di;

import analytics.AuPayEventLogger;
import app.login.AuPayController;

public final class AuPayControllerProvider implements dagger.internal.Factory {
  private final AppModuleProviders component;

  private final dagger.internal.Provider logger;

  public AuPayControllerProvider(AppModuleProviders component, dagger.internal.Provider logger) {
    this.component = component;
    this.logger = logger;
  }

  public static AuPayControllerProvider create(AppModuleProviders component,
      dagger.internal.Provider logger) {
    return new AuPayControllerProvider(component, logger);
  }

  /**
   * Callers with a logger in hand can use this directly; a null from the module becomes
   * NullPointerException.
   */
  public static AuPayController provideAuPayController(AppModuleProviders instance,
      AuPayEventLogger logger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDiskCache(logger));
  }

  @Override
  public AuPayController get() {
    // Fetches the logger on each call, so a new controller is built per call unless the module
    // reuses one.
    return provideAuPayController(component, (AuPayEventLogger) logger.get());
  }
}
