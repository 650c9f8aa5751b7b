/*
 * Screen contract around location permissions and a settings fetch. It requests foreground or
 * background location access and shows dialogs: an important notice, a notification appeal, and a
 * location prompt that takes an onClick Runnable. It also reports GPA settings or their failure,
 * and routes to a purchase campaign.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.ImportantPopupListItem;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

public interface GpaPermissionView extends BaseView {
    /**
     * 購買キャンペーン画面へ遷移する
     */
    void moveToPurchaseCampaign(String pidForGpaAction);

    /**
     * 重要なお知らせを表示する
     */
    void showImportantPopupDialog(ImportantPopupListItem importantPopupListItem);

    /**
     * 通知設定訴求ダイアログを表示する
     */
    void showNotificationPermissionAppealDialog();

    /**
     * 情報の取得完了を通知する
     */
    void onInfoObtained(boolean isFirstInfoGot);

    /**
     * GPA設定の取得失敗を通知する
     */
    void onGpaSettingFailure();

    /**
     * 取得したGPA設定を通知する
     */
    void onGpaSettingObtained(GpaSettingJson gpaSettingJson);

    /**
     * 位置情報の権限を要求する
     */
    void requestLocationPermission();

    /**
     * 位置情報のバックグラウンドアクセス権限を要求する
     */
    void requestBackgroundPermission();

    /**
     * 位置情報の許可を促すダイアログを表示する
     */
    void showLocationPermissionForUserDialog(Runnable onClick);
}
