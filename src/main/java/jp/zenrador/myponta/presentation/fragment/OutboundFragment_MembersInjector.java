/*
 * Dagger members injector for OutboundFragment. It keeps four providers and, in injectMembers,
 * takes a value from each and writes it into the fragment. The static create factory just wraps
 * the constructor.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;

import b5.E5;
import app.presenter.BasePresenter;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

public final class OutboundFragment_MembersInjector implements MembersInjector<OutboundFragment> {
  /**
   * Providers are stored here and queried only inside injectMembers, so each injection asks every
   * provider again instead of reusing a value captured at construction.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  private final Provider<E5> outboundPresenterProvider;

  public OutboundFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<E5> outboundPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.outboundPresenterProvider = outboundPresenterProvider;
  }

  public static MembersInjector<OutboundFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider, Provider<E5> outboundPresenterProvider) {
    return new OutboundFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, outboundPresenterProvider);
  }

  /**
   * Base fragment members are injected first, then the subclass's own presenter. The BasePresenter and E5
   * presenters fill separate fields.
   */
  @Override
  public void injectMembers(OutboundFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // This writes the fragment's package-private mPresenter field directly, which works only
    // because this injector shares OutboundFragment's package.
    injectMPresenter(instance, outboundPresenterProvider.get());
  }

  public static void injectMPresenter(OutboundFragment instance, E5 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
