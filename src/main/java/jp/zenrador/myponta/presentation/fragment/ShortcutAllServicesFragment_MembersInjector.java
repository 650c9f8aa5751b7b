package jp.zenrador.myponta.presentation.fragment;

import J4.a_2;

import K4.e_2;

import L4.f;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import presenter.BasePresenter;
import app.presenter.CommonJsonUseCase;

/**
 * Every provider has the same type f, so the constructor and create accept swapped arguments. A
 * mix-up only fails at runtime when a cast in injectMembers throws ClassCastException.
 */
public final class ShortcutAllServicesFragment_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mScreenLogProvider;

  private final f mPresenterProvider2;

  private final f mOperationLogProvider;

  public ShortcutAllServicesFragment_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mPresenterProvider2,
      f mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  public static a_2 create(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mPresenterProvider2,
      f mOperationLogProvider) {
    return new ShortcutAllServicesFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);
  }

  /**
   * Any instance other than ShortcutAllServicesFragment throws ClassCastException here.
   */
  public void injectMembers(Object instance) {
    injectMembers((ShortcutAllServicesFragment) instance);
  }

  public void injectMembers(ShortcutAllServicesFragment instance) {
    // The Android injector goes first, then BaseFragment's fields, then this fragment's own
    // fields. mPresenterProvider fills the base presenter, and mPresenterProvider2 must supply a
    // CommonJsonUseCase.
    dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (CommonJsonUseCase) mPresenterProvider2.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
  }

  /**
   * Assigns the field directly, so mPresenter and mOperationLog must stay non-private and in this
   * package.
   */
  public static void injectMPresenter(ShortcutAllServicesFragment instance,
      CommonJsonUseCase mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMOperationLog(ShortcutAllServicesFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }
}
