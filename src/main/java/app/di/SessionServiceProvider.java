/*
 * Supplies a CompositeAnalyticsListener built from two Analytics objects by
 * AppModuleProviders.provideSourceCollection. Each Analytics object comes from its own provider.
 * get() resolves both providers and delegates to the static provideSessionService, which applies
 * the null check.
 */
package app.di;

import app.util.Analytics;
import app.util.CompositeAnalyticsListener;

@SuppressWarnings("unchecked")
public final class SessionServiceProvider implements dagger.internal.Factory {

  private final AppModuleProviders serviceModule;

  /**
   * Must yield an Analytics. Its result becomes the first argument to provideSourceCollection.
   */
  private final dagger.internal.Provider firstContextServiceProvider;
  /**
   * Must yield an Analytics. Its result becomes the second argument.
   */
  private final dagger.internal.Provider secondContextServiceProvider;

  public SessionServiceProvider(
      AppModuleProviders serviceModule,
      dagger.internal.Provider firstContextServiceProvider,
      dagger.internal.Provider secondContextServiceProvider) {
    this.serviceModule = serviceModule;
    this.firstContextServiceProvider = firstContextServiceProvider;
    this.secondContextServiceProvider = secondContextServiceProvider;
  }

  @Override
  public CompositeAnalyticsListener get() {
    // The first provider is read before the second, and their results keep that order in the
    // module call. Passing the providers to create in the other order therefore swaps which plugin
    // the module receives first. A non-Analytics result throws a ClassCastException.
    return provideSessionService(serviceModule, (Analytics) firstContextServiceProvider.get(), (Analytics) secondContextServiceProvider.get());
  }

  public static SessionServiceProvider create(
      AppModuleProviders serviceModule,
      dagger.internal.Provider firstContextServiceProvider,
      dagger.internal.Provider secondContextServiceProvider) {
    return new SessionServiceProvider(serviceModule, firstContextServiceProvider, secondContextServiceProvider);
  }

  public static CompositeAnalyticsListener provideSessionService(
      AppModuleProviders serviceModule, Analytics firstContextPlugin, Analytics secondContextPlugin) {
    // A null listener from the module raises a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceModule.provideSourceCollection(firstContextPlugin, secondContextPlugin));
  }
}
