/*
 * Dagger members injector that fills the fragment's injected fields from six providers.
 * injectMembers takes one value from each provider in a fixed order: the Android injector first,
 * then the base presenter and screen logger through the base class injectors, then this fragment's
 * own coupon presenter, screen logger and operation logger. The fragment gets two ScreenViewLogger
 * values from separate providers, one for BaseFragment's field and one for its own mScreenLog. The
 * static inject methods assign package-private fields directly, so those fields must not be made
 * private.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.CouponListPresenter;

/**
 * Raw Provider types are used, so every value is cast to its field type in injectMembers.
 */
public final class CouponReservedListFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mCouponPresenterProvider;
    /**
     * Feeds the fragment's own mScreenLog field, separate from the BaseFragment screen logger that
     * mScreenLogProvider feeds.
     */
    private final Provider mScreenLogProvider2;
    private final Provider mOperationLogProvider;

    public CouponReservedListFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mCouponPresenterProvider, Provider mScreenLogProvider2, Provider mOperationLogProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mCouponPresenterProvider = mCouponPresenterProvider;
        this.mScreenLogProvider2 = mScreenLogProvider2;
        this.mOperationLogProvider = mOperationLogProvider;
    }

    /**
     * Static factory with the same six providers, in the same order as the constructor.
     */
    public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mCouponPresenterProvider, Provider mScreenLogProvider2, Provider mOperationLogProvider) {
        return new CouponReservedListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mCouponPresenterProvider, mScreenLogProvider2, mOperationLogProvider);
    }

    public void injectMembers(Object instance) {
        // The Object overload casts the instance, so passing any other type throws
        // ClassCastException.
        injectMembers((CouponReservedListFragment) instance);
    }

    public void injectMembers(CouponReservedListFragment instance) {
        // Base class fields are filled before this fragment's own fields.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider.get());
        injectMCouponPresenter(instance, (CouponListPresenter) this.mCouponPresenterProvider.get());
        injectMScreenLog(instance, (ScreenViewLogger) this.mScreenLogProvider2.get());
        injectMOperationLog(instance, (ScreenOperationLogger) this.mOperationLogProvider.get());
    }

    public static void injectMCouponPresenter(CouponReservedListFragment instance, CouponListPresenter mCouponPresenter) {
        instance.mCouponPresenter = mCouponPresenter;
    }

    /**
     * Assigns the fragment's own mScreenLog field, not BaseFragment's.
     */
    public static void injectMScreenLog(CouponReservedListFragment instance, ScreenViewLogger mScreenLog) {
        instance.mScreenLog = mScreenLog;
    }

    public static void injectMOperationLog(CouponReservedListFragment instance, ScreenOperationLogger mOperationLog) {
        instance.mOperationLog = mOperationLog;
    }
}
