/*
 * Screen contract for a stamp-card page shown in a WebView. It loads URLs with or without extra
 * headers, and it sets back-button visibility from one of four ImgBackSource values. It offers
 * several ways back, depending on the menu, a push notification or the WebView state. It also
 * handles an expired VTKT, login and status-selection routes, registration-or-login prompts, and
 * maintenance notices split into OLB and OLA variants.
 */
package app.callback;

import java.util.HashMap;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public interface PontaStampCardView extends BaseView {
    // 指定URLを、WebViewを利用して表示する
    void loadWebView(String url);

    /**
     * 戻るボタンの表示を切り替える
     * @param imgBackSource 表示元
     */
    void setImgBackVisibility(ImgBackSource imgBackSource);

    /**
     * スタンプカード画面へ遷移する
     */
    void moveToPontaStampCard(String url, String frameLayoutId, String presentPid, HashMap<String, String> activity_id);

    /**前画面に戻る*/
    void moveToBackStack(String backwordType);

    /**
     * ヘッダーを付けて指定URLを表示する
     * @param url ロードするURL
     * @param header ヘッダー
     * */
    void loadWebView(String url, Map<String, String> header);
    /**
     * Goes back and then redraws the menu, given the backward type.
     */
    void moveToBackStackThenDrawMenu(String backwordType);

    /**プッシュ通知から表示した場合に前の画面に戻る*/
    void moveToBackStackFromPushedNotification(String backwordType);

    /**
     * WebViewの状態に応じて前の画面に戻る
     */
    void moveToBackStackByWebViewState(String backwordType);

    /**VTKTの期限切れを通知する*/
    void onVTKTExpired();

    // ログイン方法選択画面へ遷移する
    void moveToSelectRecruitKddiLogin();

    // バックスタックに積まずにログイン方法選択画面へ遷移する
    void moveToSelectRecruitKddiLoginNoBackStack();
    
    /**
     * 登録or ログインのアラートを表示
     */
    void showRegistrationOrLoginDialog(String dialogHint);

    /**
     * 戻るボタンの表示元
     */
    enum ImgBackSource {
        PRESENT,
        NOTIFICATION,
        WEBVIEW_FROM_FIRST_LAYER,
        NONE
    }

    /**
     * 利用状況選択画面へ遷移する
     */
    void moveToPontaStatusSelect();

    /**
     * Shows an error dialog saying the stamp card is not available.
     */
    void showPontaStampCardNotAvailableErrorDialog();

    /**
     * メンテナンス通知画面へ遷移する（OLB）
     */
    void moveToMaintenanceNoticeOnOlb(MaintenanceJsonResponse.MaintenanceType maintenanceType);

    /**
     * メンテナンス通知画面へ遷移する（OLA）
     */
    void moveToMaintenanceNoticeOnOla(MaintenanceJsonResponse.MaintenanceType maintenanceType);

    /**
     * 画面を閉じる処理を行う
     */
    void handleCloseView();
}
