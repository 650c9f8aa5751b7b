/*
 * Fills the injected fields of a RankHistoryFragment from four providers. injectMembers sets the
 * Android injector for the DaggerFragment base first, then the BaseFragment presenter and screen
 * view logger, and last the fragment's own RankHistoryPresenter. The static injectMPresenter
 * writes the package-private field directly, so this class must stay in the fragment's package.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.RankHistoryPresenter;

public final class RankHistoryFragment_MembersInjector implements MembersInjector<RankHistoryFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Supplies the RankHistoryPresenter for the fragment's own mPresenter field, which is separate
   * from the BasePresenter above.
   */
  private final Provider<RankHistoryPresenter> mPresenterProvider2;

  public RankHistoryFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<RankHistoryPresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<RankHistoryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<RankHistoryPresenter> mPresenterProvider2) {
    // Static factory that only forwards the four providers to the constructor, in order.
    return new RankHistoryFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);  }

  @Override
  public void injectMembers(RankHistoryFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Fills the BaseFragment presenter field; the fragment's methods use the subclass field that
    // is set after it.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Runs last, so that the RankHistoryPresenter field is in place together with the base-class
    // fields.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(RankHistoryFragment instance,
      RankHistoryPresenter mPresenter) {
    // Assigns the presenter directly without any null check.
    instance.mPresenter = mPresenter;
  }
}
