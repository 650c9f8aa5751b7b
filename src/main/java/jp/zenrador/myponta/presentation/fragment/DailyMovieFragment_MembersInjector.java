/*
 * Dagger MembersInjector that fills the injectable fields of DailyMovieFragment from providers
 * given at construction. injectMembers first sets the base-class members, meaning the android
 * injector and BaseFragment's presenter and screen log, and then this class's own fields. Because
 * both classes have a presenter and a screen logger, there are two providers of each: the first
 * goes to BaseFragment, the second to DailyMovieFragment.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ArutanaEventLogger;
import analytics.MaxEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.DailyMoviePresenter;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Each injectMembers call gets a value from every provider, so the scoping of each provider
 * decides whether instances are shared or new.
 */
public final class DailyMovieFragment_MembersInjector implements MembersInjector<DailyMovieFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * BasePresenter provider for BaseFragment's presenter field; mPresenterProvider2 supplies this
   * fragment's DailyMoviePresenter.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  /**
   * ScreenViewLogger provider for BaseFragment's field; mScreenLogProvider2 supplies this
   * fragment's own mScreenLog.
   */
  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<DailyMoviePresenter> mPresenterProvider2;

  private final Provider<ScreenOperationLogger> mOperationLogProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider2;

  private final Provider<MaxEventLogger> mMaxSdkLogProvider;

  private final Provider<ArutanaEventLogger> mArutanaSdkLogProvider;

  /**
   * The constructor parameter order has to match create and the order in which injectMembers uses
   * the providers.
   */
  public DailyMovieFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<DailyMoviePresenter> mPresenterProvider2,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2,
      Provider<MaxEventLogger> mMaxSdkLogProvider,
      Provider<ArutanaEventLogger> mArutanaSdkLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
    this.mScreenLogProvider2 = mScreenLogProvider2;
    this.mMaxSdkLogProvider = mMaxSdkLogProvider;
    this.mArutanaSdkLogProvider = mArutanaSdkLogProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<DailyMovieFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<DailyMoviePresenter> mPresenterProvider2,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<ScreenViewLogger> mScreenLogProvider2,
      Provider<MaxEventLogger> mMaxSdkLogProvider,
      Provider<ArutanaEventLogger> mArutanaSdkLogProvider) {
    return new DailyMovieFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider, mScreenLogProvider2, mMaxSdkLogProvider, mArutanaSdkLogProvider);
  }

  @Override
  public void injectMembers(DailyMovieFragment instance) {
    // Base-class members are injected before this class's fields; the fragment's onCreate reads
    // mPresenter and mArutanaSdkLog, so injection must finish first.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
    injectMOperationLog(instance, mOperationLogProvider.get());
    injectMScreenLog(instance, mScreenLogProvider2.get());
    injectMMaxSdkLog(instance, mMaxSdkLogProvider.get());
    injectMArutanaSdkLog(instance, mArutanaSdkLogProvider.get());
  }

  /**
   * These static setters assign the package-private fields directly, which is why the fragment's
   * fields cannot be private.
   */
  public static void injectMPresenter(DailyMovieFragment instance, DailyMoviePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMOperationLog(DailyMovieFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  public static void injectMScreenLog(DailyMovieFragment instance, ScreenViewLogger mScreenLog) {
    instance.mScreenLog = mScreenLog;
  }

  public static void injectMMaxSdkLog(DailyMovieFragment instance, MaxEventLogger mMaxSdkLog) {
    instance.mMaxSdkLog = mMaxSdkLog;
  }

  public static void injectMArutanaSdkLog(DailyMovieFragment instance,
      ArutanaEventLogger mArutanaSdkLog) {
    instance.mArutanaSdkLog = mArutanaSdkLog;
  }
}
