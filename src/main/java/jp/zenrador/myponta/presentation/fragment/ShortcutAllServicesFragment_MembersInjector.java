/*
 * Dagger members injector for ShortcutAllServicesFragment. It keeps five providers and, on
 * injectMembers, takes one value from each. It first fills the Android injector and BaseFragment's
 * presenter and screen log through their own injectors, then this fragment's mPresenter and
 * mOperationLog.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.BasePresenter;
import app.presenter.CommonJsonUseCase;

/**
 * Every provider has the same type Provider, so the constructor and create accept swapped arguments. A
 * mix-up only fails at runtime when a cast in injectMembers throws ClassCastException.
 */
public final class ShortcutAllServicesFragment_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  /**
   * Supplies BaseFragment's BasePresenter field, not the fragment's own presenter.
   */
  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  /**
   * Supplies the CommonJsonUseCase for the fragment's own mPresenter. That field hides
   * BaseFragment's field of the same name, so each has its own provider.
   */
  private final Provider mPresenterProvider2;

  private final Provider mOperationLogProvider;

  public ShortcutAllServicesFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mPresenterProvider2,
      Provider mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mPresenterProvider2,
      Provider mOperationLogProvider) {
    return new ShortcutAllServicesFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);
  }

  public void injectMembers(Object instance) {
    // Entry point for callers that only hold the raw MembersInjector type. The cast decides which
    // overload runs.
    injectMembers((ShortcutAllServicesFragment) instance);
  }

  public void injectMembers(ShortcutAllServicesFragment instance) {
    // Base-class fields are written first and the subclass's own fields last.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (CommonJsonUseCase) mPresenterProvider2.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
  }

  public static void injectMPresenter(ShortcutAllServicesFragment instance,
      CommonJsonUseCase mPresenter) {
    // Assigns the package-private field directly, which only works from the fragment's own
    // package.
    instance.mPresenter = mPresenter;
  }

  public static void injectMOperationLog(ShortcutAllServicesFragment instance,
      ScreenOperationLogger mOperationLog) {
    // This logger records the category and position of each tapped shortcut.
    instance.mOperationLog = mOperationLog;
  }
}
