/*
 * Declares card-scan callbacks: UUID publish completion, input-button enabling, an info dialog
 * chosen by PontaIdDialogType, navigation, and a maintenance dialog from OlaMaintenanceJson.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.settingjson.OlaMaintenanceJson;

import app.dialog.PontaIdDialog;

public interface PontaCardScanView extends BaseView {
    void onFinishPublishUUID();
    void setInputPontaIdButtonEnabled(boolean isEnable);
    void showWhatIsRecruitKddiIdDialog(PontaIdDialog.PontaIdDialogType type);
    void moveToPontaCardScanner();
    void moveToSelectRecruitKddiLogin();
    void showMaintenanceDialog(OlaMaintenanceJson olaMaintenanceJson);
}
