package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import presenter.BasePresenter;
import presenter.PontaCardRegisterPresenter;

/**
 * Fills the fragment's injected fields. Base-class members are set first, then the presenter and
 * logger declared in PontaCardRegisterFragment.
 */
public final class PontaCardRegisterFragment_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mScreenLogProvider;

  private final f fragmentPresenterProvider;

  private final f fragmentScreenLogProvider;

  public PontaCardRegisterFragment_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider, f mScreenLogProvider,
      f fragmentPresenterProvider,
      f fragmentScreenLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.fragmentPresenterProvider = fragmentPresenterProvider;
    this.fragmentScreenLogProvider = fragmentScreenLogProvider;
  }

  public static a_2 create(
      f androidInjectorProvider,
      f mPresenterProvider, f mScreenLogProvider,
      f fragmentPresenterProvider,
      f fragmentScreenLogProvider) {
    return new PontaCardRegisterFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, fragmentPresenterProvider, fragmentScreenLogProvider);
  }

  public void injectMembers(Object instance) {
    // Any instance that is not a PontaCardRegisterFragment fails here with ClassCastException.
    injectMembers((PontaCardRegisterFragment) instance);
  }

  public void injectMembers(PontaCardRegisterFragment instance) {
    dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    // The provider must supply a PontaCardRegisterPresenter, or the cast throws
    // ClassCastException. The base-class calls above run first.
    injectMPresenter(instance, (PontaCardRegisterPresenter) fragmentPresenterProvider.get());
    injectMScreenLog(instance, (ScreenViewLogger) fragmentScreenLogProvider.get());
  }

  public static void injectMPresenter(PontaCardRegisterFragment instance,
      PontaCardRegisterPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(PontaCardRegisterFragment instance,
      ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
