/*
 * A Dagger MembersInjector that fills OlaLoginTopFragment's fields from four providers.
 * injectMembers sets the base-class fields first, the Android injector and BaseFragment's
 * presenter and screen logger, then this fragment's LoginTopPresenter. Each get() result is cast
 * to the expected type, so a mismatched provider fails with a ClassCastException at injection.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.LoginTopPresenter;
import app.presenter.BasePresenter;

public final class OlaLoginTopFragment_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  private final Provider mLoginTopPresenterProvider;

  public OlaLoginTopFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mLoginTopPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mLoginTopPresenterProvider = mLoginTopPresenterProvider;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mLoginTopPresenterProvider) {
    return new OlaLoginTopFragment_MembersInjector(
        androidInjectorProvider,
        mPresenterProvider,
        mScreenLogProvider,
        mLoginTopPresenterProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((OlaLoginTopFragment) instance);
  }

  public void injectMembers(OlaLoginTopFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    // BaseFragment's BasePresenter comes from mPresenterProvider, while the fragment's own
    // LoginTopPresenter field comes from mLoginTopPresenterProvider.
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (LoginTopPresenter) mLoginTopPresenterProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class has to stay in the fragment's
   * package.
   */
  public static void injectMPresenter(
      OlaLoginTopFragment instance, LoginTopPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
