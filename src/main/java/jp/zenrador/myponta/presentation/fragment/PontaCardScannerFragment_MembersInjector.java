package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import presenter.BasePresenter;
import app.presenter.CardScannerPresenter;

/**
 * Fills the fragment's injected fields. Base-class members are set first, then the presenter and
 * logger declared in PontaCardScannerFragment.
 */
public final class PontaCardScannerFragment_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mScreenLogProvider;

  private final f fragmentPresenterProvider;

  private final f fragmentScreenLogProvider;

  public PontaCardScannerFragment_MembersInjector(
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
    return new PontaCardScannerFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, fragmentPresenterProvider, fragmentScreenLogProvider);
  }

  public void injectMembers(Object instance) {
    // Any instance that is not a PontaCardScannerFragment fails here with ClassCastException.
    injectMembers((PontaCardScannerFragment) instance);
  }

  public void injectMembers(PontaCardScannerFragment instance) {
    dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    // The provider must supply a CardScannerPresenter, or the cast throws ClassCastException. The
    // base-class calls above run first.
    injectMPresenter(instance, (CardScannerPresenter) fragmentPresenterProvider.get());
    injectMScreenLog(instance, (ScreenViewLogger) fragmentScreenLogProvider.get());
  }

  public static void injectMPresenter(PontaCardScannerFragment instance,
      CardScannerPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(PontaCardScannerFragment instance,
      ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
