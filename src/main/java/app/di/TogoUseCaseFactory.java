/*
 * Returns ServiceFactory.cardScannerPresenter() without arguments, null-checked so a null result
 * throws NullPointerException.
 */
package app.di;

import app.presenter.CardScannerPresenter;

public abstract class TogoUseCaseFactory implements dagger.internal.Factory<CardScannerPresenter> {
    public static CardScannerPresenter provideCardScannerPresenter(ServiceFactory module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.cardScannerPresenter());
    }
}
