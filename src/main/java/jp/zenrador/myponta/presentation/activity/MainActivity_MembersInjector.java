/*
 * Puts MainActivity's three dependencies in place: the Android dispatching injector, a
 * ResearchDataSource in BaseActivity's mPresenter, and a NotificationIntentHandler in
 * MainActivity's own mPresenter. injectMembers sets the base-class fields before the subclass
 * field, and calls get() on each provider every time it runs.
 */
package jp.zenrador.myponta.presentation.activity;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import app.presenter.NotificationIntentHandler;
import app.presenter.ResearchDataSource;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Provides the value for BaseActivity's mPresenter field.
   */
  private final Provider<ResearchDataSource> mPresenterProvider;

  /**
   * Provides the value for MainActivity's mPresenter, a separate field from the base-class one.
   */
  private final Provider<NotificationIntentHandler> mPresenterProvider2;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ResearchDataSource> mPresenterProvider,
      Provider<NotificationIntentHandler> mPresenterProvider2) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ResearchDataSource> mPresenterProvider,
      Provider<NotificationIntentHandler> mPresenterProvider2) {
    return
        new MainActivity_MembersInjector(
            androidInjectorProvider, mPresenterProvider, mPresenterProvider2);}

  @Override
  public void injectMembers(MainActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMPresenter(instance, mPresenterProvider2.get());
  }

  /**
   * Writes the package-private field directly, which works because this class is in the same
   * package as MainActivity.
   */
  public static void injectMPresenter(MainActivity instance, NotificationIntentHandler mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
