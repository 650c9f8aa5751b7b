package app.callback;

import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

/**
 * ログアウト関連の処理結果を通知するコールバック
 */
public interface LogoutView2 extends BaseView {

    // 指定URLでログイン画面へ遷移する
    void moveToLoginAu(String url);
    // 指定URLで決済サービスのログイン画面へ遷移する
    void moveToLoginAuPay(String url, boolean isMoveEntryLogin);

    // メンテナンス通知画面へ遷移する
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);

    // ログアウト用の接続チェック結果を通知する
    void onFinishKddiConnectCheckForLogout(KddiConnectCheckResponse result);

    // 再開時の処理を行う
    void resume(boolean isAllowMoveOnResume);

    // 通常のログアウトダイアログを表示する
    void showDefaultLogoutDialog();

    // PID未連携時のログアウトダイアログを表示する
    void showAuPayPidNonConnectLogoutDialog();
}
