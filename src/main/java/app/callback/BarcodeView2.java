/*
 * Declares what a barcode screen implements: barcode and point display, loading and retry toggles,
 * dialogs for specific error codes, a maintenance or no-maintenance branch, and navigation. Errors
 * and subscriptions arrive through BaseView.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface BarcodeView2 extends BaseView {
    void showBarcode(String ompuuid);

    void showPoint(String point);

    void showPointMessage(String message);
    void hideBarcodeView();

    /**
     * Takes a visibility flag, so one method both shows and hides the loading state;
     * hideLoadingView only hides it.
     */
    void setLoadingState(boolean visible);
    void hideLoadingView();
    void setRetryState(boolean visible);
    void hidePoint();
    void showRetryDialog();
    void dismissAllDialogs();

    void moveToSelectRecruitKddiLogin(boolean isLogin);
    void showEOS5000015Dialog();
    void showEOS5000009OrEOS5000010Dialog();
    void showEOS5000011Dialog();
    void showEOS5000013Dialog();
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void onNotMaintenance();
    void showErrorMessage(String message);

    void onPontaPointObtained(String pontaPoint);

    void moveToWebBrowser(String browserUrl);
}
