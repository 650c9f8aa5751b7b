/*
 * Fills the injected fields of a PurchaseInputFragment from five providers held since
 * construction. injectMembers draws one instance from each provider in a fixed order: first the
 * Android injector for the DaggerFragment base, then the BaseFragment presenter and screen view
 * logger, and last the fragment's own PurchasePresenter2 and ScreenOperationLogger. The static
 * inject methods write straight to package-private fields, so this class must stay in the
 * fragment's package.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.PurchasePresenter2;

public final class PurchaseInputFragment_MembersInjector implements MembersInjector<PurchaseInputFragment> {
  /**
   * Each provider is queried once per injectMembers call, so every injection asks it for its
   * instance afresh.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Supplies the fragment-specific presenter, which is distinct from the BasePresenter that
   * mPresenterProvider supplies.
   */
  private final Provider<PurchasePresenter2> mPresenterProvider2;

  private final Provider<ScreenOperationLogger> mOperationLogProvider;

  public PurchaseInputFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PurchasePresenter2> mPresenterProvider2,
      Provider<ScreenOperationLogger> mOperationLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mOperationLogProvider = mOperationLogProvider;
  }

  public static MembersInjector<PurchaseInputFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<PurchasePresenter2> mPresenterProvider2,
      Provider<ScreenOperationLogger> mOperationLogProvider) {
    // Static factory that only forwards all five providers to the constructor, in the same order.
    return new PurchaseInputFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider);  }

  @Override
  public void injectMembers(PurchaseInputFragment instance) {
    // Base-class fields go first, so the subclass assignments below run after the BaseFragment
    // ones.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Assigns the BaseFragment presenter field with a BasePresenter; the call at the next
    // presenter step targets a field of a different type.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Calls this class's own injectMPresenter, which takes a PurchasePresenter2, not the
    // BaseFragment version used above.
    injectMPresenter(instance, mPresenterProvider2.get());
    injectMOperationLog(instance, mOperationLogProvider.get());
  }

  /**
   * Writes the field directly with no null check, so whatever the provider returned is stored as
   * is.
   */
  public static void injectMOperationLog(PurchaseInputFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  /**
   * Sets the fragment's PurchasePresenter2 field; any caller may use it to inject a presenter by
   * hand, for example in a test.
   */
  public static void injectMPresenter(PurchaseInputFragment instance,
      PurchasePresenter2 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
