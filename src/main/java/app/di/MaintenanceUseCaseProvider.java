/*
 * Static bridge that builds MaintenanceUseCase through ServiceFactory.maintenanceUseCase. It
 * passes the maintenance JSON API, UserRepository, the composite analytics listener, ApiService
 * and ConversionLogger.
 */
package app.di;

import app.presenter.MaintenanceUseCase;
import app.api.ApiService;
import app.util.CompositeAnalyticsListener;
import analytics.ConversionLogger;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public abstract class MaintenanceUseCaseProvider implements dagger.internal.Factory {
  public static MaintenanceUseCase provideMaintenanceUseCase(final ServiceFactory instance,
      final MaintenanceJsonApi maintenanceJsonApi, final UserRepository userRepository,
      final CompositeAnalyticsListener compositeAnalyticsListener, final ApiService apiService,
      final ConversionLogger sessionLogger) {
    // Arguments keep their order, and a null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.maintenanceUseCase(maintenanceJsonApi, userRepository, compositeAnalyticsListener, apiService, sessionLogger));
  }
}
