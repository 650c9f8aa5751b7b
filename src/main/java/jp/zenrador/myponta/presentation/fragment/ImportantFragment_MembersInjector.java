/*
 * Fills an ImportantFragment's injected fields from five providers held since construction.
 * injectMembers first sets the inherited fields through the DaggerFragment and BaseFragment
 * injectors, then the fragment's own presenter and operation logger through the static setters
 * here. Each injection pulls a value from every provider.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.IntegrationHomePresenter;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

public final class ImportantFragment_MembersInjector implements MembersInjector {
    private final Provider mOperationLogProvider;
    private final Provider mPresenterProvider;
    private final Provider androidInjectorProvider;
    private final Provider mScreenLogProvider;
    /**
     * Feeds the IntegrationHomePresenter for the fragment's own mPresenter, separate from
     * mPresenterProvider, which feeds the BaseFragment presenter.
     */
    private final Provider mPresenterProvider2;

    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2, Provider mOperationLogProvider) {
        return new ImportantFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);
    }

    /**
     * Static so callers can set one field without building an injector; it assigns directly, so
     * the field must be visible from this package.
     */
    public static void injectMOperationLog(ImportantFragment importantFragment, ScreenOperationLogger operationLog) {
        importantFragment.mOperationLog = operationLog;
    }

    public static void injectMPresenter(ImportantFragment importantFragment, IntegrationHomePresenter integrationHomePresenter) {
        importantFragment.mPresenter = integrationHomePresenter;
    }

    /**
     * Untyped entry point; the cast throws ClassCastException for anything other than an
     * ImportantFragment.
     */
    public void injectMembers(Object o) {
        injectMembers((ImportantFragment) o);
    }

    public void injectMembers(ImportantFragment importantFragment) {
        // Inherited fields are set before the subclass fields, and each provider's get runs once
        // per call.
        DaggerFragment_MembersInjector.injectAndroidInjector(importantFragment, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(importantFragment, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(importantFragment, (ScreenViewLogger) this.mScreenLogProvider.get());
        // The cast here fails at run time if the fourth provider passed to create yields anything
        // but an IntegrationHomePresenter.
        injectMPresenter(importantFragment, (IntegrationHomePresenter) this.mPresenterProvider2.get());
        injectMOperationLog(importantFragment, (ScreenOperationLogger) this.mOperationLogProvider.get());
    }

    /**
     * Arguments map by position, not by name: the android injector, base presenter, screen log,
     * IntegrationHomePresenter and ScreenOperationLogger providers, matching create. Every provider has the
     * same type, so a swapped argument still compiles and only fails at a cast in injectMembers.
     */
    public ImportantFragment_MembersInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
        this.mOperationLogProvider = provider5;
    }
}
