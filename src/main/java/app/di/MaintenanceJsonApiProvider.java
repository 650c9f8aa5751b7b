/*
 * Dagger factory that builds MaintenanceJsonApi. create or the constructor captures an
 * ApiServiceModule and a Retrofit provider, and each get() resolves a Retrofit and calls
 * provideMaintenanceJsonApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import retrofit2.Retrofit;

public final class MaintenanceJsonApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule apiComponent;

  /**
   * Untyped Provider; get() casts its value to Retrofit and throws ClassCastException for any
   * other type.
   */
  private final dagger.internal.Provider retrofitProvider;

  public MaintenanceJsonApiProvider(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MaintenanceJsonApi get() {
    return provideMaintenanceJsonApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static MaintenanceJsonApiProvider create(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    return new MaintenanceJsonApiProvider(apiComponent, retrofitProvider);
  }

  /**
   * Callable without an instance. Null results from the module throw NullPointerException.
   */
  public static MaintenanceJsonApi provideMaintenanceJsonApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMaintenanceJsonApi(retrofit));
  }
}
