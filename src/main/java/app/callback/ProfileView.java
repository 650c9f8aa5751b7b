/*
 * Declares profile callbacks: the fetched id, a barcode from ompUuid, and maintenance or
 * no-maintenance results.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface ProfileView extends BaseView {
    void onFinishGetProfile(String id);
    void showBarcode(String ompUuid);
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void onNotMaintenance();
}
