/*
 * Declares the callbacks a startup terms-and-maintenance check implements: moves to member,
 * temporary-member or auth screens, update and terms dialogs, maintenance results, and
 * setting-fetch finish hooks.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.SystemSetting;

public interface TermsAndMaintenanceView extends BaseView {
    void moveToMemberScreen();
    void moveToPlacardStatusSelect();
    void moveToTemporaryMemberScreen();
    void moveToOlaScreen();
    void moveToOlaAuthScreen();
    void moveToTermsScreen(String url);
    void moveToBarcodeDisplayUpdateScreen(String title, String message);
    void showForceUpdateDialog(String title, String message);
    void showRecommendedDialog(String title, String message);
    /**
     * Carries the maintenance type, while onNotMaintenance takes no argument.
     */
    void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType);
    void onNotMaintenance();
    void onFinishOpeGetSetting();
    void onFinishSysGetSetting(SystemSetting systemSetting);
    void showTermsAgreementDialog(String url);
}
