package app.di;

import app.presenter.PontaHelpPresenter;

/**
 * This class is abstract and takes nothing but the module.
 */
public abstract class ProfileUseCaseFactory implements L4.c_2<PontaHelpPresenter> {
    public static PontaHelpPresenter providePontaHelpPresenter(PresenterModule module) {
        return L4.e_2.e(module.providePontaHelpPresenter());
    }
}
