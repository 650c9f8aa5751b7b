package app.di;

import app.presenter.MaintenancePresenter;

public abstract class ServerDateUseCaseProvider implements L4.c_2 {

    /**
     * Needs no repositories; serverDateUseCase takes no arguments and returns a
     * MaintenancePresenter.
     */
    public static MaintenancePresenter provideServerDateUseCase(ServiceFactory module) {
        return (MaintenancePresenter) L4.e_2.e(module.serverDateUseCase());
    }

}
