/*
 * Declares callbacks for a benefits screen. It receives list updates for benefits, other services,
 * play items and shop services, paired finish and error hooks for each API request (GPA setting,
 * info ID list, spend, other service, play, shop pickup), and navigation targets.
 */
package app.callback;

import java.util.List;

import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import app.common.ListItem;
import jp.zenrador.myponta.data.entity.apientity.BenefitListItem;
import jp.zenrador.myponta.data.entity.apientity.PontaPlayListItem;
import jp.zenrador.myponta.data.entity.apientity.ServiceListItem;

public interface BenefitView extends BaseView {
    void updateBenefit(List<BenefitListItem> items);
    void updateOtherService(List<ListItem> items);
    void updatePontaPlay(List<PontaPlayListItem> items);
    void updateShopService(List<ServiceListItem> items);
    void onErrorGpaSettingApiRequest();
    void onFinishGpaSettingApiRequest(GpaSettingJson json);
    void onErrorGetSpend();
    void onErrorGetInfoIdListApiRequest();
    void onFinishAppUser();
    /**
     * Carries a success flag, unlike the other finish hooks, so a finished request can still
     * report an unsuccessful outcome here, apart from onErrorGetInfoIdListApiRequest.
     */
    void onFinishGetInfoIdListApiRequest(boolean isSuccess);
    void onFinishSpendApiRequest();
    void onErrorSpendApiRequest();
    void onFinishOtherServiceApiRequest();
    void onErrorOtherServiceApiRequest();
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
