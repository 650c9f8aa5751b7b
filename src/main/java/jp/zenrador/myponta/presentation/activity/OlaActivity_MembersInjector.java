/*
 * Fills an OlaActivity's injected fields from four providers. injectMembers draws one value from
 * each provider and passes it to the helper of the class that declares the field. It starts with
 * DaggerAppCompatActivity, then BaseActivity and BaseTabDrawerActivity, and ends with OlaActivity
 * itself.
 */
package jp.zenrador.myponta.presentation.activity;

import analytics.ScreenOperationLogger;

import app.presenter.RegistrationPresenter;

import app.presenter.ResearchDataSource;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

public final class OlaActivity_MembersInjector implements MembersInjector<OlaActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ResearchDataSource> mPresenterProvider;

  private final Provider<ScreenOperationLogger> mOperationLogProvider;

  private final Provider<RegistrationPresenter> mRegistrationPresenterProvider;

  public OlaActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ResearchDataSource> mPresenterProvider,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<RegistrationPresenter> mRegistrationPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
    this.mRegistrationPresenterProvider = mRegistrationPresenterProvider;
  }

  public static MembersInjector<OlaActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ResearchDataSource> mPresenterProvider,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<RegistrationPresenter> mRegistrationPresenterProvider) {
    // Only stores the providers; none of them is asked for a value until injectMembers runs.
    return new OlaActivity_MembersInjector(androidInjectorProvider, mPresenterProvider, mOperationLogProvider, mRegistrationPresenterProvider);
  }

  @Override
  public void injectMembers(OlaActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, mOperationLogProvider.get());
    // This is this class's own static helper, not BaseActivity's: the RegistrationPresenter goes
    // into OlaActivity.mPresenter, while the ResearchDataSource above went through BaseActivity's
    // helper of the same name.
    injectMPresenter(instance, mRegistrationPresenterProvider.get());
  }

  /**
   * Static, so code can set the field without an injector instance, as this class does with the
   * base-class helpers; it stores the value as given, null included, with no check.
   */
  public static void injectMPresenter(OlaActivity instance,
      RegistrationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
