/*
 * Fills a LoginAuPayFragment's injected fields from four providers. create or the constructor
 * stores the providers, and each injectMembers call asks every provider once. The
 * DispatchingAndroidInjector, BasePresenter and ScreenViewLogger go to the inherited
 * DaggerFragment and BaseFragment injectors before the fragment's own AccountUseCase is set. The
 * fragment uses that presenter unchecked from onViewCreated on, so injection has to happen before
 * then.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.AccountUseCase;
import app.presenter.BasePresenter;

public final class LoginAuPayFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mLoginAuPayPresenterProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((LoginAuPayFragment) instance);
    }

    public void injectMembers(LoginAuPayFragment instance) {
        // Inherited fields go first, then the fragment's presenter. A provider returning the wrong
        // type fails at its cast.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMLoginAuPayPresenter(instance, (AccountUseCase) this.mLoginAuPayPresenterProvider.get());
    }

    /**
     * Parameters are raw Provider values taken in this order, which differs from the field order.
     * A misordered call compiles and fails only when injectMembers casts the results.
     */
    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mLoginAuPayPresenterProvider) {
        return new LoginAuPayFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mLoginAuPayPresenterProvider);
    }

    public LoginAuPayFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mLoginAuPayPresenterProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mLoginAuPayPresenterProvider = mLoginAuPayPresenterProvider;
    }

    /**
     * Static, so the package-visible presenter field can be set without an injector instance. No
     * null check is made on the value.
     */
    public static void injectMLoginAuPayPresenter(LoginAuPayFragment instance, AccountUseCase mLoginAuPayPresenter) {
        instance.mLoginAuPayPresenter = mLoginAuPayPresenter;
    }
}
