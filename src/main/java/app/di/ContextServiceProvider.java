package app.di;

import android.content.Context;

import app.util.Analytics;

/**
 * Despite its name, this supplies Analytics, built by provideContextDataSource from whatever
 * Context contextProvider yields.
 */
public final class ContextServiceProvider implements L4.c_2 {
  private final AppModuleProviders serviceModule;

  private final L4.f contextProvider;

  public ContextServiceProvider(
      AppModuleProviders serviceModule,
      L4.f contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched on every call, so this class holds no Context.
   */
  @Override
  public Analytics get() {
    return provideContextService(serviceModule, (Context) contextProvider.get());
  }

  public static ContextServiceProvider create(
      AppModuleProviders serviceModule,
      L4.f contextProvider) {
    return new ContextServiceProvider (serviceModule, contextProvider);
  }

  public static Analytics provideContextService(AppModuleProviders serviceModule, Context context) {
    return (Analytics) L4.e_2.e(serviceModule.provideContextDataSource(context));
  }
}
