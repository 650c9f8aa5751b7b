package app.di;

import analytics.ScreenViewLogger;

import app.presenter.QrScanPresenter;

public abstract class ServerModule implements L4.c_2 {

    /**
     * Hands only the ScreenViewLogger to the module and casts the result to QrScanPresenter.
     */
    public static QrScanPresenter provide(ServiceFactory module, ScreenViewLogger screenViewLogger) {
        return (QrScanPresenter) L4.e_2.e(module.provideQrScanPresenter(screenViewLogger));
    }
}
