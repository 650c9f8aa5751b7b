/*
 * Builds a QrScanPresenter from a ScreenViewLogger via ServiceFactory.qrScanPresenter and rejects
 * a null result.
 */
package app.di;

import analytics.ScreenViewLogger;

import app.presenter.QrScanPresenter;

public abstract class ServerModule implements dagger.internal.Factory {

    public static QrScanPresenter provide(ServiceFactory module, ScreenViewLogger screenViewLogger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.qrScanPresenter(screenViewLogger));
    }
}
