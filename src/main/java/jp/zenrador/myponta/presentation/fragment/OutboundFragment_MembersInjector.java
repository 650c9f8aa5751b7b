package jp.zenrador.myponta.presentation.fragment;

import H3.a_2;

import I3.e;

import b5.E5;
import b5.p_2;

import dagger.android.support.g_2;

import e5.l_2;

/**
 * Each provider's get() runs on every injection, so scoping is decided by the providers.
 */
public final class OutboundFragment_MembersInjector implements a_2<OutboundFragment> {
  private final k4.a_2<e> androidInjectorProvider;

  private final k4.a_2<p_2> mPresenterProvider;

  private final k4.a_2<l_2> mScreenLogProvider;

  private final k4.a_2<E5> outboundPresenterProvider;

  public OutboundFragment_MembersInjector(k4.a_2<e> androidInjectorProvider,
      k4.a_2<p_2> mPresenterProvider, k4.a_2<l_2> mScreenLogProvider,
      k4.a_2<E5> outboundPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.outboundPresenterProvider = outboundPresenterProvider;
  }

  public static a_2<OutboundFragment> create(
      k4.a_2<e> androidInjectorProvider, k4.a_2<p_2> mPresenterProvider,
      k4.a_2<l_2> mScreenLogProvider, k4.a_2<E5> outboundPresenterProvider) {
    return new OutboundFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, outboundPresenterProvider);
  }

  /**
   * Base fragment members are injected first, then the subclass's own presenter. The p_2 and E5
   * presenters fill separate fields.
   */
  @Override
  public void injectMembers(OutboundFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, outboundPresenterProvider.get());
  }

  /**
   * Assigns the field directly, so OutboundFragment.mPresenter must stay non-private and in this
   * package.
   */
  public static void injectMPresenter(OutboundFragment instance, E5 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
