package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.InfoPresenter;
import app.presenter.BasePresenter;

public final class InfoListFragment_MembersInjector implements a_2 {
    private final f androidInjectorProvider;
    private final f mPresenterProvider;
    private final f mScreenLogProvider;
    private final f mPresenterProvider2;

    public static void injectMPresenter(InfoListFragment fragment, InfoPresenter mPresenter) {
        fragment.mPresenter = mPresenter;
    }

    // Untyped entry point of the injector interface
    public void injectMembers(Object instance) {
        injectMembers((InfoListFragment) instance);
    }

    public void injectMembers(InfoListFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, (e_2) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        injectMPresenter(instance, (InfoPresenter) mPresenterProvider2.get());
    }

    public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2) {
        return new InfoListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
    }

    public InfoListFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }
}
