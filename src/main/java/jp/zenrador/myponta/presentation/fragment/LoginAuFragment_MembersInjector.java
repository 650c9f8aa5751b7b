package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.BasePresenter;
import app.presenter.DetailUseCase;

public final class LoginAuFragment_MembersInjector implements a_2 {
    private final f androidInjectorProvider;
    private final f mLoginAuPresenterProvider;
    private final f mPresenterProvider;

    private final f mScreenLogProvider;
    private final f mScreenLogProvider2;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((LoginAuFragment) instance);
    }

    public void injectMembers(LoginAuFragment instance) {
        // Inherited BaseFragment members are injected before this class's own fields.
        dagger.android.support.f.a(instance, (e_2) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMLoginAuPresenter(instance, (DetailUseCase) this.mLoginAuPresenterProvider.get());
        // Runs after the BaseFragment screen-log injection. If both target the same field, the
        // value from mScreenLogProvider2 is the one kept.
        injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider2.get());
    }

    /**
     * All five parameters share one type, so swapped arguments still compile. Callers must keep
     * this exact order, which the constructor repeats.
     */
    public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mLoginAuPresenterProvider, f mScreenLogProvider2) {
        return new LoginAuFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mLoginAuPresenterProvider, mScreenLogProvider2);
    }

    public LoginAuFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mLoginAuPresenterProvider, f mScreenLogProvider2) {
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
