/*
 * Fills CouponTrialFragment's injected fields from six providers. injectMembers takes one object
 * from each provider per call, in a fixed order: the Android injector, then the base presenter and
 * screen logger through BaseFragment_MembersInjector, then the trial presenter, the coupon
 * presenter and a second screen logger. The last three go straight into package-private fields of
 * CouponTrialFragment, which the static setters can reach because they share its package.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BaseCouponPresenter;
import app.presenter.BasePresenter;
import app.presenter.CouponListPresenter2;

public final class CouponTrialFragment_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  private final Provider mCouponTrialPresenterProvider;

  private final Provider mCouponPresenterProvider;

  /**
   * Separate from mScreenLogProvider: that one feeds the base fragment's logger, and this one
   * feeds CouponTrialFragment.mScreenLog.
   */
  private final Provider mScreenLogProvider2;

  public CouponTrialFragment_MembersInjector(Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mCouponTrialPresenterProvider,
      Provider mCouponPresenterProvider,
      Provider mScreenLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mCouponTrialPresenterProvider = mCouponTrialPresenterProvider;
    this.mCouponPresenterProvider = mCouponPresenterProvider;
    this.mScreenLogProvider2 = mScreenLogProvider2;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mCouponTrialPresenterProvider,
      Provider mCouponPresenterProvider,
      Provider mScreenLogProvider2) {
    return new CouponTrialFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mCouponTrialPresenterProvider, mCouponPresenterProvider, mScreenLogProvider2);
  }

  /**
   * The providers are raw, so a wrong type surfaces as a ClassCastException in the overload below.
   */
  public void injectMembers(Object instance) {
    injectMembers((CouponTrialFragment) instance);
  }

  /**
   * Runs the base class injections first, so base fields are set before this class's own fields.
   */
  public void injectMembers(CouponTrialFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMCouponTrialPresenter(instance, (CouponListPresenter2) mCouponTrialPresenterProvider.get());
    injectMCouponPresenter(instance, (BaseCouponPresenter) mCouponPresenterProvider.get());
    injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider2.get());
  }

  /**
   * Direct assignment with no null check; onCreateView relies on this field being set.
   */
  public static void injectMCouponPresenter(CouponTrialFragment instance,
      BaseCouponPresenter mCouponPresenter) {
    instance.mCouponPresenter = mCouponPresenter;
  }

  public static void injectMCouponTrialPresenter(CouponTrialFragment instance,
      CouponListPresenter2 mCouponTrialPresenter) {
    instance.mCouponTrialPresenter = mCouponTrialPresenter;
  }

  public static void injectMScreenLog(CouponTrialFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
