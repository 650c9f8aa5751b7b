/*
 * Fills the injectable fields of a PontaResearchFragment. The Android injector and the
 * BaseFragment presenter and screen logger are set through the base types' injectors, and this
 * fragment's own ResearchTargetPresenter field is set last. Each provider is read once per
 * injectMembers call.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.ResearchTargetPresenter;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

public final class PontaResearchFragment_MembersInjector implements MembersInjector<PontaResearchFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<BasePresenter> mPresenterProvider;

    private final Provider<ScreenViewLogger> mScreenLogProvider;

    /**
     * Provides the subclass's presenter, which lives in a different field from the BasePresenter
     * that mPresenterProvider serves.
     */
    private final Provider<ResearchTargetPresenter> mPresenterProvider2;

    public PontaResearchFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider, Provider<ResearchTargetPresenter> mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }

    public static MembersInjector<PontaResearchFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider, Provider<ResearchTargetPresenter> mPresenterProvider2) {
        return new PontaResearchFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
    }

    /**
     * Must run before onCreate, which calls mPresenter right away; the base-class fields are
     * filled first, then the subclass field.
     */
    public void injectMembers(PontaResearchFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, this.mScreenLogProvider.get());
        injectMPresenter(instance, this.mPresenterProvider2.get());
    }

    /**
     * Assigns the field directly, which requires the fragment's mPresenter to stay visible within
     * this package.
     */
    public static void injectMPresenter(PontaResearchFragment instance, ResearchTargetPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
