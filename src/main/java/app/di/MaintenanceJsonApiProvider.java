package app.di;

import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import retrofit2.Retrofit;

/**
 * Supplies a MaintenanceJsonApi built by ApiServiceModule from the Retrofit retrofitProvider
 * yields at each get(). Nothing is held between calls.
 */
public final class MaintenanceJsonApiProvider implements L4.c_2 {
  private final ApiServiceModule apiComponent;

  private final L4.f retrofitProvider;

  public MaintenanceJsonApiProvider(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MaintenanceJsonApi get() {
    // A wrongly bound retrofitProvider surfaces here as ClassCastException, not at construction.
    return provideMaintenanceJsonApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static MaintenanceJsonApiProvider create(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    return new MaintenanceJsonApiProvider(apiComponent, retrofitProvider);
  }

  public static MaintenanceJsonApi provideMaintenanceJsonApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    return (MaintenanceJsonApi) L4.e_2.e(instance.provideMaintenanceJsonApi(retrofit));
  }
}
