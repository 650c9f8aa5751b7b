package app.di;

import analytics.AuPayEventLogger;
import app.login.AuPayController;

public final class AuPayControllerProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f logger;

  public AuPayControllerProvider(AppModuleProviders component, L4.f logger) {
    this.component = component;
    this.logger = logger;
  }

  public static AuPayControllerProvider create(AppModuleProviders component,
      L4.f logger) {
    return new AuPayControllerProvider(component, logger);
  }

  public static AuPayController provideAuPayController(AppModuleProviders instance,
      AuPayEventLogger logger) {
    // The controller is what provideDiskCache returns for this logger; the cast throws if it is
    // not an AuPayController.
    return (AuPayController) L4.e_2.e(instance.provideDiskCache(logger));
  }

  @Override
  public AuPayController get() {
    // logger is resolved on each call.
    return provideAuPayController(component, (AuPayEventLogger) logger.get());
  }
}
