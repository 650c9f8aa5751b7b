package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.RankMyselfPresenter;
import app.presenter.BasePresenter;

public final class RankMyselfFragment_MembersInjector implements a_2<RankMyselfFragment> {
  private final f<e_2> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<RankMyselfPresenter> mPresenterProvider2;

  public RankMyselfFragment_MembersInjector(
      f<e_2> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<RankMyselfPresenter> mPresenterProvider2) {
    // Each provider is kept and read only when members are injected, not at construction.
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static a_2<RankMyselfFragment> create(
      f<e_2> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<RankMyselfPresenter> mPresenterProvider2) {
    return new RankMyselfFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(RankMyselfFragment instance) {
    // Base class members are injected first, then this class's own presenter field, which is
    // separate from the base presenter.
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(RankMyselfFragment instance,
      RankMyselfPresenter mPresenter) {
    // Assigned directly, so the field must stay non-private.
    instance.mPresenter = mPresenter;
  }
}
