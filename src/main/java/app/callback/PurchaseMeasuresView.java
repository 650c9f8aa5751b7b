/*
 * Screen contract for purchase measures: show the response, go to manual input or to the camera
 * with a measures data item, or go back.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;

public interface PurchaseMeasuresView extends BaseView {

    // 内容を表示する
    void showContents(PurchaseMeasuresResponse purchaseMeasuresResponse);

    /**
     * 購買入力画面へ遷移する
     */
    void moveToPurchaseInput(PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData);

    // 購買撮影画面へ遷移する
    void moveToPurchaseCamera(PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData);

    // 前画面に戻る
    void moveToBackStack(String backward);
}
