/*
 * A Dagger MembersInjector for PurchaseCameraFragment. injectMembers sets the Android injector,
 * the BaseFragment presenter and screen logger, and then the subclass's PurchaseOcrPresenter,
 * taking each from its provider at injection time. Two different fields are both named mPresenter:
 * mPresenterProvider fills the BasePresenter in BaseFragment, and mPresenterProvider2 fills the
 * camera fragment's own presenter.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.PurchaseOcrPresenter;
import app.presenter.BasePresenter;

public final class PurchaseCameraFragment_MembersInjector implements MembersInjector<PurchaseCameraFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the BasePresenter field declared in BaseFragment.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Supplies the OCR presenter that the camera fragment calls throughout its lifecycle.
   */
  private final Provider<PurchaseOcrPresenter> mPresenterProvider2;

  public PurchaseCameraFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PurchaseOcrPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  /**
   * Factory taking the four providers in constructor order.
   */
  public static MembersInjector<PurchaseCameraFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PurchaseOcrPresenter> mPresenterProvider2) {
    return new PurchaseCameraFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(PurchaseCameraFragment instance) {
    // The base-class fields are filled before the subclass presenter.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Sets the package-private field directly, which is possible because this class shares the
   * fragment's package.
   */
  public static void injectMPresenter(PurchaseCameraFragment instance,
      PurchaseOcrPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
