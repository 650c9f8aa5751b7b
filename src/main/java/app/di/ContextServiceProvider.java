/*
 * Supplies an Analytics object built from a Context by
 * AppModuleProviders.provideContextDataSource. get() resolves the Context provider and delegates
 * to the static provideContextService, which applies the null check.
 */
package app.di;

import android.content.Context;

import app.util.Analytics;

public final class ContextServiceProvider implements dagger.internal.Factory {
  private final AppModuleProviders serviceModule;

  private final dagger.internal.Provider contextProvider;

  public ContextServiceProvider(
      AppModuleProviders serviceModule,
      dagger.internal.Provider contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    // The Context is fetched on every call, and the module is called again each time.
    return provideContextService(serviceModule, (Context) contextProvider.get());
  }

  public static ContextServiceProvider create(
      AppModuleProviders serviceModule,
      dagger.internal.Provider contextProvider) {
    return new ContextServiceProvider (serviceModule, contextProvider);
  }

  public static Analytics provideContextService(AppModuleProviders serviceModule, Context context) {
    // A null Analytics from the module is turned into a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideContextDataSource(context));
  }
}
