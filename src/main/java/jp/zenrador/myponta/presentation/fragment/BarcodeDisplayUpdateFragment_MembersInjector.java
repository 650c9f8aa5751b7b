/*
 * Fills every injected field of BarcodeDisplayUpdateFragment from four providers. The Android
 * injector and the two BaseFragment fields are set first, and the subclass's ScreenState field
 * last. The subclass declares its own field named mPresenter, which hides the BaseFragment field
 * of the same name, so both are set separately: the base one receives a BasePresenter and the
 * subclass one a ScreenState.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Provider;

import app.presenter.ScreenState;
import app.presenter.BasePresenter;

public final class BarcodeDisplayUpdateFragment_MembersInjector implements MembersInjector<BarcodeDisplayUpdateFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<ScreenState> mPresenterProvider2;

  public BarcodeDisplayUpdateFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<ScreenState> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<BarcodeDisplayUpdateFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<ScreenState> mPresenterProvider2) {
    return new BarcodeDisplayUpdateFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(BarcodeDisplayUpdateFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Uses BaseFragment's static helpers, so the base fields are set exactly as they are for every
    // other subclass.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Each provider's get() is called once per injectMembers call; whether the fragment receives a
    // new or a shared object depends on that provider's scope.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * The parameter is typed as the subclass, so instance.mPresenter resolves to the hiding
   * ScreenState field and not to BaseFragment's field.
   */
  public static void injectMPresenter(BarcodeDisplayUpdateFragment instance, ScreenState mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
