package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.AccountUseCase;
import app.presenter.BasePresenter;

public final class LoginAuPayFragment_MembersInjector implements a_2 {
    private final f androidInjectorProvider;
    private final f mLoginAuPayPresenterProvider;
    private final f mPresenterProvider;
    private final f mScreenLogProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((LoginAuPayFragment) instance);
    }

    public void injectMembers(LoginAuPayFragment instance) {
        // Inherited BaseFragment members are set first, then the fragment's own presenter.
        dagger.android.support.f.a(instance, (e_2) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMLoginAuPayPresenter(instance, (AccountUseCase) this.mLoginAuPayPresenterProvider.get());
    }

    /**
     * The four parameters share one type, so a swapped argument still compiles. Keep this order,
     * which the constructor repeats.
     */
    public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mLoginAuPayPresenterProvider) {
        return new LoginAuPayFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mLoginAuPayPresenterProvider);
    }

    public LoginAuPayFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mLoginAuPayPresenterProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mLoginAuPayPresenterProvider = mLoginAuPayPresenterProvider;
    }

    public static void injectMLoginAuPayPresenter(LoginAuPayFragment instance, AccountUseCase mLoginAuPayPresenter) {
        instance.mLoginAuPayPresenter = mLoginAuPayPresenter;
    }
}
