/*
 * Fills the fragment's injected fields from five Dagger providers. The android injector and the
 * BaseFragment presenter and screen logger are set through the parent injectors. The fragment's
 * own BarcodePresenter and screen logger then come from separate providers, even though the fields
 * share names with the BaseFragment ones. Each injection calls get on its provider.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BarcodePresenter;
import app.presenter.BasePresenter;

public final class MaintenanceNoticeFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mPresenterProvider2;
    private final Provider mScreenLogProvider2;

    public MaintenanceNoticeFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2, Provider mScreenLogProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
        this.mScreenLogProvider2 = mScreenLogProvider2;
    }

    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2, Provider mScreenLogProvider2) {
        return new MaintenanceNoticeFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mScreenLogProvider2);
    }

    /**
     * The untyped overload casts and delegates, so passing anything other than this fragment
     * throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((MaintenanceNoticeFragment) instance);
    }

    public void injectMembers(MaintenanceNoticeFragment instance) {
        // Parent-class fields are injected before this class's own, matching the order of the
        // constructor's providers.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMPresenter(instance, (BarcodePresenter) this.mPresenterProvider2.get());
        injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider2.get());
    }

    /**
     * Assigns the package-private field directly, which works because this class is in the
     * fragment's package.
     */
    public static void injectMPresenter(MaintenanceNoticeFragment instance, BarcodePresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }

    public static void injectMScreenLog(MaintenanceNoticeFragment instance, ScreenViewLogger mScreenLog) {
        instance.mScreenLog = mScreenLog;
    }
}
