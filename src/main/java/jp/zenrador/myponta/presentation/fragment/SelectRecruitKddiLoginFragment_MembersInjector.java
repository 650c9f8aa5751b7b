/*
 * Fills the injected fields of SelectRecruitKddiLoginFragment from seven providers. Three belong
 * to the base classes (Android injector, base presenter, base screen logger) and four feed fields
 * the fragment declares itself. injectMembers calls each provider once per call, casts the raw
 * result to the field type and assigns it, setting the base members first. create is a factory
 * equal to the constructor. Each static inject method writes one field and can be used on its own.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import app.presenter.BasePresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.MaintenanceUseCase;

import dagger.internal.Provider;

public final class SelectRecruitKddiLoginFragment_MembersInjector implements MembersInjector {

    private final Provider androidInjectorProvider;
    /**
     * Feeds the base class presenter, not the screen presenter stored in
     * mSelectRecruitKddiLoginPresenterProvider.
     */
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mSelectRecruitKddiLoginPresenterProvider;
    private final Provider mMaintenanceNoticePresenterProvider;
    private final Provider mOperationLogProvider;
    /**
     * A second ScreenViewLogger provider, for the fragment's own mScreenLog field. The base logger
     * comes from mScreenLogProvider.
     */
    private final Provider mScreenLogProvider2;

    @Override
    public void injectMembers(Object obj) {
        // Casts the untyped argument. Passing any other object type throws ClassCastException.
        injectMembers((SelectRecruitKddiLoginFragment) obj);
    }

    public void injectMembers(SelectRecruitKddiLoginFragment instance) {
        // The casts are unchecked at compile time. A provider that returns the wrong type fails
        // here at runtime.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter)mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger)mScreenLogProvider.get());
        
        // The fragment's own fields are filled only after all base members are set.
        injectMSelectRecruitKddiLoginPresenter(instance, 
                (MaintenanceUseCase) mSelectRecruitKddiLoginPresenterProvider.get());
        injectMMaintenanceNoticePresenter(instance,
                (MaintenancePresenter) mMaintenanceNoticePresenterProvider.get());
        injectMOperationLog(instance,
                (ScreenOperationLogger) mOperationLogProvider.get());
        injectMScreenLog(instance,
                (ScreenViewLogger) mScreenLogProvider2.get());
    }

    public SelectRecruitKddiLoginFragment_MembersInjector(
            Provider androidInjectorProvider,
            Provider mPresenterProvider,
            Provider mScreenLogProvider,
            Provider mSelectRecruitKddiLoginPresenterProvider,
            Provider mMaintenanceNoticePresenterProvider,
            Provider mOperationLogProvider,
            Provider mScreenLogProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mSelectRecruitKddiLoginPresenterProvider = mSelectRecruitKddiLoginPresenterProvider;
        this.mMaintenanceNoticePresenterProvider = mMaintenanceNoticePresenterProvider;
        this.mOperationLogProvider = mOperationLogProvider;
        this.mScreenLogProvider2 = mScreenLogProvider2;
    }

    public static MembersInjector create(
            Provider androidInjectorProvider,
            Provider mPresenterProvider,
            Provider mScreenLogProvider,
            Provider mSelectRecruitKddiLoginPresenterProvider,
            Provider mMaintenanceNoticePresenterProvider,
            Provider mOperationLogProvider,
            Provider mScreenLogProvider2) {
        return new SelectRecruitKddiLoginFragment_MembersInjector(
                androidInjectorProvider,
                mPresenterProvider,
                mScreenLogProvider,
                mSelectRecruitKddiLoginPresenterProvider,
                mMaintenanceNoticePresenterProvider,
                mOperationLogProvider,
                mScreenLogProvider2);
    }

    public static void injectMSelectRecruitKddiLoginPresenter(
            SelectRecruitKddiLoginFragment instance, MaintenanceUseCase object) {
        // Writes the package-private field directly, which works because the injector is in the
        // same package.
        instance.mSelectRecruitKddiLoginPresenter = object;
    }

    public static void injectMMaintenanceNoticePresenter(
            SelectRecruitKddiLoginFragment instance, MaintenancePresenter object) {
        instance.mMaintenanceNoticePresenter = object;
    }

    public static void injectMOperationLog(
            SelectRecruitKddiLoginFragment instance, ScreenOperationLogger object) {
        instance.mOperationLog = object;
    }

    public static void injectMScreenLog(
            SelectRecruitKddiLoginFragment instance, ScreenViewLogger object) {
        // Sets the fragment's own mScreenLog, which goToAuIdLogin and onResume use, rather than
        // the base class logger.
        instance.mScreenLog = object;
    }
}
