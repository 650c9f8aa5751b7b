/*
 * Fills an InfoFragment's injected fields from five providers, calling get() on each provider once
 * per injection. The DispatchingAndroidInjector, the BasePresenter and the ScreenViewLogger are
 * handed to the base-class injectors. The InfoPresenter2 and the ScreenOperationLogger are written
 * straight into InfoFragment's own fields. Base-class values are set first and subclass values
 * last.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.InfoPresenter2;

public final class InfoFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    /**
     * Feeds the InfoPresenter2 for InfoFragment's own mPresenter; this is a separate value from
     * the BasePresenter that mPresenterProvider hands to BaseFragment_MembersInjector.
     */
    private final Provider mPresenterProvider2;
    private final Provider mOperationLogProvider;

    /**
     * Static so other generated code can set the field without an injector instance; the direct
     * field write works because InfoFragment lives in this same package.
     */
    public static void injectMOperationLog(InfoFragment fragment, ScreenOperationLogger mOperationLog) {
        fragment.mOperationLog = mOperationLog;
    }

    public static void injectMPresenter(InfoFragment fragment, InfoPresenter2 mPresenter) {
        fragment.mPresenter = mPresenter;
    }

    // Untyped entry point of the injector interface
    public void injectMembers(Object instance) {
        // The cast throws ClassCastException if anything other than an InfoFragment is passed.
        injectMembers((InfoFragment) instance);
    }

    /**
     * Each provider is asked for a value on every call, so whether injected objects are shared
     * depends only on how those providers were built.
     */
    public void injectMembers(InfoFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        injectMPresenter(instance, (InfoPresenter2) mPresenterProvider2.get());
        injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
    }

    /**
     * Arguments are taken by position, so the fourth one, named mPresenter2Provider here, becomes
     * mPresenterProvider2.
     */
    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenter2Provider, Provider mOperationLogProvider) {
        return new InfoFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenter2Provider, mOperationLogProvider);
    }

    public InfoFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2, Provider mOperationLogProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
        this.mOperationLogProvider = mOperationLogProvider;
    }
}
