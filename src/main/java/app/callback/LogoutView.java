/*
 * Declares what a logout screen implements, alongside BaseView and GetProfileCallback: barcode
 * display, logout error codes and messages, dialog show and hide calls, a state reset, maintenance
 * or no-maintenance results, and navigation.
 */
package app.callback;

import app.util.GetProfileFlow.GetProfileCallback;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface LogoutView extends BaseView, GetProfileCallback {
    void showBarcode(String qrcode);
    void showLogoutError(String errorCode);
    void clearLogoutState();
    void showLogoutMessage(String message);
    void showLogoutDialog();
    void hideLogoutDialog();
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType systemType);
    void onNotMaintenance();
    void logoutToPlacard();
    void moveToSelectRecruitKddiLogin();
    void moveToWebBrowser(String url);
}
