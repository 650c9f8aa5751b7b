/*
 * Fills the dependencies of a CouponAvailableListFragment for Dagger's MembersInjector contract.
 * injectMembers first sets the Android injector and the presenter and screen-view logger declared
 * on BaseFragment. It then sets the fragment's own coupon presenter, operation logger and
 * screen-view logger, reading each one through its Provider's get.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.CouponAvailablePresenter;

public final class CouponAvailableListFragment_MembersInjector implements MembersInjector {
   private final Provider androidInjectorProvider;
   private final Provider mCouponPresenterProvider;
   private final Provider mOperationLogProvider;
   private final Provider mPresenterProvider;
   private final Provider mScreenLogProvider;
   private final Provider mScreenLogProvider2;

   /**
    * Providers come in the order of base-class fields first and subclass fields after. The two
    * screen-log providers target different fields, BaseFragment's mScreenLog and the fragment's
    * own, so they must not be swapped.
    */
   public CouponAvailableListFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mCouponPresenterProvider, Provider mOperationLogProvider, Provider mScreenLogProvider2) {
      this.androidInjectorProvider = androidInjectorProvider;
      this.mPresenterProvider = mPresenterProvider;
      this.mScreenLogProvider = mScreenLogProvider;
      this.mCouponPresenterProvider = mCouponPresenterProvider;
      this.mOperationLogProvider = mOperationLogProvider;
      this.mScreenLogProvider2 = mScreenLogProvider2;
   }

   public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mCouponPresenterProvider, Provider mOperationLogProvider, Provider mScreenLogProvider2) {
      return new CouponAvailableListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mCouponPresenterProvider, mOperationLogProvider, mScreenLogProvider2);
   }

   public static void injectMCouponPresenter(CouponAvailableListFragment fragment, CouponAvailablePresenter mCouponPresenter) {
      fragment.mCouponPresenter = mCouponPresenter;
   }

   public static void injectMOperationLog(CouponAvailableListFragment fragment, ScreenOperationLogger mOperationLog) {
      fragment.mOperationLog = mOperationLog;
   }

   /**
    * Writes the fragment's own mScreenLog, a separate field from the one set through
    * BaseFragment_MembersInjector.
    */
   public static void injectMScreenLog(CouponAvailableListFragment fragment, ScreenViewLogger mScreenLog) {
      fragment.mScreenLog = mScreenLog;
   }

   public void injectMembers(Object instance) {
      this.injectMembers((CouponAvailableListFragment)instance);
   }

   /**
    * Each cast assumes the Provider yields that type; a mismatched binding fails here with a
    * ClassCastException.
    */
   public void injectMembers(CouponAvailableListFragment fragment) {
      DaggerFragment_MembersInjector.injectAndroidInjector(fragment, (DispatchingAndroidInjector)this.androidInjectorProvider.get());
      BaseFragment_MembersInjector.injectMPresenter(fragment, (BasePresenter)this.mPresenterProvider.get());
      BaseFragment_MembersInjector.injectMScreenLog(fragment, (ScreenViewLogger)this.mScreenLogProvider.get());
      injectMCouponPresenter(fragment, (CouponAvailablePresenter)this.mCouponPresenterProvider.get());
      injectMOperationLog(fragment, (ScreenOperationLogger)this.mOperationLogProvider.get());
      injectMScreenLog(fragment, (ScreenViewLogger)this.mScreenLogProvider2.get());
   }
}
