/*
 * Purchase input screen contract. Contents are shown from measures data and a map of Base64
 * images, or restored from lists of context and input items with a process type. The screen can
 * then confirm a type and price in a dialog, toggle an error card by result code, open a browser,
 * go back, or move to the result with an image count.
 */
package app.callback;

import java.util.ArrayList;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;

public interface PurchaseInputView extends BaseView {

    // 入力内容を表示する
    void showContents(boolean isRetry, boolean isCaptured, PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData, Map<String, String> imageBase64List);

    // 入力結果画面へ遷移する
    void moveToInputResult(String result, int imageCount);

    // 前の画面に戻る
    void moveToBackStack(String backward);

    /**
     * 入力内容を復元する
     */
    void restoreContents(boolean isRetry, boolean isCaptured, PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData, ArrayList<String> contextItems,
                         Integer processType, ArrayList<Integer> inputItems);

    /**
     * 外部ブラウザに遷移する
     */
    void moveToWebBrowser(String url);

    /**
     * 確認ポップアップを表示する
     */
    void showPurchaseInputConfirmDialog(int purchaseType, int purchasePrice);

    /**
     * エラー表示を行う
     * @param resultCode エラーコード
     */
    void showErrorCardView(Integer resultCode);

    /**
     * エラー表示を非表示にする
     */
    void hideErrorCardView();
}
