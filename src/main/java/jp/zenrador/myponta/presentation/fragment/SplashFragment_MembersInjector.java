/*
 * Dagger members injector for SplashFragment. It keeps four providers and, on injectMembers, fills
 * the Android injector, BaseFragment's presenter and screen log, and finally the fragment's own
 * SplashPresenter, one provider value each.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import analytics.ScreenViewLogger;
import app.presenter.BasePresenter;
import app.presenter.SplashPresenter;

/**
 * Base fields are injected before the subclass presenter. All providers share the type Provider, so
 * swapping mPresenterProvider and mPresenterProvider2 compiles but throws ClassCastException at
 * injection.
 */
public final class SplashFragment_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  /**
   * Supplies BaseFragment's BasePresenter field.
   */
  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  /**
   * Supplies the SplashPresenter for the fragment's own mPresenter, which hides BaseFragment's
   * field of the same name.
   */
  private final Provider mPresenterProvider2;

  public SplashFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mPresenterProvider2) {
    return new SplashFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  public void injectMembers(Object instance) {
    // Entry point for callers that only hold the raw MembersInjector type; it delegates to the
    // typed overload.
    injectMembers((SplashFragment) instance);
  }

  public void injectMembers(SplashFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    // Set last, after all base fields have been injected.
    injectMPresenter(instance, (SplashPresenter) mPresenterProvider2.get());
  }

  public static void injectMPresenter(SplashFragment instance, SplashPresenter mPresenter) {
    // Writes the package-private field directly, so this class must share the fragment's package.
    instance.mPresenter = mPresenter;
  }
}
