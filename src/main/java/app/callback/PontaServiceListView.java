/*
 * Declares a service-list screen's callbacks. It pairs finish and error hooks for each request
 * (GPA setting, affiliate info, info ID list, play, shop pickup, other service, research, status)
 * with list-update methods for their data, and adds navigation targets. Some requests report
 * outcomes beyond a plain finish: the info-ID-list finish carries a flag and the status finish
 * carries a status string.
 */
package app.callback;

import java.util.List;

import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import app.common.ListItem;
import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;
import jp.zenrador.myponta.data.entity.apientity.PontaPlayListItem;
import jp.zenrador.myponta.data.entity.apientity.ServiceListItem;
import jp.zenrador.myponta.data.entity.apientity.StorePontaResearchListItem;

public interface PontaServiceListView extends BaseView {
    void onErrorGpaSettingApiRequest();
    void onFinishGpaSettingApiRequest(GpaSettingJson json);
    void onErrorGetAffiliateInfo();
    void onFinishGetAffiliateInfo();
    void onErrorGetInfoIdListApiRequest();
    /**
     * Carries a success flag, so completion does not by itself mean success.
     */
    void onFinishGetInfoIdListApiRequest(boolean isSuccess);
    void onFinishPontaPlayApiRequest();
    void onErrorPontaPlayApiRequest();
    void onFinishShopPickupApiRequest();
    void onErrorShopPickupApiRequest();
    void onFinishOtherServiceApiRequest();
    void onErrorOtherServiceApiRequest();
    void updatePontaPlay(List<PontaPlayListItem> items);
    void updateShopService(List<ServiceListItem> items);
    void updateOtherService(List<ListItem> items);
    void onErrorGetPontaPlay();
    void onErrorGetShopPickup();
    void showRegisterPontaResearch();
    /**
     * updatePontaResearch fills the research section, while clearPontaResearch empties it and
     * showRegisterPontaResearch shows the registration prompt instead.
     */
    void updatePontaResearch(List<StorePontaResearchListItem> items);
    void onErrorPontaResearchAppApiRequest();
    void onFinishPontaResearchAppApiRequest();
    void clearPontaResearch();
    void showAffiliateList(List<AffiliateItem> items);
    void moveToDailyMovie();
    void moveToCustomTabs(String url);
    void moveToWebBrowser(String url);
    void moveToIdConnectList(String url);
    void moveToPontaCardWebView(String url);
    void moveToPontaResearch();
    void moveToGiftCodeInput();
    void moveToInstantWin(String url);
    void moveToPontaStampCard(String url);
    void onFinishAppUser();
    /**
     * Receives the status as a string; onErrorGetStatusApiRequest is the separate failure path.
     */
    void onFinishGetStatusApiRequest(String pontaIdStatus);
    void onErrorGetStatusApiRequest();
}
