/*
 * Screen contract for card scanning: start scanning, free the camera preview, and route to
 * authentication or card registration, each split into a with-ID and a without-ID variant.
 */
package app.callback;

public interface CardScanView extends BaseView {

    /**カードのスキャンを開始する*/
    void cardScanStart();
    /**前画面に戻る*/
    void moveToBackStack(String backwordType);
    /**カメラプレビューを解放する*/
    void releaseCameraPreview();
    /**PIDが無い場合のOLA認証画面へ遷移する*/
    void moveToOlaAuthPidEmpty();
    /**PIDが有る場合のOLA認証画面へ遷移する*/
    void moveToOlaAuthPidExists(String lastLoginType, String screenId);
    /**PIDが無い場合のカード登録画面へ遷移する*/
    void moveToPontaCardRegisterPidEmpty();
    /**PIDが有る場合のカード登録画面へ遷移する*/
    void moveToPontaCardRegisterPidExists(String nextId, String lastGetVersion);
    /**権限拒否時のビューを非表示にする*/
    void hideViewRejected();
}
