/*
 * Main screen contract; unlike the BaseView-based callbacks it stands alone. Its two maintenance
 * methods default to empty bodies, so an implementer can leave them out.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface MainView {

    /** 必要に応じてダイアログを閉じる */
    void dismissDialogIfNeed();

    /* プッシュ通知またはアプリリンクからホーム画面へ遷移する */
    void moveToHomeOnPushOrAppLink();

    /** プッシュ通知からカードWebViewへ遷移する */
    void moveToPontaCardWebViewOnPush(String url);

    /** 外部ブラウザに遷移する */
    void moveToWebBrowser(String url);

    /** アクションからカードWebViewへ遷移する */
    void moveToPontaCardWebViewByGreenPontaAction(String url);

    /**
     * Shows a toast saying the ID was copied.
     */
    void showCopiedPidToast();
    void callFragmentResume();
    /**
     * Sets the ID text shown in the drawer.
     */
    void setDrawerPidText(String pid);

    // メンテナンス通知画面へ遷移する
    default void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) { }

    // メンテナンス期間外であることを通知する
    default void onNotMaintenance() { }
}
