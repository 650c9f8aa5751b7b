package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.LoginTopPresenter;
import app.presenter.BasePresenter;

/**
 * Member injector for OlaLoginTopFragment. The base fragment fields are set before the subclass
 * presenter.
 */
public final class OlaLoginTopFragment_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mScreenLogProvider;

  private final f mLoginTopPresenterProvider;

  public OlaLoginTopFragment_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mLoginTopPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mLoginTopPresenterProvider = mLoginTopPresenterProvider;
  }

  public static a_2 create(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mLoginTopPresenterProvider) {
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
    dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
    // mPresenterProvider feeds the BaseFragment presenter. mLoginTopPresenterProvider feeds this
    // class's field of the same name.
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (LoginTopPresenter) mLoginTopPresenterProvider.get());
  }

  public static void injectMPresenter(
      OlaLoginTopFragment instance, LoginTopPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
