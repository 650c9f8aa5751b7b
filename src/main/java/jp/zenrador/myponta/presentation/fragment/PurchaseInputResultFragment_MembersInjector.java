/*
 * Fills the injected fields of a PurchaseInputResultFragment from four providers. injectMembers
 * first sets the Android injector for the DaggerFragment base, then the BaseFragment presenter and
 * screen view logger, and last the fragment's own PointPresenter. The static injectMPresenter
 * assigns the package-private field directly, so this class must stay in the fragment's package.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.PointPresenter;

public final class PurchaseInputResultFragment_MembersInjector implements MembersInjector<PurchaseInputResultFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Supplies the PointPresenter for the field declared in the fragment itself, separate from the
   * BasePresenter above.
   */
  private final Provider<PointPresenter> mPresenterProvider2;

  public PurchaseInputResultFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PointPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<PurchaseInputResultFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PointPresenter> mPresenterProvider2) {
    // Static factory that only forwards the four providers to the constructor.
    return new PurchaseInputResultFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);  }

  @Override
  public void injectMembers(PurchaseInputResultFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // This sets the BaseFragment presenter field; because the subclass declares its own
    // mPresenter, the call below fills a different field.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Fills the subclass PointPresenter field that all of the fragment's own methods use.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(PurchaseInputResultFragment instance,
      PointPresenter mPresenter) {
    // Writes the field directly; a null from the provider would be stored unchecked.
    instance.mPresenter = mPresenter;
  }
}
