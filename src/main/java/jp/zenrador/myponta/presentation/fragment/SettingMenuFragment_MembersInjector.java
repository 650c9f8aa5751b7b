/*
 * Fills the injected fields of SettingMenuFragment from four providers. The first three feed the
 * base members (Android injector, base presenter, screen logger), and the fourth feeds the
 * fragment's own SettingsPresenter field. injectMembers calls each provider once per call, casts
 * the result and assigns it, base members first.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import app.presenter.BasePresenter;
import app.presenter.SettingsPresenter;

import dagger.internal.Provider;

public final class SettingMenuFragment_MembersInjector implements MembersInjector {

    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    /**
     * A separate provider for the fragment's own SettingsPresenter, distinct from the base class
     * presenter in mPresenterProvider.
     */
    private final Provider mPresenterProvider2;
    @Override
    public void injectMembers(Object obj) {
        // Any object that is not a SettingMenuFragment throws ClassCastException here.
        injectMembers((SettingMenuFragment) obj);
    }

    public void injectMembers(SettingMenuFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector)androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());

        // Set after the base members. onCreate then uses it through setReturnPage.
        injectMPresenter(instance, (SettingsPresenter) mPresenterProvider2.get());
    }


    public SettingMenuFragment_MembersInjector(
            Provider androidInjectorProvider,
            Provider mPresenterProvider,
            Provider mScreenLogProvider,
            Provider mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }

    public static MembersInjector create(
            Provider androidInjectorProvider,
            Provider mPresenterProvider,
            Provider mScreenLogProvider,
            Provider mPresenterProvider2) {
        return new SettingMenuFragment_MembersInjector(
                androidInjectorProvider,
                mPresenterProvider,
                mScreenLogProvider,
                mPresenterProvider2);
    }

    public static void injectMPresenter(
            SettingMenuFragment instance, SettingsPresenter object) {
        // Writes the package-private field directly from the same package.
        instance.mPresenter = object;
    }
}
