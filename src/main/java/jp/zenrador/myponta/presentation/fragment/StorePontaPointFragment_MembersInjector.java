/*
 * Dagger members injector for StorePontaPointFragment. It keeps eight providers; the first three
 * fill DaggerFragment's Android injector and BaseFragment's presenter and screen log through those
 * classes' injectors. The other five fill this fragment's store, profile, Koruli ad and IW
 * presenters and its operation logger. Each injectMembers call takes one fresh value from every
 * provider and writes it straight into a package-private field.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.BasePresenter;
import app.presenter.IwJsonPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.ProfilePresenter;
import app.presenter.StorePresenter;

/**
 * All eight providers have the same type Provider and are matched by position only. The constructor,
 * create and the casts in injectMembers must keep the same order. A swapped argument compiles but
 * throws ClassCastException when the fragment is injected.
 */
public final class StorePontaPointFragment_MembersInjector implements MembersInjector {
  private final Provider androidInjectorProvider;

  /**
   * Supplies BaseFragment's BasePresenter field, not the StorePresenter.
   */
  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  /**
   * Supplies the StorePresenter for the fragment's own mPresenter, which hides BaseFragment's
   * field of the same name.
   */
  private final Provider mPresenterProvider2;

  /**
   * Supplies the ProfilePresenter stored in mGetProfilePresenter.
   */
  private final Provider mGetProfilePresenterProvider;

  /**
   * Supplies the KoruliAdPresenter.
   */
  private final Provider mKoruliAdPresenterProvider;

  /**
   * Supplies the IwJsonPresenter.
   */
  private final Provider mIwPresenterProvider;

  /**
   * Supplies the ScreenOperationLogger for the fragment's operation logs.
   */
  private final Provider mOperationLogProvider;

  public StorePontaPointFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mPresenterProvider2,
      Provider mGetProfilePresenterProvider,
      Provider mKoruliAdPresenterProvider,
      Provider mIwPresenterProvider,
      Provider mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mGetProfilePresenterProvider = mGetProfilePresenterProvider;
    this.mKoruliAdPresenterProvider = mKoruliAdPresenterProvider;
    this.mIwPresenterProvider = mIwPresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  /**
   * Builds the injector from the same eight providers, in the constructor's order.
   */
  public static MembersInjector create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider,
      Provider mScreenLogProvider,
      Provider mPresenterProvider2,
      Provider mGetProfilePresenterProvider,
      Provider mKoruliAdPresenterProvider,
      Provider mIwPresenterProvider,
      Provider mOperationLogProvider) {
    return new StorePontaPointFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mGetProfilePresenterProvider, mKoruliAdPresenterProvider, mIwPresenterProvider, mOperationLogProvider);
  }

  public void injectMembers(Object instance) {
    // Entry point for callers that only hold the raw MembersInjector type; it delegates to the
    // typed overload.
    injectMembers((StorePontaPointFragment) instance);
  }

  /**
   * The Android injector goes first, then BaseFragment's presenter and screen log, then the
   * fragment's five own fields. mPresenterProvider2, not mPresenterProvider, must supply the
   * StorePresenter.
   */
  public void injectMembers(StorePontaPointFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (StorePresenter) mPresenterProvider2.get());
    injectMGetProfilePresenter(instance, (ProfilePresenter) mGetProfilePresenterProvider.get());
    injectMKoruliAdPresenter(instance, (KoruliAdPresenter) mKoruliAdPresenterProvider.get());
    injectMIwPresenter(instance, (IwJsonPresenter) mIwPresenterProvider.get());
    injectMOperationLog(instance, (ScreenOperationLogger) mOperationLogProvider.get());
  }

  public static void injectMPresenter(StorePontaPointFragment instance,
      StorePresenter mPresenter) {
    // Each static setter writes one package-private field directly, so this class must share the
    // fragment's package.
    instance.mPresenter = mPresenter;
  }

  public static void injectMGetProfilePresenter(StorePontaPointFragment instance,
      ProfilePresenter mGetProfilePresenter) {
    // The parameter type is ProfilePresenter, matching the cast in injectMembers.
    instance.mGetProfilePresenter = mGetProfilePresenter;
  }

  public static void injectMKoruliAdPresenter(StorePontaPointFragment instance,
      KoruliAdPresenter mKoruliAdPresenter) {
    // Assigns the ad presenter without checking it; a null value from the provider is stored as
    // null.
    instance.mKoruliAdPresenter = mKoruliAdPresenter;
  }

  public static void injectMIwPresenter(StorePontaPointFragment instance,
      IwJsonPresenter mIwPresenter) {
    // Assigns the IW JSON presenter field.
    instance.mIwPresenter = mIwPresenter;
  }

  public static void injectMOperationLog(StorePontaPointFragment instance,
      ScreenOperationLogger mOperationLog) {
    // Assigns the operation logger, the last field injectMembers writes.
    instance.mOperationLog = mOperationLog;
  }
}
