/*
 * Dagger members injector for BaseTabDrawerActivity. It keeps one provider per injected field, and
 * injectMembers asks each provider for a value and assigns the values superclass first. The order
 * is the Android injector of the dagger activity base, then BaseActivity's mPresenter, then this
 * class's mOperationLog.
 */
package jp.zenrador.myponta.presentation.activity;

import analytics.ScreenOperationLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import app.presenter.ResearchDataSource;

public final class BaseTabDrawerActivity_MembersInjector implements
        MembersInjector<BaseTabDrawerActivity> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<ResearchDataSource> mPresenterProvider;
    private final Provider<ScreenOperationLogger> mOperationLogProvider;

    public BaseTabDrawerActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ResearchDataSource> mPresenterProvider,
            Provider<ScreenOperationLogger> mOperationLogProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mOperationLogProvider = mOperationLogProvider;
    }

    /**
     * Static factory with the same arguments as the constructor.
     */
    public static MembersInjector<BaseTabDrawerActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ResearchDataSource> mPresenterProvider,
            Provider<ScreenOperationLogger> mOperationLogProvider) {
        return new BaseTabDrawerActivity_MembersInjector(androidInjectorProvider, mPresenterProvider,
                mOperationLogProvider);
    }

    @Override
    public void injectMembers(BaseTabDrawerActivity instance) {
        // Superclass fields are assigned first, so the base injections are in place before this
        // class's own field.
        DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, androidInjectorProvider.get());
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMOperationLog(instance, mOperationLogProvider.get());
    }

    /**
     * Writes the field directly. This works because mOperationLog is package-private and this
     * injector is in the same package.
     */
    public static void injectMOperationLog(
            BaseTabDrawerActivity instance,
            ScreenOperationLogger mOperationLog) {
        instance.mOperationLog = mOperationLog;
    }
}
