package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.PurchaseOcrPresenter;
import app.presenter.BasePresenter;

/**
 * Fills the fragment's injected fields. The BaseFragment fields are filled first, then this
 * class's own PurchaseOcrPresenter.
 */
public final class PurchaseCameraFragment_MembersInjector implements a_2<PurchaseCameraFragment> {
  private final f<e_2<Object>> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<PurchaseOcrPresenter> mPresenterProvider2;

  public PurchaseCameraFragment_MembersInjector(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider, f<ScreenViewLogger> mScreenLogProvider,
      f<PurchaseOcrPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static a_2<PurchaseCameraFragment> create(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider, f<ScreenViewLogger> mScreenLogProvider,
      f<PurchaseOcrPresenter> mPresenterProvider2) {
    return new PurchaseCameraFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(PurchaseCameraFragment instance) {
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    // This fills BaseFragment's presenter. The PurchaseOcrPresenter goes into this class's own
    // mPresenter field, which the fragment's code calls.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Writes the field directly, so mPresenter must stay non-private.
   */
  public static void injectMPresenter(PurchaseCameraFragment instance,
      PurchaseOcrPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
