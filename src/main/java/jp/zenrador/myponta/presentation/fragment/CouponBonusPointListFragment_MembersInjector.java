/*
 * Fills in CouponBonusPointListFragment's dependencies from Dagger providers. injectMembers sets
 * the Android injector first, then the base fragment's presenter and screen logger through
 * BaseFragment_MembersInjector, and then this fragment's own mPresenter and mScreenLog. Because
 * the fragment declares its own fields with those names, two fields named mPresenter and two named
 * mScreenLog exist, and each one has its own provider.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.CouponBonusPointPresenter;
import app.presenter.BasePresenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponBonusPointListFragment_MembersInjector implements MembersInjector<CouponBonusPointListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  // Supplies the CouponBonusPointPresenter for the subclass field. mPresenterProvider feeds the
  // BasePresenter field that the base injector sets.
  private final Provider<CouponBonusPointPresenter> mPresenterProvider2;

  // Supplies the fragment's own mScreenLog, which is separate from the base field filled from
  // mScreenLogProvider.
  private final Provider<ScreenViewLogger> mScreenLogProvider2;

  public CouponBonusPointListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponBonusPointPresenter> mPresenterProvider2,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mScreenLogProvider2 = mScreenLogProvider2;
  }

  // Static factory that builds the same injector as the constructor.
  public static MembersInjector<CouponBonusPointListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<CouponBonusPointPresenter> mPresenterProvider2,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    return new CouponBonusPointListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mScreenLogProvider2);
  }

  // Base fields are filled before subclass fields. Each provider's get is called once per
  // injection.
  @Override
  public void injectMembers(CouponBonusPointListFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
  }

  // Writes the package-private field directly, so this method only works from the fragment's
  // package.
  public static void injectMPresenter(CouponBonusPointListFragment instance,
      CouponBonusPointPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(CouponBonusPointListFragment instance,
      ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
