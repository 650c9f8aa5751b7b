package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.IntegrationHomePresenter;

import J4.a_2;

import K4.e_2;

import L4.f;

public final class ImportantFragment_MembersInjector implements a_2 {
    private final f mOperationLogProvider;
    private final f mPresenterProvider;
    private final f androidInjectorProvider;
    private final f mScreenLogProvider;
    private final f mPresenterProvider2;

    public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2, f mOperationLogProvider) {
        return new ImportantFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);
    }

    public static void injectMOperationLog(ImportantFragment importantFragment, ScreenOperationLogger operationLog) {
        importantFragment.mOperationLog = operationLog;
    }

    public static void injectMPresenter(ImportantFragment importantFragment, IntegrationHomePresenter integrationHomePresenter) {
        importantFragment.mPresenter = integrationHomePresenter;
    }

    public void injectMembers(Object o) {
        // Anything other than an ImportantFragment throws ClassCastException.
        injectMembers((ImportantFragment) o);
    }

    /**
     * Base-class members are set before this class's own, and each provider is read once per call.
     */
    public void injectMembers(ImportantFragment importantFragment) {
        dagger.android.support.f.a(importantFragment, (e_2) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(importantFragment, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(importantFragment, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMPresenter(importantFragment, (IntegrationHomePresenter) this.mPresenterProvider2.get());
        injectMOperationLog(importantFragment, (ScreenOperationLogger) this.mOperationLogProvider.get());
    }

    /**
     * Arguments map by position, not by name: the android injector, base presenter, screen log,
     * IntegrationHomePresenter and ScreenOperationLogger providers, matching create. Every provider has the
     * same type, so a swapped argument still compiles and only fails at a cast in injectMembers.
     */
    public ImportantFragment_MembersInjector(f provider, f provider2, f provider3, f provider4, f provider5) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
        this.mOperationLogProvider = provider5;
    }
}
