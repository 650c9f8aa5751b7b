/*
 * Fills the injectable fields of a PontaResearchListFragment. The Android injector and the
 * BaseFragment presenter and screen logger are set through the base injectors, and this fragment's
 * own ResearchListPresenter is set last. Each provider is read once per injectMembers call.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.ResearchListPresenter;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

public final class PontaResearchListFragment_MembersInjector implements MembersInjector<PontaResearchListFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<BasePresenter> mPresenterProvider;

    private final Provider<ScreenViewLogger> mScreenLogProvider;

    /**
     * Serves the subclass's presenter field, which is distinct from the BasePresenter field that
     * mPresenterProvider fills.
     */
    private final Provider<ResearchListPresenter> mPresenterProvider2;

    public PontaResearchListFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider, Provider<ResearchListPresenter> mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }

    public static MembersInjector<PontaResearchListFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider, Provider<ResearchListPresenter> mPresenterProvider2) {
        return new PontaResearchListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
    }

    /**
     * Must complete before onCreate, which calls mPresenter.setTabType, and before onCreateView,
     * which registers the fragment with the presenter.
     */
    public void injectMembers(PontaResearchListFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, this.mScreenLogProvider.get());
        injectMPresenter(instance, this.mPresenterProvider2.get());
    }

    /**
     * Assigns the field directly, so the fragment's mPresenter must stay visible within this
     * package.
     */
    public static void injectMPresenter(PontaResearchListFragment instance, ResearchListPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
