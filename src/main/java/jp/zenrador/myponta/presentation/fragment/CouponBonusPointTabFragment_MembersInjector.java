package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.CouponBonusPointTabPresenter;
import app.presenter.BasePresenter;

/**
 * Base-class fields are injected first, then the subclass's own mPresenter. This class has no
 * ScreenViewLogger field of its own, so its logger comes only through the base injection.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponBonusPointTabFragment_MembersInjector implements a_2<CouponBonusPointTabFragment> {
  private final f<e_2<Object>> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<CouponBonusPointTabPresenter> mPresenterProvider2;

  public CouponBonusPointTabFragment_MembersInjector(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<CouponBonusPointTabPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static a_2<CouponBonusPointTabFragment> create(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<CouponBonusPointTabPresenter> mPresenterProvider2) {
    return new CouponBonusPointTabFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(CouponBonusPointTabFragment instance) {
    // onCreate and onCreateView use mPresenter, so this must run before them. The base presenter
    // and this class's presenter are separate fields.
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  // Writes the field directly, so mPresenter must stay non-private.
  public static void injectMPresenter(CouponBonusPointTabFragment instance,
      CouponBonusPointTabPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
