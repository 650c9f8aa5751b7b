/*
 * Declares a store-service screen's callbacks on GpaPermissionView and GetProfileCallback: barcode
 * display, logout, error and login dialogs, maintenance or no-maintenance results, and navigation.
 */
package app.callback;

import app.util.GetProfileFlow.GetProfileCallback;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface StoreServiceView extends GpaPermissionView, GetProfileCallback {
    void showBarcode();
    void logoutToPlacard();
    void dismissErrorView();
    void showRegistrationOrLoginDialog();
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void onNotMaintenance();
    void moveToDailyMovie();
    void moveToSelectRecruitKddiLogin();
    void moveToInfoDetail(String args);
    void moveToStoreService();
}
