package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import K4.e_2;

import L4.f;

import app.presenter.BasePresenter;
import app.presenter.PointPresenter;

/**
 * Fills PurchaseInputResultFragment's package-private fields, so this class must stay in the same
 * package.
 */
public final class PurchaseInputResultFragment_MembersInjector implements MembersInjector<PurchaseInputResultFragment> {
  private final f<e_2<Object>> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<PointPresenter> mPresenterProvider2;

  public PurchaseInputResultFragment_MembersInjector(f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider, f<ScreenViewLogger> mScreenLogProvider,
      f<PointPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<PurchaseInputResultFragment> create(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider, f<ScreenViewLogger> mScreenLogProvider,
      f<PointPresenter> mPresenterProvider2) {
    return new PurchaseInputResultFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);  }

  /**
   * The base-class injector sets the BasePresenter and the screen logger. This class then sets the
   * fragment's own PointPresenter field, and each provider's get() runs on every injection.
   */
  @Override
  public void injectMembers(PurchaseInputResultFragment instance) {
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(PurchaseInputResultFragment instance,
      PointPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
