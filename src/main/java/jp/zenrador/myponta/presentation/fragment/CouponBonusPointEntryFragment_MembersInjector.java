/*
 * Fills the dependencies of a CouponBonusPointEntryFragment for Dagger's MembersInjector contract.
 * injectMembers sets the Android injector, then BaseFragment's presenter and screen-view logger,
 * then the fragment's own CouponBonusPointEntryPresenter and operation logger, reading each
 * through its Provider.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.CouponBonusPointEntryPresenter;

public final class CouponBonusPointEntryFragment_MembersInjector implements MembersInjector {
   private final Provider androidInjectorProvider;
   private final Provider mOperationLogProvider;
   private final Provider mPresenterProvider;
   private final Provider mPresenterProvider2;
   private final Provider mScreenLogProvider;

   /**
    * mPresenterProvider targets BaseFragment's presenter field and mPresenterProvider2 the
    * fragment's own mPresenter. The constructor and create take the providers in this order, which
    * differs from the field declarations.
    */
   public CouponBonusPointEntryFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2, Provider mOperationLogProvider) {
      this.androidInjectorProvider = androidInjectorProvider;
      this.mPresenterProvider = mPresenterProvider;
      this.mScreenLogProvider = mScreenLogProvider;
      this.mPresenterProvider2 = mPresenterProvider2;
      this.mOperationLogProvider = mOperationLogProvider;
   }

   public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2, Provider mOperationLogProvider) {
      return new CouponBonusPointEntryFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);
   }

   public static void injectMOperationLog(CouponBonusPointEntryFragment fragment, ScreenOperationLogger mOperationLog) {
      fragment.mOperationLog = mOperationLog;
   }

   /**
    * Writes the subclass mPresenter, which is a different field from the BaseFragment field of the
    * same name.
    */
   public static void injectMPresenter(CouponBonusPointEntryFragment fragment, CouponBonusPointEntryPresenter mPresenter) {
      fragment.mPresenter = mPresenter;
   }

   public void injectMembers(Object instance) {
      this.injectMembers((CouponBonusPointEntryFragment)instance);
   }

   /**
    * Each cast assumes the Provider yields that type; a mismatched binding fails here with a
    * ClassCastException.
    */
   public void injectMembers(CouponBonusPointEntryFragment fragment) {
      DaggerFragment_MembersInjector.injectAndroidInjector(fragment, (DispatchingAndroidInjector)this.androidInjectorProvider.get());
      BaseFragment_MembersInjector.injectMPresenter(fragment, (BasePresenter)this.mPresenterProvider.get());
      BaseFragment_MembersInjector.injectMScreenLog(fragment, (ScreenViewLogger)this.mScreenLogProvider.get());
      injectMPresenter(fragment, (CouponBonusPointEntryPresenter)this.mPresenterProvider2.get());
      injectMOperationLog(fragment, (ScreenOperationLogger)this.mOperationLogProvider.get());
   }
}
