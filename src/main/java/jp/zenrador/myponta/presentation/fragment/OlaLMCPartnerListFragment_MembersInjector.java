package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import presenter.OlaLmcPartnerListPresenter;
import app.presenter.BasePresenter;

/**
 * Fills the BaseFragment fields first, then this fragment's presenter and operation logger.
 */
public final class OlaLMCPartnerListFragment_MembersInjector implements a_2 {
  private final f androidInjectorProvider;

  private final f mPresenterProvider;

  private final f mScreenLogProvider;

  private final f mLmcPresenterProvider;

  private final f mOperationLogProvider;

  public OlaLMCPartnerListFragment_MembersInjector(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mLmcPresenterProvider,
      f mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mLmcPresenterProvider = mLmcPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  public static a_2 create(
      f androidInjectorProvider,
      f mPresenterProvider,
      f mScreenLogProvider,
      f mLmcPresenterProvider,
      f mOperationLogProvider) {
    return new OlaLMCPartnerListFragment_MembersInjector(
        androidInjectorProvider,
        mPresenterProvider,
        mScreenLogProvider,
        mLmcPresenterProvider,
        mOperationLogProvider);
  }

  public void injectMembers(Object instance) {
    // Any instance that is not OlaLMCPartnerListFragment throws ClassCastException here.
    injectMembers((OlaLMCPartnerListFragment) instance);
  }

  public void injectMembers(OlaLMCPartnerListFragment instance) {
    dagger.android.support.f.a(instance, (e_2) androidInjectorProvider.get());
    // mPresenterProvider feeds the BaseFragment presenter. mLmcPresenterProvider feeds this
    // class's field of the same name, so the two providers must not be swapped.
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (OlaLmcPartnerListPresenter) mLmcPresenterProvider.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
  }

  public static void injectMPresenter(
      OlaLMCPartnerListFragment instance, OlaLmcPartnerListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMOperationLog(
      OlaLMCPartnerListFragment instance, ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }
}
