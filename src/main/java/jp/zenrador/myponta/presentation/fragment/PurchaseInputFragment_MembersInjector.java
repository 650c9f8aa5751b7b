package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import K4.e_2;

import L4.f;

import app.presenter.BasePresenter;
import app.presenter.PurchasePresenter2;

/**
 * Fills PurchaseInputFragment's injected fields. Those fields are package-private, so this class
 * has to stay in the same package as the fragment.
 */
public final class PurchaseInputFragment_MembersInjector implements MembersInjector<PurchaseInputFragment> {
  private final f<e_2<Object>> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<PurchasePresenter2> mPresenterProvider2;

  private final f<ScreenOperationLogger> mOperationLogProvider;

  public PurchaseInputFragment_MembersInjector(f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider, f<ScreenViewLogger> mScreenLogProvider,
      f<PurchasePresenter2> mPresenterProvider2,
      f<ScreenOperationLogger> mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<PurchaseInputFragment> create(
      f<e_2<Object>> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider, f<ScreenViewLogger> mScreenLogProvider,
      f<PurchasePresenter2> mPresenterProvider2,
      f<ScreenOperationLogger> mOperationLogProvider) {
    return new PurchaseInputFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);  }

  /**
   * Two presenters are injected. The base-class injector sets the BasePresenter, then this class
   * sets the fragment's own PurchasePresenter2 field. Every provider's get() is called again on
   * each injection.
   */
  @Override
  public void injectMembers(PurchaseInputFragment instance) {
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
    injectMOperationLog(instance, mOperationLogProvider.get());
  }

  public static void injectMOperationLog(PurchaseInputFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  public static void injectMPresenter(PurchaseInputFragment instance,
      PurchasePresenter2 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
