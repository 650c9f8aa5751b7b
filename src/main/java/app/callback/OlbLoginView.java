/*
 * Declares the callbacks a login screen implements: moves to the first, ID-select,
 * temporary-member or maintenance screens, retry and confirm dialogs, a maintenance dialog from
 * OlbMaintenanceJson, and a button-enable flag.
 */
package app.callback;

import app.util.ErrorCodeMapper;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.OlbMaintenanceJson;

public interface OlbLoginView extends BaseView {
    void moveToFirstScreen();
    void moveToIdSelectScreen();
    void moveToMaintenanceNoticeScreen(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void showRetryOlbIssuePidDialog();
    void showLoginTopOlbConfirmDialog();
    void setStorePointNowEnabled(boolean isFinishInit);
    void moveToTemporaryMemberScreen();
    void showMaintenanceDialog(OlbMaintenanceJson olbMaintenanceJson);

    void onFinishPublishUUID();
    /**
     * Receives a success flag and an ErrorCodeMapper.ResultCode together, apart from
     * BaseView.onError.
     */
    void callOnFinishAccessAndOnErrorInMainThread(boolean isSusses, ErrorCodeMapper.ResultCode resultCode);
}
