package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.util.Analytics;

public final class AnalyticsProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f context;

  private final L4.f userRepository;

  public AnalyticsProvider(AppModuleProviders component, L4.f context,
      L4.f userRepository) {
    this.component = component;
    this.context = context;
    this.userRepository = userRepository;
  }

  public static AnalyticsProvider create(AppModuleProviders component,
      L4.f context, L4.f userRepository) {
    return new AnalyticsProvider(component, context, userRepository);
  }

  /**
   * Analytics is what provideUserDataSource returns for this Context and repository; the cast
   * throws if it is another type.
   */
  public static Analytics provideAnalytics(AppModuleProviders instance, Context context,
      UserRepository userRepository) {
    return (Analytics) L4.e_2.e(instance.provideUserDataSource(context, userRepository));
  }

  @Override
  public Analytics get() {
    // The Context is resolved before the repository, and both are resolved on every call.
    return provideAnalytics(component, (Context) context.get(), (UserRepository) userRepository.get());
  }
}
