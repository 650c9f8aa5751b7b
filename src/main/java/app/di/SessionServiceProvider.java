package app.di;

import app.util.Analytics;
import app.util.CompositeAnalyticsListener;

/**
 * Joins two Analytics into one CompositeAnalyticsListener through provideSourceCollection.
 */
@SuppressWarnings("unchecked")
public final class SessionServiceProvider implements L4.c_2 {

  private final AppModuleProviders serviceModule;

  private final L4.f firstContextServiceProvider;
  private final L4.f secondContextServiceProvider;

  public SessionServiceProvider(
      AppModuleProviders serviceModule,
      L4.f firstContextServiceProvider,
      L4.f secondContextServiceProvider) {
    this.serviceModule = serviceModule;
    this.firstContextServiceProvider = firstContextServiceProvider;
    this.secondContextServiceProvider = secondContextServiceProvider;
  }

  /**
   * Both providers must yield Analytics. They are passed in field order, so swapping them at
   * create() swaps the arguments that provideSourceCollection receives.
   */
  @Override
  public CompositeAnalyticsListener get() {
    return provideSessionService(serviceModule, (Analytics) firstContextServiceProvider.get(), (Analytics) secondContextServiceProvider.get());
  }

  public static SessionServiceProvider create(
      AppModuleProviders serviceModule,
      L4.f firstContextServiceProvider,
      L4.f secondContextServiceProvider) {
    return new SessionServiceProvider(serviceModule, firstContextServiceProvider, secondContextServiceProvider);
  }

  public static CompositeAnalyticsListener provideSessionService(
      AppModuleProviders serviceModule, Analytics firstContextPlugin, Analytics secondContextPlugin) {
    return (CompositeAnalyticsListener) L4.e_2.e(
        serviceModule.provideSourceCollection(firstContextPlugin, secondContextPlugin));
  }
}
