/*
 * Injects the three fields shared by every BaseFragment: the Android injector, through
 * DaggerFragment's injector, then the BasePresenter and the ScreenViewLogger. Subclass injectors
 * call the static injectMPresenter and injectMScreenLog here directly instead of creating this
 * class, then set their own fields afterwards.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  public BaseFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider) {
    return new BaseFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The order is injector, then presenter, then logger, and each provider is queried once per
    // call.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMScreenLog(instance, mScreenLogProvider.get());
  }

  /**
   * Writes the field declared on BaseFragment; a subclass field with the same name is left alone.
   */
  public static void injectMPresenter(BaseFragment instance, BasePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(BaseFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
