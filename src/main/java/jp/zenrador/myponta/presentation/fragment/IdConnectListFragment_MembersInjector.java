package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.android.support.DaggerFragment_MembersInjector;

import injection.InstanceInjector;

import dispatch.DispatchingInjector;

import provision.InstanceProvider;

import app.presenter.BasePresenter;
import app.presenter.IdConnectPresenter;

/**
 * Sets the base-class presenter and screen logger, then the IdConnectPresenter.
 */
public final class IdConnectListFragment_MembersInjector implements InstanceInjector<IdConnectListFragment> {
    private final InstanceProvider<DispatchingInjector> androidInjectorProvider;
    private final InstanceProvider<BasePresenter> mPresenterProvider;
    private final InstanceProvider<IdConnectPresenter> mPresenterProvider2;
    private final InstanceProvider<ScreenViewLogger> mScreenLogProvider;

    public IdConnectListFragment_MembersInjector(InstanceProvider<DispatchingInjector> provider, InstanceProvider<BasePresenter> provider2, InstanceProvider<ScreenViewLogger> provider3, InstanceProvider<IdConnectPresenter> provider4) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
    }

    public static InstanceInjector<IdConnectListFragment> create(InstanceProvider<DispatchingInjector> provider, InstanceProvider<BasePresenter> provider2, InstanceProvider<ScreenViewLogger> provider3, InstanceProvider<IdConnectPresenter> provider4) {
        return new IdConnectListFragment_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * Direct assignment with no null check.
     */
    public static void injectMPresenter(IdConnectListFragment idConnectListFragment, IdConnectPresenter idConnectPresenter) {
        idConnectListFragment.mPresenter = idConnectPresenter;
    }

    @Override
    public void injectMembers(IdConnectListFragment idConnectListFragment) {
        // Base fields are set before the subclass field. If both presenter setters write the same
        // field, the IdConnectPresenter set last is what remains.
        DaggerFragment_MembersInjector.injectAndroidInjector(idConnectListFragment, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(idConnectListFragment, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(idConnectListFragment, this.mScreenLogProvider.get());
        injectMPresenter(idConnectListFragment, this.mPresenterProvider2.get());
    }
}
