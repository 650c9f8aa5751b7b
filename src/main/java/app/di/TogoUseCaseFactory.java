package app.di;

import app.presenter.CardScannerPresenter;

/**
 * This class is abstract and takes nothing but the module.
 */
public abstract class TogoUseCaseFactory implements L4.c_2<CardScannerPresenter> {
    public static CardScannerPresenter provideCardScannerPresenter(PresenterModule module) {
        return L4.e_2.e(module.provideCardScannerPresenter());
    }
}
