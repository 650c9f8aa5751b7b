/*
 * A Dagger MembersInjector that fills the fields of PontaStatusSelectFragment after construction.
 * injectMembers sets the Android injector first, then the BaseFragment presenter and screen
 * logger, then the fragment's own PidLinkPresenter, each taken fresh from its provider. Two
 * providers exist for fields named mPresenter: mPresenterProvider serves the one declared in
 * BaseFragment, and mPresenterProvider2 serves the one declared in the subclass.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.PidLinkPresenter;
import app.presenter.BasePresenter;

public final class PontaStatusSelectFragment_MembersInjector implements MembersInjector<PontaStatusSelectFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the BasePresenter for the field of the same name in BaseFragment, not the subclass
   * field.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Supplies the PidLinkPresenter that the fragment uses for all of its screen logic.
   */
  private final Provider<PidLinkPresenter> mPresenterProvider2;

  public PontaStatusSelectFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PidLinkPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  /**
   * Factory taking the same four providers in the same order as the constructor.
   */
  public static MembersInjector<PontaStatusSelectFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PidLinkPresenter> mPresenterProvider2) {
    return new PontaStatusSelectFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(PontaStatusSelectFragment instance) {
    // The base-class fields are set before the subclass presenter, following the class hierarchy
    // from the top down.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Calling get() here means the provider's scope decides whether fragments share a presenter
    // instance.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Writes the package-private field directly, which is why this class lives in the fragment's
   * package.
   */
  public static void injectMPresenter(PontaStatusSelectFragment instance, PidLinkPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
