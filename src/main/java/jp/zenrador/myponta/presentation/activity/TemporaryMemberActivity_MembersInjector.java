package jp.zenrador.myponta.presentation.activity;

import analytics.ScreenOperationLogger;

import dagger.MembersInjector;

import K4.e_2;

import L4.f;

import dagger.android.support.b_2;

import app.presenter.HomeScreenPresenter;
import app.presenter.ResearchDataSource;

/**
 * Base class and subclass each declare a presenter and an operation log, so each needs its own
 * provider.
 */
public final class TemporaryMemberActivity_MembersInjector implements MembersInjector<TemporaryMemberActivity> {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mOperationLogProvider;

  private final f mPresenterProvider2;

  private final f mOperationLogProvider2;

  public TemporaryMemberActivity_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mOperationLogProvider,
      f mPresenterProvider2,
      f mOperationLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider2 = mOperationLogProvider2;
  }

  public static MembersInjector<TemporaryMemberActivity> create(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mOperationLogProvider,
      f mPresenterProvider2,
      f mOperationLogProvider2) {
    return new TemporaryMemberActivity_MembersInjector(androidInjectorProvider, mPresenterProvider, mOperationLogProvider, mPresenterProvider2, mOperationLogProvider2);
  }

  @Override
  public void injectMembers(TemporaryMemberActivity instance) {
    // Base class members are set first, then this class's own fields.
    b_2.a(instance, (e_2) androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMPresenter(instance, (ResearchDataSource) mPresenterProvider.get());
    BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
    // Cast to HomeScreenPresenter. The base field above receives a ResearchDataSource.
    injectMPresenter(instance, (HomeScreenPresenter) mPresenterProvider2.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider2.get());
  }

  public static void injectMOperationLog(TemporaryMemberActivity instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  public static void injectMPresenter(TemporaryMemberActivity instance,
      HomeScreenPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
