/*
 * Dagger members injector for StoreServiceFragment. injectMembers first fills the Android
 * injector, the base fragment's presenter and the screen logger from their providers, then sets
 * this fragment's own ShopServicePresenter. Each provider's get() is called once per injection.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.ShopServicePresenter;

public final class StoreServiceFragment_MembersInjector implements MembersInjector<StoreServiceFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * Kept apart from mPresenterProvider because the fragment's mPresenter field hides
   * BaseFragment's field of the same name; each field is set through its own class's injector.
   */
  private final Provider<ShopServicePresenter> mPresenterProvider2;

  public StoreServiceFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<ShopServicePresenter> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<StoreServiceFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider, Provider<ScreenViewLogger> mScreenLogProvider,
      Provider<ShopServicePresenter> mPresenterProvider2) {
    return new StoreServiceFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
  }

  @Override
  public void injectMembers(StoreServiceFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    // Runs last, after every base-class field is set.
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  public static void injectMPresenter(StoreServiceFragment instance,
      ShopServicePresenter mPresenter) {
    // The field is package-private, so this injector in the same package assigns it directly.
    instance.mPresenter = mPresenter;
  }
}
