package app.di;

import app.presenter.ScreenState;

public abstract class SettingsProvider implements L4.c_2 {
    /**
     * Static only; screenState() passes through L4.e_2.e, then is cast.
     */
    public static ScreenState provideSettings(AppComponent appComponent) {
        return (ScreenState) L4.e_2.e(appComponent.screenState());
    }
}
