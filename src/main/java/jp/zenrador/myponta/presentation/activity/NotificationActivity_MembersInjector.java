package jp.zenrador.myponta.presentation.activity;

import J4.a_2;

import K4.e_2;

import L4.f;

import dagger.android.support.b_2;

import presenter.NotificationPresenter;
import app.login.AuPayController;

public final class NotificationActivity_MembersInjector implements a_2<NotificationActivity> {

  private final f<e_2<Object>> androidInjectorProvider;

  private final f<NotificationPresenter> mPresenterProvider;

  private final f<AuPayController> mAuPayManagerProvider;

  public NotificationActivity_MembersInjector(
      f<e_2<Object>> androidInjectorProvider,
      f<NotificationPresenter> mPresenterProvider,
      f<AuPayController> mAuPayManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mAuPayManagerProvider = mAuPayManagerProvider;
  }

  public static a_2<NotificationActivity> create(
      f<e_2<Object>> androidInjectorProvider,
      f<NotificationPresenter> mPresenterProvider,
      f<AuPayController> mAuPayManagerProvider) {
    return
        new NotificationActivity_MembersInjector(
            androidInjectorProvider, mPresenterProvider, mAuPayManagerProvider);}

  @Override
  public void injectMembers(NotificationActivity instance) {
    // Members are set in order: the Android injector, then the presenter, then the au Pay
    // controller.
    b_2.a(instance, androidInjectorProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAuPayManager(instance, mAuPayManagerProvider.get());
  }

  /**
   * This static setter lets a member be set alone. It relies on mPresenter being package-private,
   * as the injector shares the activity's package.
   */
  public static void injectMPresenter(NotificationActivity instance,
      NotificationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  /**
   * This assigns the field directly, so any existing value is replaced.
   */
  public static void injectMAuPayManager(NotificationActivity instance,
      AuPayController mAuPayManager) {
    instance.mAuPayManager = mAuPayManager;
  }
}
