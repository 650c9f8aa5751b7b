/*
 * Fills a CouponTabFragment's injected fields from providers. The Android injector and the
 * base-level presenter and screen logger are set through the base injectors first. After them come
 * this class's own UserStatePresenter and ScreenViewLogger fields. The two presenter providers
 * differ in type, and the two logger providers are separate instances.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Provider;

import app.presenter.UserStatePresenter;
import app.presenter.BasePresenter;

public final class CouponTabFragment_MembersInjector implements MembersInjector<CouponTabFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<UserStatePresenter> mPresenterProvider2;

  private final Provider<ScreenViewLogger> mScreenLogProvider2;

  /**
   * Each provider is only stored here; get() is called for each of them once per injectMembers
   * call.
   */
  public CouponTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<UserStatePresenter> mPresenterProvider2,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mScreenLogProvider2 = mScreenLogProvider2;
  }

  public static MembersInjector<CouponTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<UserStatePresenter> mPresenterProvider2,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    return new CouponTabFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mScreenLogProvider2);
  }

  @Override
  public void injectMembers(CouponTabFragment instance) {
    // The order matters: the base fields are filled before the subclass fields of the same names,
    // so each of the two field sets gets its own provider's value.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
  }

  /**
   * Sets the field declared in CouponTabFragment, not the base-level presenter field.
   */
  public static void injectMPresenter(CouponTabFragment instance, UserStatePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(CouponTabFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
