/*
 * A Dagger MembersInjector that fills OlaLMCPartnerListFragment's injected fields from five
 * providers. injectMembers first sets the fields its base classes own, the Android injector and
 * BaseFragment's presenter and screen logger, then this fragment's mPresenter and mOperationLog.
 * Each provider's get() result is cast to the expected type, so a provider of the wrong type fails
 * with a ClassCastException when members are injected.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.CouponPresenter;
import app.presenter.BasePresenter;

public final class OlaLMCPartnerListFragment_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  private final Provider mLmcPresenterProvider;

  private final Provider mOperationLogProvider;

  public OlaLMCPartnerListFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mLmcPresenterProvider,
      Provider mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mLmcPresenterProvider = mLmcPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mLmcPresenterProvider,
      Provider mOperationLogProvider) {
    return new OlaLMCPartnerListFragment_MembersInjector(
        androidInjectorProvider,
        mPresenterProvider,
        mScreenLogProvider,
        mLmcPresenterProvider,
        mOperationLogProvider);
  }

  /**
   * Untyped entry point; passing any other instance type throws a ClassCastException from the
   * cast.
   */
  public void injectMembers(Object instance) {
    injectMembers((OlaLMCPartnerListFragment) instance);
  }

  public void injectMembers(OlaLMCPartnerListFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    // Two presenters are injected: mPresenterProvider feeds BaseFragment's BasePresenter, while
    // mLmcPresenterProvider feeds this class's own CouponPresenter field.
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (CouponPresenter) mLmcPresenterProvider.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
  }

  /**
   * The static setters write the package-private fields directly, which requires the injector to
   * be in the fragment's package.
   */
  public static void injectMPresenter(
      OlaLMCPartnerListFragment instance, CouponPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMOperationLog(
      OlaLMCPartnerListFragment instance, ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }
}
