package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.OlaAuthPresenter;
import app.presenter.BasePresenter;

/**
 * Fills the fields of OlaAuthFragment from the given providers.
 */
public final class OlaAuthFragment_MembersInjector
    implements a_2<OlaAuthFragment> {
  private final f<e_2> androidInjectorProvider;

  private final f<BasePresenter> mPresenterProvider;

  private final f<ScreenViewLogger> mScreenLogProvider;

  private final f<OlaAuthPresenter> mPresenterProvider2;

  public OlaAuthFragment_MembersInjector(
      f<e_2> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<OlaAuthPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static a_2<OlaAuthFragment> create(
      f<e_2> androidInjectorProvider,
      f<BasePresenter> mPresenterProvider,
      f<ScreenViewLogger> mScreenLogProvider,
      f<OlaAuthPresenter> mPresenterProvider2) {
    return new OlaAuthFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(OlaAuthFragment instance) {
    // Base-class members are set before this class's own presenter.
    dagger.android.support.f.a(instance, androidInjectorProvider.get());
    // The base class gets its own presenter from a separate provider from the one used for this
    // class's mPresenter.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(OlaAuthFragment instance, OlaAuthPresenter mPresenter) {
    // Writes the field directly, so mPresenter must stay non-private.
    instance.mPresenter = mPresenter;
  }
}
