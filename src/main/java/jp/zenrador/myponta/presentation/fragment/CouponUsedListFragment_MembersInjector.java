/*
 * Dagger members injector that fills a CouponUsedListFragment after it is constructed. It holds
 * five providers. injectMembers first fills the inherited Android injector, presenter and logger
 * through the DaggerFragment and BaseFragment injectors, then sets this class's coupon presenter
 * and its own logger field. The two ScreenViewLogger providers are kept apart because one feeds
 * the base fragment's field and the other feeds this class's field.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.CouponListPresenter3;
import app.presenter.BasePresenter;

public final class CouponUsedListFragment_MembersInjector implements MembersInjector<CouponUsedListFragment> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Feeds the base fragment's presenter, which is distinct from the coupon presenter below.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  /**
   * This logger goes to the base fragment's field through BaseFragment_MembersInjector.
   */
  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<CouponListPresenter3> mCouponPresenterProvider;

  /**
   * This second logger provider feeds CouponUsedListFragment.mScreenLog only.
   */
  private final Provider<ScreenViewLogger> mScreenLogProvider2;

  public CouponUsedListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponListPresenter3> mCouponPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mCouponPresenterProvider = mCouponPresenterProvider;
    this.mScreenLogProvider2 = mScreenLogProvider2;
  }

  /**
   * The arguments must be passed in the same order as the constructor's, because the two
   * ScreenViewLogger providers share a type and a swap would not be caught at compile time.
   */
  public static MembersInjector<CouponUsedListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponListPresenter3> mCouponPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    return new CouponUsedListFragment_MembersInjector(
        androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mCouponPresenterProvider,
        mScreenLogProvider2);
  }

  @Override
  public void injectMembers(CouponUsedListFragment instance) {
    // Superclass fields are injected before subclass fields, so the fragment's own fields are set
    // last.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMCouponPresenter(instance, mCouponPresenterProvider.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
  }

  public static void injectMCouponPresenter(CouponUsedListFragment instance,
      CouponListPresenter3 mCouponPresenter) {
    // Direct field assignment, which needs the target field to be non-private and in this package.
    instance.mCouponPresenter = mCouponPresenter;
  }

  public static void injectMScreenLog(CouponUsedListFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
