package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.CouponBonusPointPresenter;
import app.presenter.BasePresenter;

/**
 * Base-class fields are injected first, then this class's own mPresenter and mScreenLog. These
 * share names with the base fields, so two providers of each kind are kept.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponBonusPointListFragment_MembersInjector implements a_2<CouponBonusPointListFragment> {
  private final f<e_2<Object>> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<CouponBonusPointPresenter> mPresenterProvider2;

  private final f<ScreenViewLogger> mScreenLogProvider2;

  public CouponBonusPointListFragment_MembersInjector(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<CouponBonusPointPresenter> mPresenterProvider2,
      f<ScreenViewLogger> mScreenLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mScreenLogProvider2 = mScreenLogProvider2;
  }

  public static a_2<CouponBonusPointListFragment> create(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<CouponBonusPointPresenter> mPresenterProvider2,
      f<ScreenViewLogger> mScreenLogProvider2) {
    return new CouponBonusPointListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mScreenLogProvider2);
  }

  @Override
  public void injectMembers(CouponBonusPointListFragment instance) {
    // onCreate reads mPresenter, so injection must finish before it runs.
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
  }

  // Writes the field directly, so mPresenter must stay non-private.
  public static void injectMPresenter(CouponBonusPointListFragment instance,
      CouponBonusPointPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(CouponBonusPointListFragment instance,
      ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
