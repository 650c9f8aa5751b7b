/*
 * Fills GiftCodeCompleteFragment's injected fields from providers. It first sets the
 * DaggerFragment and BaseFragment fields through those classes' injectors, then sets the
 * fragment's own GiftCodePresenter2.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.GiftCodePresenter2;

import dagger.android.support.DaggerFragment_MembersInjector;

public final class GiftCodeCompleteFragment_MembersInjector implements MembersInjector<GiftCodeCompleteFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Feeds the subclass field mPresenter. That field is distinct from BaseFragment's field of the
   * same name, which mPresenterProvider feeds.
   */
  private final Provider<GiftCodePresenter2> mPresenterProvider2;

  public GiftCodeCompleteFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<GiftCodePresenter2> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<GiftCodeCompleteFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<GiftCodePresenter2> mPresenterProvider2) {
    return new GiftCodeCompleteFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(GiftCodeCompleteFragment instance) {
    // The subclass's own presenter is set last, after the superclass fields. Each step asks its
    // provider for a value.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Writes the package-visible field declared in GiftCodeCompleteFragment, so this class must stay
   * in the same package.
   */
  public static void injectMPresenter(GiftCodeCompleteFragment instance,
      GiftCodePresenter2 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
