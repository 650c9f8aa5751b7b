/*
 * Declares the callbacks an ad-banner screen implements. Besides BaseView's error and Disposable
 * hooks and GetProfileCallback, it receives an ad image or a no-image signal, GPA setting success
 * or failure, maintenance or no-maintenance results, skeleton show and hide calls, and navigation
 * requests.
 */
package app.callback;

import app.util.GetProfileFlow.GetProfileCallback;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

public interface AdBannerView extends BaseView, GetProfileCallback {
    void showAdNoImage();
    void showAdInfo(KoruliAdImage iconList);
    void hideSkeletonScreen();

    void onGpaSettingObtained(GpaSettingJson gpaSettingJson);
    void onGpaSettingFailure();
    void showBarcode();
    void dismissErrorView();
    void moveToSelectRecruitKddiLogin();
    void logoutToPlacard();
    void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType type);
    void onNotMaintenance();
    void moveToCouponTab();

    void showSkeletonScreen();
}
