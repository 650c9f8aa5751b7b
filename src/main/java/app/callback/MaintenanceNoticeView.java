/*
 * Declares maintenance-notice callbacks: an argument-less finish hook suffixed _503, a finish hook
 * that receives the parsed MaintenanceJsonResponse, an error hook and an access-finished hook.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface MaintenanceNoticeView extends BaseView {
    void onFinishGetMaintenanceNotice_503();

    void onFinishGetMaintenanceNotice(MaintenanceJsonResponse maintenanceJsonResponse);
    void onErrorGetMaintenanceNotice();

    void onFinishMaintenanceNoticeAccess();
}
