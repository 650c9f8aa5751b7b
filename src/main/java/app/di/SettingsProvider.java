/*
 * A Dagger factory that returns ServiceFactory.screenState(), throwing if it is null.
 */
package app.di;

import app.presenter.ScreenState;

public abstract class SettingsProvider implements dagger.internal.Factory {
    public static ScreenState provideSettings(ServiceFactory appComponent) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appComponent.screenState());
    }
}
