/*
 * Dagger members injector for OlaAuthFragment: injectMembers takes one instance from each of four
 * providers and writes them in a fixed order, first the Android injector, then the base fragment's
 * presenter and screen logger, and last this fragment's own presenter. The fragment reads
 * mPresenter in onCreate, so injection must finish before then.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.OlaAuthPresenter;
import app.presenter.BasePresenter;

public final class OlaAuthFragment_MembersInjector
    implements MembersInjector<OlaAuthFragment> {
  private final Provider<DispatchingAndroidInjector> androidInjectorProvider;

  /**
   * Feeds the base class's presenter field; mPresenterProvider2 feeds OlaAuthFragment's own
   * mPresenter.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<OlaAuthPresenter> mPresenterProvider2;

  public OlaAuthFragment_MembersInjector(
      Provider<DispatchingAndroidInjector> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<OlaAuthPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<OlaAuthFragment> create(
      Provider<DispatchingAndroidInjector> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<OlaAuthPresenter> mPresenterProvider2) {
    return new OlaAuthFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(OlaAuthFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Assigns the package-private field directly, which compiles only because this injector is in
   * the fragment's package.
   */
  public static void injectMPresenter(OlaAuthFragment instance, OlaAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
