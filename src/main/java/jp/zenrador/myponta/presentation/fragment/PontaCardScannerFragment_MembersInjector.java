/*
 * Fills a scanner fragment's injected fields in a fixed order. First comes the Android injector,
 * then the base-class presenter and screen logger, and last the fragment's own
 * CardScannerPresenter and screen logger. Each value comes from its own provider and is cast to
 * the type its setter takes.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.CardScannerPresenter;

public final class PontaCardScannerFragment_MembersInjector implements MembersInjector {
  /**
   * Five providers, in the same order as the constructor and create parameters; mixing them up
   * sends an object to the wrong cast.
   */
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  private final Provider fragmentPresenterProvider;

  private final Provider fragmentScreenLogProvider;

  public PontaCardScannerFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider, Provider mScreenLogProvider,
      Provider fragmentPresenterProvider,
      Provider fragmentScreenLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.fragmentPresenterProvider = fragmentPresenterProvider;
    this.fragmentScreenLogProvider = fragmentScreenLogProvider;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider, Provider mScreenLogProvider,
      Provider fragmentPresenterProvider,
      Provider fragmentScreenLogProvider) {
    return new PontaCardScannerFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, fragmentPresenterProvider, fragmentScreenLogProvider);
  }

  public void injectMembers(Object instance) {
    // Untyped entry point; passing anything other than this fragment fails the cast with
    // ClassCastException.
    injectMembers((PontaCardScannerFragment) instance);
  }

  public void injectMembers(PontaCardScannerFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    // If this provider does not supply a CardScannerPresenter, the cast throws ClassCastException
    // after the base-class fields are already set.
    injectMPresenter(instance, (CardScannerPresenter) fragmentPresenterProvider.get());
    injectMScreenLog(instance, (ScreenViewLogger) fragmentScreenLogProvider.get());
  }

  /**
   * Static setters write the package-private fields directly and can be called without an injector
   * instance.
   */
  public static void injectMPresenter(PontaCardScannerFragment instance,
      CardScannerPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(PontaCardScannerFragment instance,
      ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
