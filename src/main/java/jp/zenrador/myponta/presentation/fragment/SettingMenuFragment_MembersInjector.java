package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dispatch.DispatchingInjector;

import injection.Injector;

import app.presenter.BasePresenter;
import app.presenter.SettingsPresenter;

import provision.InstanceProvider;

/**
 * Injects SettingMenuFragment. mPresenterProvider fills BaseFragment's presenter, while
 * mPresenterProvider2 fills this class's SettingsPresenter field of the same name.
 */
public final class SettingMenuFragment_MembersInjector implements Injector {

    private final InstanceProvider androidInjectorProvider;
    private final InstanceProvider mPresenterProvider;
    private final InstanceProvider mScreenLogProvider;
    private final InstanceProvider mPresenterProvider2;
    @Override
    public void injectMembers(Object obj) {
        injectMembers((SettingMenuFragment) obj);
    }

    public void injectMembers(SettingMenuFragment instance) {
        dagger.android.support.f.a(instance, (DispatchingInjector)androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());

        // Runs after the base-class injection.
        injectMPresenter(instance, (SettingsPresenter) mPresenterProvider2.get());
    }


    /**
     * Providers are stored in parameter order; the two presenter providers must not be swapped.
     */
    public SettingMenuFragment_MembersInjector(
            InstanceProvider androidInjectorProvider,
            InstanceProvider mPresenterProvider,
            InstanceProvider mScreenLogProvider,
            InstanceProvider mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }

    public static Injector create(
            InstanceProvider androidInjectorProvider,
            InstanceProvider mPresenterProvider,
            InstanceProvider mScreenLogProvider,
            InstanceProvider mPresenterProvider2) {
        return new SettingMenuFragment_MembersInjector(
                androidInjectorProvider,
                mPresenterProvider,
                mScreenLogProvider,
                mPresenterProvider2);
    }

    /**
     * Assigns the package-visible field directly.
     */
    public static void injectMPresenter(
            SettingMenuFragment instance, SettingsPresenter object) {
        instance.mPresenter = object;
    }
}
