/*
 * Sets the injected fields of GiftCodeInputFragment from four providers. injectMembers calls get
 * on each provider and fills the base fragment's members first: the Android injector, then the
 * base presenter and the screen logger. It sets the fragment's own GiftCodePresenter last. Because
 * onCreate uses mPresenter, this must finish before the fragment is created.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.GiftCodePresenter;

public final class GiftCodeInputFragment_MembersInjector
    implements MembersInjector {
  /**
   * The providers are raw types, so each value is cast at the point of use.
   */
  private final Provider androidInjectorProvider;

  private final Provider baseFragment_mPresenterProvider;

  private final Provider baseFragment_mScreenLogProvider;

  private final Provider mPresenterProvider;

  public GiftCodeInputFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider basePresenterProvider,
      Provider screenLogProvider,
      Provider mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.baseFragment_mPresenterProvider = basePresenterProvider;
    this.baseFragment_mScreenLogProvider = screenLogProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider basePresenterProvider,
      Provider screenLogProvider,
      Provider mPresenterProvider) {
    return new GiftCodeInputFragment_MembersInjector(
        androidInjectorProvider, basePresenterProvider, screenLogProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not a GiftCodeInputFragment fails here with ClassCastException.
    injectMembers((GiftCodeInputFragment) instance);
  }

  public void injectMembers(GiftCodeInputFragment instance) {
    // Each provider's get is called anew for every injection.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) baseFragment_mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) baseFragment_mScreenLogProvider.get());
    injectMPresenter(instance, (GiftCodePresenter) mPresenterProvider.get());
  }

  /**
   * Writes the package-private field directly; it is static so it can be called on its own.
   */
  public static void injectMPresenter(
      GiftCodeInputFragment instance, GiftCodePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
