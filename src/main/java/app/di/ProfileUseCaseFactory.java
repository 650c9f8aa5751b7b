/*
 * Returns ServiceFactory.pontaHelpPresenter(), which takes no arguments, after rejecting a null
 * result with NullPointerException.
 */
package app.di;

import app.presenter.PontaHelpPresenter;

public abstract class ProfileUseCaseFactory implements dagger.internal.Factory<PontaHelpPresenter> {
    public static PontaHelpPresenter providePontaHelpPresenter(ServiceFactory module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.pontaHelpPresenter());
    }
}
