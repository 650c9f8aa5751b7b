package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.CouponDetailPresenter;
import app.presenter.BasePresenter;

/**
 * Injects the base fields, then CouponDetailFragment's own mCouponPresenter, mScreenLog and
 * mOperationLog, in that order.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponDetailFragment_MembersInjector implements a_2<CouponDetailFragment> {
  private final f<e_2<Object>> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<CouponDetailPresenter> mCouponPresenterProvider;

  // Provider for the subclass's own mScreenLog, which shares its name with the base field. Each
  // field gets its own get() call.
  private final f<ScreenViewLogger> mScreenLogProvider2;

  private final f<ScreenOperationLogger> mOperationLogProvider;

  public CouponDetailFragment_MembersInjector(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<CouponDetailPresenter> mCouponPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider2,
      f<ScreenOperationLogger> mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mCouponPresenterProvider = mCouponPresenterProvider;
    this.mScreenLogProvider2 = mScreenLogProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  public static a_2<CouponDetailFragment> create(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<CouponDetailPresenter> mCouponPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider2,
      f<ScreenOperationLogger> mOperationLogProvider) {
    return new CouponDetailFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mCouponPresenterProvider, mScreenLogProvider2, mOperationLogProvider);
  }

  @Override
  public void injectMembers(CouponDetailFragment instance) {
    // Base fields are set before the subclass fields, so the subclass mScreenLog is written last
    // of the two loggers.
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMCouponPresenter(instance, mCouponPresenterProvider.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
    injectMOperationLog(instance, mOperationLogProvider.get());
  }

  // The static injectors write fields directly, so mCouponPresenter, mScreenLog and mOperationLog
  // must stay non-private.
  public static void injectMCouponPresenter(CouponDetailFragment instance,
      CouponDetailPresenter mCouponPresenter) {
    instance.mCouponPresenter = mCouponPresenter;
  }

  public static void injectMScreenLog(CouponDetailFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }

  public static void injectMOperationLog(CouponDetailFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }
}
