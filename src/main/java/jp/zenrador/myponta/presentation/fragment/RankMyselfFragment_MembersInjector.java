/*
 * Dagger members injector that fills RankMyselfFragment's injected fields from four providers.
 * injectMembers first sets the Android injector, then the base fragment's presenter and screen
 * logger, and finally this fragment's RankMyselfPresenter. Each provider's get is called once per
 * injection.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.RankMyselfPresenter;
import app.presenter.BasePresenter;

public final class RankMyselfFragment_MembersInjector implements MembersInjector<RankMyselfFragment> {
  private final Provider<DispatchingAndroidInjector> androidInjectorProvider;

  /**
   * Supplies the base fragment's presenter field. mPresenterProvider2 supplies the
   * RankMyselfPresenter field declared on the fragment itself.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<RankMyselfPresenter> mPresenterProvider2;

  public RankMyselfFragment_MembersInjector(
      Provider<DispatchingAndroidInjector> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<RankMyselfPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<RankMyselfFragment> create(
      Provider<DispatchingAndroidInjector> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<RankMyselfPresenter> mPresenterProvider2) {
    // Only wraps the four providers in a new injector.
    return new RankMyselfFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(RankMyselfFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Runs after the base fragment's fields are set, so the fragment's own presenter is assigned
    // last.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(RankMyselfFragment instance,
      RankMyselfPresenter mPresenter) {
    // Assigns the field directly, which requires mPresenter to be non-private and visible within
    // this package.
    instance.mPresenter = mPresenter;
  }
}
