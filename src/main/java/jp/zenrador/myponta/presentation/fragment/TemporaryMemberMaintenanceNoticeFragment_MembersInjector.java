/*
 * Fills the dependencies of a TemporaryMemberMaintenanceNoticeFragment from four providers.
 * injectMembers sets the Dagger Android injector first. It then sets the presenter and screen
 * logger that BaseFragment_MembersInjector assigns, and last the fragment's own mPresenter of type
 * MaintenancePresenter2, so the base-type fields are set before the subclass field. Each
 * injectMembers call fetches one value from every provider.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.MaintenancePresenter2;
import app.presenter.BasePresenter;

public final class TemporaryMemberMaintenanceNoticeFragment_MembersInjector implements MembersInjector<TemporaryMemberMaintenanceNoticeFragment> {
    private final Provider<DispatchingAndroidInjector> androidInjectorProvider;
    private final Provider<ScreenViewLogger> mScreenLogProvider;
    private final Provider<BasePresenter> mPresenterProvider;
    private final Provider<MaintenancePresenter2> mPresenterProvider2;

    /**
     * The parameters come in a different order from the field declarations: the BasePresenter
     * provider is second and the ScreenViewLogger provider third. Callers of this constructor or
     * of create must follow the parameter order, not the field order.
     */
    public TemporaryMemberMaintenanceNoticeFragment_MembersInjector(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<MaintenancePresenter2> provider22) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider22;
    }

    public static MembersInjector<TemporaryMemberMaintenanceNoticeFragment> create(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<MaintenancePresenter2> provider22) {
        return new TemporaryMemberMaintenanceNoticeFragment_MembersInjector(provider, provider2, provider3, provider22);
    }

    /**
     * Assigns the fragment's own MaintenancePresenter2 field directly. It is static so
     * injectMembers can call it as its last step, after the base-class setters.
     */
    public static void injectMPresenter(TemporaryMemberMaintenanceNoticeFragment temporaryMemberMaintenanceNoticeFragment, MaintenancePresenter2 maintenancePresenter2) {
        temporaryMemberMaintenanceNoticeFragment.mPresenter = maintenancePresenter2;
    }

    @Override
    public void injectMembers(TemporaryMemberMaintenanceNoticeFragment temporaryMemberMaintenanceNoticeFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(temporaryMemberMaintenanceNoticeFragment, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(temporaryMemberMaintenanceNoticeFragment, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(temporaryMemberMaintenanceNoticeFragment, this.mScreenLogProvider.get());
        TemporaryMemberMaintenanceNoticeFragment_MembersInjector.injectMPresenter(temporaryMemberMaintenanceNoticeFragment, this.mPresenterProvider2.get());
    }
}
