/*
 * Builds the Analytics object for injection. It takes a Context and a UserRepository, each from
 * its own provider, and passes them to AppModuleProviders.provideUserDataSource. Wiring code calls
 * create once and then calls get on each request.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.util.Analytics;

public final class AnalyticsProvider implements dagger.internal.Factory {
  /**
   * The module instance that does the construction; every get call uses it.
   */
  private final AppModuleProviders component;

  private final dagger.internal.Provider context;

  private final dagger.internal.Provider userRepository;

  public AnalyticsProvider(AppModuleProviders component, dagger.internal.Provider context,
      dagger.internal.Provider userRepository) {
    this.component = component;
    this.context = context;
    this.userRepository = userRepository;
  }

  public static AnalyticsProvider create(AppModuleProviders component,
      dagger.internal.Provider context, dagger.internal.Provider userRepository) {
    return new AnalyticsProvider(component, context, userRepository);
  }

  /**
   * Static, so callers that already hold both dependencies can skip the provider fields.
   * checkNotNullFromProvides throws NullPointerException if the module method returns null.
   */
  public static Analytics provideAnalytics(AppModuleProviders instance, Context context,
      UserRepository userRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserDataSource(context, userRepository));
  }

  @Override
  public Analytics get() {
    // The casts are needed because the providers are raw. No result is stored, so each call runs
    // the module method again.
    return provideAnalytics(component, (Context) context.get(), (UserRepository) userRepository.get());
  }
}
