/*
 * Fills a PontaCardWebViewFragment's injected fields from four providers. injectMembers sets the
 * fields in a fixed order: the Android injector first, then the base fragment's presenter and
 * screen logger, and this class's WebNavigationPresenter last. create is a static factory for the
 * same constructor.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import app.presenter.BasePresenter;
import app.presenter.WebNavigationPresenter;

public final class PontaCardWebViewFragment_MembersInjector implements MembersInjector<PontaCardWebViewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * The base fragment's presenter field and this fragment's mPresenter field are separate fields,
   * so they have separate providers; the second carries the suffix 2.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<WebNavigationPresenter> mPresenterProvider2;

  public PontaCardWebViewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<WebNavigationPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<PontaCardWebViewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<WebNavigationPresenter> mPresenterProvider2) {
    return new PontaCardWebViewFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(PontaCardWebViewFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Runs last, after the base-class fields are set. It writes the field the fragment uses from
    // onCreate onward.
    PontaCardWebViewFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(PontaCardWebViewFragment instance,
      WebNavigationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
