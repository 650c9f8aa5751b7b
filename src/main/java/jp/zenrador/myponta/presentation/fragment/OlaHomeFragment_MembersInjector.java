package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import K4.e_2;

import L4.f;

import app.presenter.OlaHomePresenter;
import app.presenter.BasePresenter;

/**
 * Fills the base fragment's members first, then this class's own presenter field.
 */
public final class OlaHomeFragment_MembersInjector implements MembersInjector<OlaHomeFragment> {
    private final f androidInjectorProvider;
    private final f mPresenterProvider;
    private final f mScreenLogProvider;
    private final f mPresenterProvider2;

    public OlaHomeFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }

    public static MembersInjector<OlaHomeFragment> create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2) {
        return new OlaHomeFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
    }

    @Override
    public void injectMembers(OlaHomeFragment instance) {
        // The order must be kept: base members are injected before the subclass field.
        dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        // The second presenter provider fills OlaHomeFragment.mPresenter. The first one fills the
        // base fragment's field.
        injectMPresenter(instance, (OlaHomePresenter) mPresenterProvider2.get());
    }

    public static void injectMPresenter(OlaHomeFragment instance, OlaHomePresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
