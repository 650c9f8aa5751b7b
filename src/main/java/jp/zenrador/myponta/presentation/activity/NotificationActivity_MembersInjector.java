/*
 * Puts NotificationActivity's dependencies in place: the Android dispatching injector through its
 * helper, then the NotificationIntentHandler2 and the AuPayController, each through a static
 * setter. A caller can build an instance through create() or the constructor; injectMembers calls
 * get() on every provider each time it runs and assigns the fields directly.
 */
package jp.zenrador.myponta.presentation.activity;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import app.presenter.NotificationIntentHandler2;
import app.login.AuPayController;

public final class NotificationActivity_MembersInjector implements MembersInjector<NotificationActivity> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<NotificationIntentHandler2> mPresenterProvider;

  /**
   * Provides the value for the mAuPayManager field, which onResume uses to schedule stopSdk.
   */
  private final Provider<AuPayController> mAuPayManagerProvider;

  public NotificationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NotificationIntentHandler2> mPresenterProvider,
      Provider<AuPayController> mAuPayManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mAuPayManagerProvider = mAuPayManagerProvider;
  }

  public static MembersInjector<NotificationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NotificationIntentHandler2> mPresenterProvider,
      Provider<AuPayController> mAuPayManagerProvider) {
    return
        new NotificationActivity_MembersInjector(
            androidInjectorProvider, mPresenterProvider, mAuPayManagerProvider);}

  @Override
  public void injectMembers(NotificationActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAuPayManager(instance, mAuPayManagerProvider.get());
  }

  /**
   * Direct assignment to a package-private field, so this setter must stay in
   * NotificationActivity's package.
   */
  public static void injectMPresenter(NotificationActivity instance,
      NotificationIntentHandler2 mPresenter) {
    instance.mPresenter = mPresenter;
  }

  /**
   * Like injectMPresenter, it sets the field without any null check.
   */
  public static void injectMAuPayManager(NotificationActivity instance,
      AuPayController mAuPayManager) {
    instance.mAuPayManager = mAuPayManager;
  }
}
