/*
 * Fills a PontaTabDrawerActivity's injected fields from six providers. injectMembers draws one
 * value from each provider. It first sets the inherited fields through the
 * DaggerAppCompatActivity, BaseActivity and BaseTabDrawerActivity helpers. It then sets the
 * class's own screen logger, operation logger and HomeMenuPresenter through the three static
 * helpers declared here.
 */
package jp.zenrador.myponta.presentation.activity;

import analytics.ScreenOperationLogger;

import analytics.ScreenViewLogger;

import app.presenter.HomeMenuPresenter;

import app.presenter.ResearchDataSource;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

public final class PontaTabDrawerActivity_MembersInjector implements MembersInjector<PontaTabDrawerActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ResearchDataSource> mPresenterProvider;

  private final Provider<ScreenOperationLogger> mOperationLogProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<ScreenOperationLogger> mTabOperationLogProvider;

  private final Provider<HomeMenuPresenter> mHomeMenuPresenterProvider;

  /**
   * Both ScreenOperationLogger providers share a type, so swapping them still compiles.
   * mOperationLogProvider feeds BaseTabDrawerActivity's field, and mTabOperationLogProvider feeds
   * this class's own.
   */
  public PontaTabDrawerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ResearchDataSource> mPresenterProvider,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<ScreenOperationLogger> mTabOperationLogProvider,
      Provider<HomeMenuPresenter> mHomeMenuPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mTabOperationLogProvider = mTabOperationLogProvider;
    this.mHomeMenuPresenterProvider = mHomeMenuPresenterProvider;
  }

  public static MembersInjector<PontaTabDrawerActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ResearchDataSource> mPresenterProvider,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<ScreenOperationLogger> mTabOperationLogProvider,
      Provider<HomeMenuPresenter> mHomeMenuPresenterProvider) {
    // Only stores the providers; none of them is asked for a value until injectMembers runs.
    return new PontaTabDrawerActivity_MembersInjector(androidInjectorProvider, mPresenterProvider, mOperationLogProvider, mScreenLogProvider, mTabOperationLogProvider, mHomeMenuPresenterProvider);
  }

  @Override
  public void injectMembers(PontaTabDrawerActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, mOperationLogProvider.get());
    injectMScreenLog(instance, mScreenLogProvider.get());
    // The local injectMOperationLog takes a PontaTabDrawerActivity, so it writes this class's
    // mOperationLog, not the field set two lines up through BaseTabDrawerActivity's helper. Each
    // provider's get() runs separately, so the two fields may receive different objects.
    injectMOperationLog(instance, mTabOperationLogProvider.get());
    // Likewise, the HomeMenuPresenter goes into PontaTabDrawerActivity.mPresenter through the
    // local helper, while the ResearchDataSource went through BaseActivity's helper of the same
    // name.
    injectMPresenter(instance, mHomeMenuPresenterProvider.get());
  }

  /**
   * Each static helper assigns the value as given, null included, with no check, and needs no
   * injector instance to be called.
   */
  public static void injectMScreenLog(PontaTabDrawerActivity instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }

  public static void injectMOperationLog(PontaTabDrawerActivity instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  public static void injectMPresenter(PontaTabDrawerActivity instance,
      HomeMenuPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
