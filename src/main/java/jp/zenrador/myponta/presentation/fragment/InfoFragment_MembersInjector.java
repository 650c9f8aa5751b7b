package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.BasePresenter;
import app.presenter.InfoPresenter2;

public final class InfoFragment_MembersInjector implements a_2 {
    private final f androidInjectorProvider;
    private final f mPresenterProvider;
    private final f mScreenLogProvider;
    private final f mPresenterProvider2;
    private final f mOperationLogProvider;

    public static void injectMOperationLog(InfoFragment fragment, ScreenOperationLogger mOperationLog) {
        fragment.mOperationLog = mOperationLog;
    }

    public static void injectMPresenter(InfoFragment fragment, InfoPresenter2 mPresenter) {
        fragment.mPresenter = mPresenter;
    }

    // Untyped entry point of the injector interface
    public void injectMembers(Object instance) {
        injectMembers((InfoFragment) instance);
    }

    public void injectMembers(InfoFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, (e_2) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        injectMPresenter(instance, (InfoPresenter2) mPresenterProvider2.get());
        injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
    }

    public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenter2Provider, f mOperationLogProvider) {
        return new InfoFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenter2Provider, mOperationLogProvider);
    }

    public InfoFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2, f mOperationLogProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
        this.mOperationLogProvider = mOperationLogProvider;
    }
}
