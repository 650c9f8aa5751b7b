/*
 * Fills an InfoListFragment's injected fields from four providers. The DispatchingAndroidInjector,
 * the BasePresenter and the ScreenViewLogger are passed to the base-class injectors. The
 * InfoPresenter is written directly into the fragment's own mPresenter field.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.InfoPresenter;
import app.presenter.BasePresenter;

public final class InfoListFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    /**
     * Supplies the InfoPresenter for InfoListFragment's own field, separate from the BasePresenter
     * handed to BaseFragment_MembersInjector.
     */
    private final Provider mPresenterProvider2;

    public static void injectMPresenter(InfoListFragment fragment, InfoPresenter mPresenter) {
        fragment.mPresenter = mPresenter;
    }

    // Untyped entry point of the injector interface
    public void injectMembers(Object instance) {
        // Passing anything other than an InfoListFragment makes this cast throw
        // ClassCastException.
        injectMembers((InfoListFragment) instance);
    }

    /**
     * InfoListFragment.onCreate calls its presenter straight away, so these calls must have
     * completed before that lifecycle step runs.
     */
    public void injectMembers(InfoListFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        injectMPresenter(instance, (InfoPresenter) mPresenterProvider2.get());
    }

    /**
     * Providers are stored in argument order; the fourth one is the InfoPresenter source.
     */
    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2) {
        return new InfoListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
    }

    public InfoListFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }
}
