/*
 * Navigator contract without BaseView: shows or hides maintenance notices, dialogs and errors,
 * displays point text, messages and a barcode string, resets state, and moves to the notice screen
 * or the Play Store.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface MaintenanceNavigator {
    void showMaintenanceType(MaintenanceJsonResponse.MaintenanceType systemType);
    void hideMaintenanceNotice();
    void showPoint(String point);
    void showMaintenanceMessage(String message);
    void resetMaintenanceState();
    void hideMaintenanceDialog();
    void showMaintenanceError(String errorCode);
    void showBarcode(String qrcode);
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void onNotMaintenance();
    void moveToPlayStore();
}
