/*
 * Fills a PurchaseCampaignFragment's injected fields from four providers. The android injector and
 * the two BaseFragment fields are filled first, then this class's own PurchasePresenter. Each
 * provider is queried once per injectMembers call, and its result is cast to the field's type.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.PurchasePresenter;

public final class PurchaseCampaignFragment_MembersInjector implements MembersInjector<PurchaseCampaignFragment> {
  private final Provider androidInjectorProvider;

  private final Provider mPresenterProvider;

  private final Provider mScreenLogProvider;

  /**
   * Supplies the PurchasePresenter for the subclass field, separate from the BasePresenter that
   * mPresenterProvider supplies to BaseFragment.
   */
  private final Provider mPresenterProvider2;

  public PurchaseCampaignFragment_MembersInjector(
      Provider androidInjectorProvider,
      Provider mPresenterProvider, Provider mScreenLogProvider,
      Provider mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<PurchaseCampaignFragment> create(
      Provider androidInjectorProvider,
      Provider mPresenterProvider, Provider mScreenLogProvider,
      Provider mPresenterProvider2) {
    return new PurchaseCampaignFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(PurchaseCampaignFragment instance) {
    // Base-class fields are injected before the subclass field; a provider returning the wrong
    // type fails at these casts with a ClassCastException.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
    injectMPresenter(instance, (PurchasePresenter) mPresenterProvider2.get());
  }

  /**
   * Writes the package-private field directly, which is why the fragment's mPresenter cannot be
   * private.
   */
  public static void injectMPresenter(PurchaseCampaignFragment instance,
      PurchasePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
