/*
 * Fills a FirstScreenFragment's injected fields from providers. It first sets the DaggerFragment
 * and BaseFragment fields through those classes' injectors, then sets the three fields declared in
 * FirstScreenFragment. Each provider is asked for a value on every injectMembers call.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.WalkThroughPresenter;

import dagger.android.support.DaggerFragment_MembersInjector;

public final class FirstScreenFragment_MembersInjector implements MembersInjector<FirstScreenFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * A second logger provider that feeds FirstScreenFragment's own mScreenLog; mScreenLogProvider
   * feeds BaseFragment's field of the same name.
   */
  private final Provider<ScreenViewLogger> mScreenLogProvider2;

  private final Provider<WalkThroughPresenter> mFirstScreenPresenterProvider;

  private final Provider<MaintenancePresenter> mMaintenanceNoticePresenterProvider;

  /**
   * Parameter order differs from field order: the second logger provider comes last. Callers must
   * follow this signature's order, not the order in which the fields are declared.
   */
  public FirstScreenFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<WalkThroughPresenter> mFirstScreenPresenterProvider,
      Provider<MaintenancePresenter> mMaintenanceNoticePresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mFirstScreenPresenterProvider = mFirstScreenPresenterProvider;
    this.mMaintenanceNoticePresenterProvider = mMaintenanceNoticePresenterProvider;
    this.mScreenLogProvider2 = mScreenLogProvider2;
  }

  /**
   * Static factory whose parameters are in the same order as the constructor's.
   */
  public static MembersInjector<FirstScreenFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<WalkThroughPresenter> mFirstScreenPresenterProvider,
      Provider<MaintenancePresenter> mMaintenanceNoticePresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2) {
    return new FirstScreenFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mFirstScreenPresenterProvider, mMaintenanceNoticePresenterProvider, mScreenLogProvider2);
  }

  @Override
  public void injectMembers(FirstScreenFragment instance) {
    // Superclass fields are set first and subclass fields after. The final injectMScreenLog writes
    // FirstScreenFragment's own field and leaves BaseFragment's logger as it was set two steps
    // earlier.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMFirstScreenPresenter(instance, mFirstScreenPresenterProvider.get());
    injectMMaintenanceNoticePresenter(instance, mMaintenanceNoticePresenterProvider.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
  }

  /**
   * These static setters write package-visible fields directly, which is why this class lives in
   * the fragment's package.
   */
  public static void injectMFirstScreenPresenter(FirstScreenFragment instance,
      WalkThroughPresenter mFirstScreenPresenter) {
    instance.mFirstScreenPresenter = mFirstScreenPresenter;
  }

  public static void injectMMaintenanceNoticePresenter(FirstScreenFragment instance,
      MaintenancePresenter mMaintenanceNoticePresenter) {
    instance.mMaintenanceNoticePresenter = mMaintenanceNoticePresenter;
  }

  public static void injectMScreenLog(FirstScreenFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }
}
