/*
 * Declares dialog, connect-check and back-navigation actions for a barcode screen, on top of
 * BaseView.
 */
package app.callback;

public interface AuPayBarcodeView extends BaseView{
    void showErrorDialog();
    void callPidConnectCheckIfNeeded();
    void showAuPayPidNonConnectDialog();
    void barcodeDialogAuPayResetAndSetBackStack();
    void backToBarCodeTicketSurface();
}
