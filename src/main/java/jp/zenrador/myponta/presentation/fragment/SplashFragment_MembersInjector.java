package jp.zenrador.myponta.presentation.fragment;

import J4.a_2;

import K4.e_2;

import L4.f;

import analytics.ScreenViewLogger;
import presenter.BasePresenter;
import app.presenter.SplashPresenter;

/**
 * Base fields are injected before the subclass presenter. All providers share the type f, so
 * swapping mPresenterProvider and mPresenterProvider2 compiles but throws ClassCastException at
 * injection.
 */
public final class SplashFragment_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mScreenLogProvider;

  private final f mPresenterProvider2;

  public SplashFragment_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static a_2 create(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mPresenterProvider2) {
    return new SplashFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  /**
   * Any instance other than SplashFragment throws ClassCastException here.
   */
  public void injectMembers(Object instance) {
    injectMembers((SplashFragment) instance);
  }

  public void injectMembers(SplashFragment instance) {
    dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (SplashPresenter) mPresenterProvider2.get());
  }

  public static void injectMPresenter(SplashFragment instance, SplashPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
