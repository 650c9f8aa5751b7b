package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.BasePresenter;
import app.presenter.CouponBonusPointEntryPresenter;

/**
 * Fills five members. The base presenter and this fragment's mPresenter come from separate
 * providers, and the base one is set first.
 */
public final class CouponBonusPointEntryFragment_MembersInjector implements a_2 {
   private final f androidInjectorProvider;
   private final f mOperationLogProvider;
   private final f mPresenterProvider;
   private final f mPresenterProvider2;
   private final f mScreenLogProvider;

   /**
    * The parameter order must match create and its callers. All parameters share one raw type, so
    * a swap compiles but fails with a ClassCastException in injectMembers.
    */
   public CouponBonusPointEntryFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2, f mOperationLogProvider) {
      this.androidInjectorProvider = androidInjectorProvider;
      this.mPresenterProvider = mPresenterProvider;
      this.mScreenLogProvider = mScreenLogProvider;
      this.mPresenterProvider2 = mPresenterProvider2;
      this.mOperationLogProvider = mOperationLogProvider;
   }

   public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2, f mOperationLogProvider) {
      return new CouponBonusPointEntryFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);
   }

   public static void injectMOperationLog(CouponBonusPointEntryFragment fragment, ScreenOperationLogger mOperationLog) {
      fragment.mOperationLog = mOperationLog;
   }

   public static void injectMPresenter(CouponBonusPointEntryFragment fragment, CouponBonusPointEntryPresenter mPresenter) {
      fragment.mPresenter = mPresenter;
   }

   public void injectMembers(Object instance) {
      this.injectMembers((CouponBonusPointEntryFragment)instance);
   }

   /**
    * Base-class members are set before the fragment's own presenter and operation logger.
    */
   public void injectMembers(CouponBonusPointEntryFragment fragment) {
      dagger.android.support.f.a(fragment, (e_2)this.androidInjectorProvider.get());
      BaseFragment_MembersInjector.injectMPresenter(fragment, (BasePresenter)this.mPresenterProvider.get());
      BaseFragment_MembersInjector.injectMScreenLog(fragment, (ScreenViewLogger)this.mScreenLogProvider.get());
      injectMPresenter(fragment, (CouponBonusPointEntryPresenter)this.mPresenterProvider2.get());
      injectMOperationLog(fragment, (ScreenOperationLogger)this.mOperationLogProvider.get());
   }
}
