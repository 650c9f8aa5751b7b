/*
 * Declares an info-detail screen's callbacks on top of GpaPermissionView: navigation, dialogs for
 * specific error codes, barcode display, maintenance or no-maintenance results, and a point
 * string.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface InfoDetailView extends GpaPermissionView {
    void moveToInfoDetail(String url);
    /**
     * Takes a login flag, as does the matching method in BarcodeView2.
     */
    void moveToSelectRecruitKddiLogin(boolean isLogin);
    void showDeleteTemporaryMemberCardDialog();
    void showRegistrationOrLoginDialog();
    void showBarcode();
    void showEOS5000015Dialog();
    void showEOS5000009OrEOS5000010Dialog();
    void showEOS5000011Dialog();
    void showEOS5000013Dialog();
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void onNotMaintenance();

    void onPontaPointObtained(String pontaPoint);
}
