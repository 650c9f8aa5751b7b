/*
 * Fills a LoginAuFragment's injected fields from five providers. create or the constructor stores
 * the providers, and each injectMembers call asks every provider once. The results go first to the
 * inherited DaggerFragment and BaseFragment injectors, then to the fragment's own fields. The two
 * static inject methods each write one field, so the fields can be set without building an
 * injector.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.DetailUseCase;

public final class LoginAuFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mLoginAuPresenterProvider;
    private final Provider mPresenterProvider;

    private final Provider mScreenLogProvider;
    /**
     * A second ScreenViewLogger source. Its value is written through this class's
     * injectMScreenLog, while mScreenLogProvider's value goes through
     * BaseFragment_MembersInjector.
     */
    private final Provider mScreenLogProvider2;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((LoginAuFragment) instance);
    }

    public void injectMembers(LoginAuFragment instance) {
        // Inherited members are set first, then the fragment's own. Each cast throws
        // ClassCastException if a provider yields another type.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMLoginAuPresenter(instance, (DetailUseCase) this.mLoginAuPresenterProvider.get());
        injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider2.get());
    }

    /**
     * All parameters are raw Provider values taken in this order, which differs from the field
     * order. A misordered call still compiles and fails only at the casts in injectMembers.
     * Swapping the two ScreenViewLogger providers is not detected at all.
     */
    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mLoginAuPresenterProvider, Provider mScreenLogProvider2) {
        return new LoginAuFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mLoginAuPresenterProvider, mScreenLogProvider2);
    }

    public LoginAuFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mLoginAuPresenterProvider, Provider mScreenLogProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;

        this.mScreenLogProvider = mScreenLogProvider;
        this.mLoginAuPresenterProvider = mLoginAuPresenterProvider;
        this.mScreenLogProvider2 = mScreenLogProvider2;
    }

    public static void injectMLoginAuPresenter(LoginAuFragment instance, DetailUseCase mLoginAuPresenter) {
        instance.mLoginAuPresenter = mLoginAuPresenter;
    }

    public static void injectMScreenLog(LoginAuFragment instance, ScreenViewLogger mScreenLog) {
        instance.mScreenLog = mScreenLog;
    }
}
