package jp.zenrador.myponta.presentation.activity;

import J4.a_2;

import K4.e_2;

import L4.f;

import dagger.android.support.b_2;

import app.presenter.NotificationIntentHandler;
import app.presenter.ResearchDataSource;

public final class MainActivity_MembersInjector implements a_2<MainActivity> {

  private final f <e_2<Object>> androidInjectorProvider;

  private final f <ResearchDataSource> mPresenterProvider;

  private final f <NotificationIntentHandler> mPresenterProvider2;

  public MainActivity_MembersInjector(
      f<e_2<Object>> androidInjectorProvider,
      f<ResearchDataSource> mPresenterProvider,
      f<NotificationIntentHandler> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static a_2<MainActivity> create(
      f<e_2<Object>> androidInjectorProvider,
      f<ResearchDataSource> mPresenterProvider,
      f<NotificationIntentHandler> mPresenterProvider2) {
    return
        new MainActivity_MembersInjector(
            androidInjectorProvider, mPresenterProvider, mPresenterProvider2);}

  @Override
  public void injectMembers(MainActivity instance) {
    // Members are set in order: the Android injector, then BaseActivity's mPresenter, then
    // MainActivity's own mPresenter.
    b_2.a(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * This sets the subclass field, separate from the ResearchDataSource one set through
   * BaseActivity_MembersInjector. It relies on mPresenter being package-private.
   */
  public static void injectMPresenter(MainActivity instance, NotificationIntentHandler mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
