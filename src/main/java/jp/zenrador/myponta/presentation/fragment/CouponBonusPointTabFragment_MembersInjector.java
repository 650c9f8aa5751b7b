/*
 * Fills in CouponBonusPointTabFragment's dependencies from Dagger providers. The order is: Android
 * injector, then the base presenter and screen logger through BaseFragment_MembersInjector, then
 * the tab presenter. Unlike the list fragment's injector, this one has no second screen logger,
 * because the tab fragment declares no mScreenLog; the mScreenLog its onError uses is inherited.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.CouponBonusPointTabPresenter;
import app.presenter.BasePresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponBonusPointTabFragment_MembersInjector implements MembersInjector<CouponBonusPointTabFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  // Supplies the CouponBonusPointTabPresenter for the subclass field. mPresenterProvider feeds the
  // base BasePresenter field.
  private final Provider<CouponBonusPointTabPresenter> mPresenterProvider2;

  public CouponBonusPointTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponBonusPointTabPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  // Static factory that builds the same injector as the constructor.
  public static MembersInjector<CouponBonusPointTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponBonusPointTabPresenter> mPresenterProvider2) {
    return new CouponBonusPointTabFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  // Base fields are set first, and the subclass presenter last. Each provider's get is called once
  // per call.
  @Override
  public void injectMembers(CouponBonusPointTabFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  // Writes the package-private field directly, which needs access from the same package.
  public static void injectMPresenter(CouponBonusPointTabFragment instance,
      CouponBonusPointTabPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
