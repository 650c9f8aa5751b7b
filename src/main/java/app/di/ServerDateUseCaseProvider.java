/*
 * Builds the MaintenancePresenter from ServiceFactory.maintenancePresenter, which takes no
 * arguments, and rejects a null result.
 */
package app.di;

import app.presenter.MaintenancePresenter;

public abstract class ServerDateUseCaseProvider implements dagger.internal.Factory {

    public static MaintenancePresenter provideServerDateUseCase(ServiceFactory module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.maintenancePresenter());
    }

}
