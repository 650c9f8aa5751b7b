package app.callback;

import java.util.List;

import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

/**
 * Calls come in onFinish and onError pairs per API request. onFinishGetInfoIdListApiRequest also
 * carries isSuccess, so finishing alone does not mean success.
 */
public interface BenefitView extends BaseView {
    void updateBenefit(List items);
    void updateOtherService(List items);
    void updatePontaPlay(List items);
    void updateShopService(List items);
    void onErrorGpaSettingApiRequest();
    void onFinishGpaSettingApiRequest(GpaSettingJson json);
    void onErrorGetSpend();
    void onErrorGetInfoIdListApiRequest();
    void onFinishAppUser();
    void onFinishGetInfoIdListApiRequest(boolean isSuccess);
    void onFinishSpendApiRequest();
    void onErrorSpendApiRequest();
    void onFinishOtherServiceApiRequest();
    void onErrorOtherServiceApiRequest();
    /**
     * Sits beside onErrorPontaPlayApiRequest, so implementers handle both error callbacks.
     */
    void onErrorGetPontaPlay();
    void onFinishPontaPlayApiRequest();
    void onErrorPontaPlayApiRequest();
    void onFinishShopPickupApiRequest();
    void onErrorShopPickupApiRequest();
    void onErrorGetShopPickup();
    void moveToCouponTrial();
    void moveToWebBrowser(String url);
    void moveToPontaCardWebView(String url);

}
