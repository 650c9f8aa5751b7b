/*
 * Supplies an AnalyticsLogger2 by handing a Context from contextProvider to
 * AppModuleProviders.provideContextHolder on each get.
 */
package app.di;

import android.content.Context;

import app.util.AnalyticsLogger2;

public final class ContextFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider contextProvider;

  public ContextFactory(AppModuleProviders module, dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsLogger2 get() {
    // The Context is fetched on every call. A non-Context value throws ClassCastException at the
    // cast.
    return provide(module, (Context) contextProvider.get());
  }

  public static ContextFactory create(AppModuleProviders module, dagger.internal.Provider contextProvider) {
    return new ContextFactory(module, contextProvider);
  }

  /**
   * A null result from provideContextHolder becomes a NullPointerException.
   */
  public static AnalyticsLogger2 provide(AppModuleProviders module, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideContextHolder(context));
  }
}
