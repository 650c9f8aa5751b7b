package app.di;

import android.content.Context;

import app.util.AnalyticsLogger2;

public final class ContextFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f contextProvider;

  public ContextFactory(AppModuleProviders module, L4.f contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsLogger2 get() {
    // contextProvider must yield a Context. The result of provideContextHolder is cast to
    // AnalyticsLogger2, so a different type fails here with ClassCastException.
    return provide(module, (Context) contextProvider.get());
  }

  public static ContextFactory create(AppModuleProviders module, L4.f contextProvider) {
    return new ContextFactory(module, contextProvider);
  }

  public static AnalyticsLogger2 provide(AppModuleProviders module, Context context) {
    return (AnalyticsLogger2) L4.e_2.e(module.provideContextHolder(context));
  }
}
