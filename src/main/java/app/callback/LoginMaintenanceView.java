/*
 * Login screen contract covering button headlines and stroke texts for two login types and
 * annotation toggling. It routes to web or provider login and registration, and shows a
 * maintenance dialog after the maintenance file is read.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.entity.settingjson.LoginMaintenanceJson;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;

// ログイン画面へ処理結果を通知するコールバック
public interface LoginMaintenanceView extends BaseView {

    /**
     * Sets the headline and stroke text for both login button variants.
     */
    void setButtonState(String olaHeadline, String olbHeadine, String olaStrokeText, String olbStrokeText);
    void showOlbAnnotation();
    void hideOlbAnnotation();
    void goToPontaWebNewRegister(PontaStatusSelectFragment.PontaRegisterType registerType);
    void goToPontaWebNewRegisterOnOla(StartLoginRequest.ProviderID providerID);
    void goToPontaWebLogin();
    void goToAuIdLogin();
    void goToAuIdNewRegister();
    void finishedGetLoginMaintenanceFile();
    void showMaintenanceDialog(LoginMaintenanceJson loginMaintenanceJson);
    void moveToBackStack(String backward);


}
