/*
 * Injects CardIntegrationFragment: first the Android injector, then BaseFragment's presenter and
 * screen logger through the shared static helpers, and finally the subclass's OlbTogoPresenter.
 * The subclass field named mPresenter hides the base one, so two different presenter objects end
 * up in two fields with the same name.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Provider;

import app.presenter.OlbTogoPresenter;
import app.presenter.BasePresenter;

public final class CardIntegrationFragment_MembersInjector implements MembersInjector<CardIntegrationFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<OlbTogoPresenter> mPresenterProvider2;

  public CardIntegrationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<OlbTogoPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<CardIntegrationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<OlbTogoPresenter> mPresenterProvider2) {
    return new CardIntegrationFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(CardIntegrationFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Runs after the base fields are set, so both presenter fields are filled before the fragment
    // can use either one.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * The parameter is typed as CardIntegrationFragment, so instance.mPresenter refers to the
   * subclass's OlbTogoPresenter field.
   */
  public static void injectMPresenter(CardIntegrationFragment instance, OlbTogoPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
