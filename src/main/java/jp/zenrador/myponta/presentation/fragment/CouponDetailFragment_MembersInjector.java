/*
 * Fills in CouponDetailFragment's dependencies from six Dagger providers. injectMembers first sets
 * the Android injector and the base fragment's presenter and screen logger through the shared
 * injectors. Then it sets the fragment's coupon presenter, its own screen logger and its operation
 * logger, each by writing the field directly. Two providers supply ScreenViewLogger:
 * mScreenLogProvider for the base field and mScreenLogProvider2 for the fragment's own mScreenLog.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.CouponDetailPresenter;
import app.presenter.BasePresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponDetailFragment_MembersInjector implements MembersInjector<CouponDetailFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  // Supplies mCouponPresenter, which is a separate field from the base presenter filled from
  // mPresenterProvider.
  private final Provider<CouponDetailPresenter> mCouponPresenterProvider;

  // Feeds the fragment's own mScreenLog, not the base one set from mScreenLogProvider.
  private final Provider<ScreenViewLogger> mScreenLogProvider2;

  // Supplies mOperationLog. None of the other injectors in this package use it.
  private final Provider<ScreenOperationLogger> mOperationLogProvider;

  public CouponDetailFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponDetailPresenter> mCouponPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2,
      Provider<ScreenOperationLogger> mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mCouponPresenterProvider = mCouponPresenterProvider;
    this.mScreenLogProvider2 = mScreenLogProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  // Static factory that builds the same injector as the constructor, with the arguments in the
  // same order.
  public static MembersInjector<CouponDetailFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponDetailPresenter> mCouponPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2,
      Provider<ScreenOperationLogger> mOperationLogProvider) {
    return new CouponDetailFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mCouponPresenterProvider, mScreenLogProvider2, mOperationLogProvider);
  }

  // The base fields are filled before the fragment's own, and the order of the three subclass
  // writes does not matter between them. Each provider is read once per call.
  @Override
  public void injectMembers(CouponDetailFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMCouponPresenter(instance, mCouponPresenterProvider.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
    injectMOperationLog(instance, mOperationLogProvider.get());
  }

  // Direct write to the package-private field, so callers must be in the fragment's package.
  public static void injectMCouponPresenter(CouponDetailFragment instance,
      CouponDetailPresenter mCouponPresenter) {
    instance.mCouponPresenter = mCouponPresenter;
  }

  // Sets the fragment's own screen logger, which is separate from the base field written by
  // BaseFragment_MembersInjector.
  public static void injectMScreenLog(CouponDetailFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }

  // Sets the operation logger used only by this fragment type.
  public static void injectMOperationLog(CouponDetailFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }
}
