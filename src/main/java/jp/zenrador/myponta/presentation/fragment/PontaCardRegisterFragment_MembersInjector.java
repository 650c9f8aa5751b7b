/*
 * Fills a register fragment's injected fields from five providers in a fixed order. First comes
 * the Android injector, then the base-class presenter and screen logger, and last this fragment's
 * own presenter and screen logger. Each provider's get() is called once per injectMembers call.
 * Each result is cast to the type its setter takes.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.CouponRequestHandler;

public final class PontaCardRegisterFragment_MembersInjector implements MembersInjector {
  /**
   * Providers are stored in constructor order, and create passes them in that same order. Swapping
   * two arguments would send an object to the wrong cast.
   */
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  private final Provider fragmentPresenterProvider;

  private final Provider fragmentScreenLogProvider;

  public PontaCardRegisterFragment_MembersInjector(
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
    // Static factory that only forwards to the constructor; it adds no checks of its own.
    return new PontaCardRegisterFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, fragmentPresenterProvider, fragmentScreenLogProvider);
  }

  /**
   * Untyped entry point; any object that is not this fragment fails the cast with
   * ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((PontaCardRegisterFragment) instance);
  }

  public void injectMembers(PontaCardRegisterFragment instance) {
    // The Android injector is set first, before any presenter or logger field.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    // The provider must supply a CouponRequestHandler, or the cast throws
    // ClassCastException. The base-class calls above run first.
    injectMPresenter(instance, (CouponRequestHandler) fragmentPresenterProvider.get());
    injectMScreenLog(instance, (ScreenViewLogger) fragmentScreenLogProvider.get());
  }

  /**
   * The static setter writes the package-private field directly; it can be called without an
   * injector instance.
   */
  public static void injectMPresenter(PontaCardRegisterFragment instance,
      CouponRequestHandler mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMScreenLog(PontaCardRegisterFragment instance,
      ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
