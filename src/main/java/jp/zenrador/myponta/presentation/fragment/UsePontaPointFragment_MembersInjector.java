/*
 * Injects dependencies into the fragment's fields from seven providers given at construction.
 * create and the constructor only store the providers. Each injectMembers call takes one value
 * from every provider and passes it to a setter: base-class members first, through the Android and
 * base fragment injectors, then the fragment's own presenters and operation logger. The static
 * setters assign fields directly, so those fields must be reachable from this package.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.Presenter;
import app.presenter.ProfilePresenter;

public final class UsePontaPointFragment_MembersInjector implements MembersInjector {
    /**
     * Providers are raw types, so each value is cast during injection; a provider yielding the
     * wrong type fails with ClassCastException only when injectMembers runs, not at construction.
     */
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mPresenterProvider2;
    private final Provider mGetProfilePresenterProvider;
    private final Provider mKoruliAdPresenterProvider;
    private final Provider mOperationLogProvider;

    /**
     * Each position is bound to one field, and create passes its arguments through in the same
     * order. Swapping two arguments compiles, since all are raw Provider, but injects the wrong
     * objects.
     */
    public UsePontaPointFragment_MembersInjector(
            Provider androidInjectorProvider,
            Provider mPresenterProvider,
            Provider mScreenLogProvider,
            Provider mPresenterProvider2,
            Provider mGetProfilePresenterProvider,
            Provider mKoruliAdPresenterProvider,
            Provider mOperationLogProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
        this.mGetProfilePresenterProvider = mGetProfilePresenterProvider;
        this.mKoruliAdPresenterProvider = mKoruliAdPresenterProvider;
        this.mOperationLogProvider = mOperationLogProvider;
    }

    public static MembersInjector create(
            Provider androidInjectorProvider,
            Provider mPresenterProvider,
            Provider mScreenLogProvider,
            Provider mPresenterProvider2,
            Provider mGetProfilePresenterProvider,
            Provider mKoruliAdPresenterProvider,
            Provider mOperationLogProvider) {
        return new UsePontaPointFragment_MembersInjector(
                androidInjectorProvider,
                mPresenterProvider,
                mScreenLogProvider,
                mPresenterProvider2,
                mGetProfilePresenterProvider,
                mKoruliAdPresenterProvider,
                mOperationLogProvider);
    }

    /**
     * Bridge for the raw MembersInjector interface: it casts the argument, so passing anything
     * other than the fragment throws ClassCastException.
     */
    @Override
    public void injectMembers(Object instance) {
        injectMembers((UsePontaPointFragment) instance);
    }

    public void injectMembers(UsePontaPointFragment instance) {
        // Base-class members are set before the subclass's own, so the fragment's own fields are
        // always assigned last in one call.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        // Uses the second presenter provider and this class's own setter, separate from the
        // BaseFragment_MembersInjector presenter call above, so the fragment receives two
        // presenter values.
        injectMPresenter(instance, (Presenter) mPresenterProvider2.get());
        injectMGetProfilePresenter(instance, (ProfilePresenter) mGetProfilePresenterProvider.get());
        injectMKoruliAdPresenter(instance, (KoruliAdPresenter) mKoruliAdPresenterProvider.get());
        injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
    }

    /**
     * Each static setter writes one field with no null check and can also be called alone to set a
     * single dependency.
     */
    public static void injectMGetProfilePresenter(
            UsePontaPointFragment instance, ProfilePresenter mGetProfilePresenter) {
        instance.mGetProfilePresenter = mGetProfilePresenter;
    }

    public static void injectMKoruliAdPresenter(
            UsePontaPointFragment instance, KoruliAdPresenter mKoruliAdPresenter) {
        instance.mKoruliAdPresenter = mKoruliAdPresenter;
    }

    public static void injectMOperationLog(
            UsePontaPointFragment instance, ScreenOperationLogger mOperationLog) {
        instance.mOperationLog = mOperationLog;
    }

    public static void injectMPresenter(UsePontaPointFragment instance, Presenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
