/*
 * Fills the injected fields of TemporaryMemberActivity from five providers. injectMembers first
 * sets the base classes' fields: the Android injector, the base activity's ResearchDataSource
 * presenter and the drawer activity's logger. It then sets this activity's own mPresenter and
 * mOperationLog through the two static helpers. The providers are untyped, so each value is cast
 * on get, and a provider that yields another type fails with ClassCastException.
 */
package jp.zenrador.myponta.presentation.activity;

import analytics.ScreenOperationLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import app.presenter.HomeScreenPresenter;
import app.presenter.ResearchDataSource;

public final class TemporaryMemberActivity_MembersInjector implements MembersInjector<TemporaryMemberActivity> {
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mOperationLogProvider;

  /**
   * The second presenter and logger providers feed this class's own fields, which are separate
   * from the base-class ones above.
   */
  private final Provider mPresenterProvider2;

  private final Provider mOperationLogProvider2;

  public TemporaryMemberActivity_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mOperationLogProvider,
      Provider mPresenterProvider2,
      Provider mOperationLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider2 = mOperationLogProvider2;
  }

  public static MembersInjector<TemporaryMemberActivity> create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mOperationLogProvider,
      Provider mPresenterProvider2,
      Provider mOperationLogProvider2) {
    return new TemporaryMemberActivity_MembersInjector(androidInjectorProvider, mPresenterProvider, mOperationLogProvider, mPresenterProvider2, mOperationLogProvider2);
  }

  @Override
  public void injectMembers(TemporaryMemberActivity instance) {
    // Base-class fields are filled before subclass ones, from the top of the hierarchy down.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMPresenter(instance, (ResearchDataSource) mPresenterProvider.get());
    BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
    injectMPresenter(instance, (HomeScreenPresenter) mPresenterProvider2.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider2.get());
  }

  /**
   * Static helpers that set the package-private fields directly.
   */
  public static void injectMOperationLog(TemporaryMemberActivity instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  public static void injectMPresenter(TemporaryMemberActivity instance,
      HomeScreenPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
