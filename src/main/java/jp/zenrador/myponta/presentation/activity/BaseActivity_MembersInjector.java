/*
 * Dagger members injector for BaseActivity. On each injectMembers call it gets a
 * DispatchingAndroidInjector and a ResearchDataSource from its two providers. It assigns the
 * injector field inherited from DaggerAppCompatActivity first, then mPresenter.
 */
package jp.zenrador.myponta.presentation.activity;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import app.presenter.ResearchDataSource;

public final class BaseActivity_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  public BaseActivity_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // The untyped entry point casts, so passing anything other than a BaseActivity throws a
    // ClassCastException.
    injectMembers((BaseActivity) instance);
  }

  public void injectMembers(BaseActivity instance) {
    // The providers are asked again on every call, so whether instances are shared depends on how
    // those providers are scoped.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    injectMPresenter(instance, (ResearchDataSource) mPresenterProvider.get());
  }

  public static void injectMPresenter(
      BaseActivity instance, ResearchDataSource mPresenter) {
    // Direct assignment works because mPresenter is package-private and this class is in the same
    // package.
    instance.mPresenter = mPresenter;
  }
}
