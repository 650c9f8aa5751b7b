/*
 * Fills an IdConnectListFragment's fields from four Dagger providers: the Android injector,
 * BaseFragment's presenter and screen logger, and the fragment's own IdConnectPresenter.
 * injectMembers assigns them in that order, base class first, with one get() per provider on each
 * call.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.IdConnectPresenter;

public final class IdConnectListFragment_MembersInjector implements MembersInjector<IdConnectListFragment> {
    private final Provider<DispatchingAndroidInjector> androidInjectorProvider;
    private final Provider<BasePresenter> mPresenterProvider;
    /**
     * The second presenter provider feeds the subclass field, typed IdConnectPresenter.
     * mPresenterProvider feeds the base-class field, typed BasePresenter.
     */
    private final Provider<IdConnectPresenter> mPresenterProvider2;
    private final Provider<ScreenViewLogger> mScreenLogProvider;

    public IdConnectListFragment_MembersInjector(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<IdConnectPresenter> provider4) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
    }

    public static MembersInjector<IdConnectListFragment> create(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<IdConnectPresenter> provider4) {
        return new IdConnectListFragment_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * Writes the fragment's field directly with no null check. This works because the field is
     * package-visible and this class is in the same package.
     */
    public static void injectMPresenter(IdConnectListFragment idConnectListFragment, IdConnectPresenter idConnectPresenter) {
        idConnectListFragment.mPresenter = idConnectPresenter;
    }

    @Override
    public void injectMembers(IdConnectListFragment idConnectListFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(idConnectListFragment, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(idConnectListFragment, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(idConnectListFragment, this.mScreenLogProvider.get());
        injectMPresenter(idConnectListFragment, this.mPresenterProvider2.get());
    }
}
