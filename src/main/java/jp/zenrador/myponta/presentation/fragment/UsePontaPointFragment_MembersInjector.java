package jp.zenrador.myponta.presentation.fragment;

import J4.a_2;

import K4.e_2;

import L4.f;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.Presenter;
import app.presenter.ProfilePresenter;

public final class UsePontaPointFragment_MembersInjector implements a_2 {
    private final f androidInjectorProvider;
    private final f mPresenterProvider;
    private final f mScreenLogProvider;
    private final f mPresenterProvider2;
    private final f mGetProfilePresenterProvider;
    private final f mKoruliAdPresenterProvider;
    private final f mOperationLogProvider;

    public UsePontaPointFragment_MembersInjector(
            f androidInjectorProvider,
            f mPresenterProvider,
            f mScreenLogProvider,
            f mPresenterProvider2,
            f mGetProfilePresenterProvider,
            f mKoruliAdPresenterProvider,
            f mOperationLogProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
        this.mGetProfilePresenterProvider = mGetProfilePresenterProvider;
        this.mKoruliAdPresenterProvider = mKoruliAdPresenterProvider;
        this.mOperationLogProvider = mOperationLogProvider;
    }

    public static a_2 create(
            f androidInjectorProvider,
            f mPresenterProvider,
            f mScreenLogProvider,
            f mPresenterProvider2,
            f mGetProfilePresenterProvider,
            f mKoruliAdPresenterProvider,
            f mOperationLogProvider) {
        return new UsePontaPointFragment_MembersInjector(
                androidInjectorProvider,
                mPresenterProvider,
                mScreenLogProvider,
                mPresenterProvider2,
                mGetProfilePresenterProvider,
                mKoruliAdPresenterProvider,
                mOperationLogProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        injectMembers((UsePontaPointFragment) instance);
    }

    public void injectMembers(UsePontaPointFragment instance) {
        dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        injectMPresenter(instance, (Presenter) mPresenterProvider2.get());
        injectMGetProfilePresenter(instance, (ProfilePresenter) mGetProfilePresenterProvider.get());
        injectMKoruliAdPresenter(instance, (KoruliAdPresenter) mKoruliAdPresenterProvider.get());
        injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
    }

    public static void injectMGetProfilePresenter(
            UsePontaPointFragment instance, ProfilePresenter mGetProfilePresenter) {
        instance.mGetProfilePresenter = mGetProfilePresenter;
    }

    public static void injectMKoruliAdPresenter(
            UsePontaPointFragment instance, KoruliAdPresenter mKoruliAdPresenter) {
        instance.mKoruliAdPresenter = mKoruliAdPresenter;
    }

    public static void injectMOperationLog(
            UsePontaPointFragment instance, ScreenOperationLogger mOperationLog) {
        instance.mOperationLog = mOperationLog;
    }

    public static void injectMPresenter(UsePontaPointFragment instance, Presenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
