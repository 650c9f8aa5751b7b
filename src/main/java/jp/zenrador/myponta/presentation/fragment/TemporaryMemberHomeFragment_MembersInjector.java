/*
 * Fills a TemporaryMemberHomeFragment's injected fields from four providers. The Android injector,
 * base presenter and screen logger are set through the base injectors first, then the fragment's
 * own OlbRegistrationPresenter is set into mPresenter. Each provider's get is called once per
 * injectMembers call.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import app.presenter.OlbRegistrationPresenter;
import app.presenter.BasePresenter;

public final class TemporaryMemberHomeFragment_MembersInjector implements MembersInjector<TemporaryMemberHomeFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * A separate provider for the subclass's own presenter, distinct from the BasePresenter
   * provider.
   */
  private final Provider<OlbRegistrationPresenter> mPresenterProvider2;

  public TemporaryMemberHomeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<OlbRegistrationPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<TemporaryMemberHomeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<OlbRegistrationPresenter> mPresenterProvider2) {
    return new TemporaryMemberHomeFragment_MembersInjector(
        androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }


  @Override
  public void injectMembers(TemporaryMemberHomeFragment instance) {

    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());

	BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());

	// Set last, after all base class fields.
	injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Static, so it can be called without an injector instance. It writes the package-private field
   * directly.
   */
  public static void injectMPresenter(TemporaryMemberHomeFragment instance, OlbRegistrationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
