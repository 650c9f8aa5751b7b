/*
 * A Dagger MembersInjector for PontaWebLoginCautionFragment. injectMembers fills the Android
 * injector, then the BaseFragment presenter and screen logger, then the subclass's
 * PontaWebLoginPresenter, taking each from its provider at injection time. mPresenterProvider and
 * mPresenterProvider2 feed two different fields that are both named mPresenter, one in
 * BaseFragment and one in this fragment.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.PontaWebLoginPresenter;
import app.presenter.BasePresenter;

public final class PontaWebLoginCautionFragment_MembersInjector implements MembersInjector<PontaWebLoginCautionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the BasePresenter held by BaseFragment.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Supplies the presenter that drives the caution screen's texts and navigation.
   */
  private final Provider<PontaWebLoginPresenter> mPresenterProvider2;

  public PontaWebLoginCautionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PontaWebLoginPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  /**
   * Static factory whose parameter order matches the constructor.
   */
  public static MembersInjector<PontaWebLoginCautionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PontaWebLoginPresenter> mPresenterProvider2) {
    return new PontaWebLoginCautionFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(PontaWebLoginCautionFragment instance) {
    // Fields are set in class-hierarchy order, base class before subclass.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Assigns the package-private field directly, which requires this class to share the fragment's
   * package.
   */
  public static void injectMPresenter(PontaWebLoginCautionFragment instance,
      PontaWebLoginPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
