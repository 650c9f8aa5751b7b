/*
 * Camera screen contract for purchase capture. It reflects whether camera permission was granted
 * or rejected, starts the preview, and shows a method dialog with a Bitmap and an isCaptured flag.
 * It then passes the result and the measures and OCR data to the input screen, or goes back.
 */
package app.callback;

import android.graphics.Bitmap;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;

public interface PurchaseCameraView extends BaseView {

    // カメラが許可された際の表示を行う
    void setCameraGranted();

    // カメラが拒否された際の表示を行う
    void setCameraRejected();

    // カメラエラーダイアログを表示する
    void showCameraErrorDialog();

    // プレビューを開始する
    void startPreview();

    // 撮影方法ダイアログを表示する
    void showCameraMethodDialog(Bitmap bitmap, boolean isCaptured);

    // 前の画面に戻る
    void moveToBackStack(String backward);
    // 購買入力画面へ遷移する
    void moveToPurchaseInput(String result, boolean isMultiListActivity, PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData, PurchaseOcrResponse.PurchaseOcrData purchaseOcrData);
}
