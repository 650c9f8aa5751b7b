package jp.zenrador.myponta.presentation.activity;

import J4.a_2;

import K4.e_2;

import L4.f;

import dagger.android.support.b_2;

import app.presenter.ResearchDataSource;

/**
 * Fills BaseActivity's two injected fields, fetching each from its provider once per injection.
 */
public final class BaseActivity_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  public BaseActivity_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static a_2 create(
      f androidInjectorProvider,
      f mPresenterProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Any instance that is not a BaseActivity fails this cast.
    injectMembers((BaseActivity) instance);
  }

  public void injectMembers(BaseActivity instance) {
    // The android injector is set before the presenter.
    b_2.a(instance, (e_2) androidInjectorProvider.get());
    injectMPresenter(instance, (ResearchDataSource) mPresenterProvider.get());
  }

  public static void injectMPresenter(
      BaseActivity instance, ResearchDataSource mPresenter) {
    // Assigns the package-private field directly, which is why this class shares BaseActivity's
    // package.
    instance.mPresenter = mPresenter;
  }
}
