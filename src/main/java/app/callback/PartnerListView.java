/*
 * Declares a partner list screen's callbacks: GPA setting results, showing or hiding the partner
 * list, ad info per entry, and navigation.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.LMCOnlinePartnerList;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerItem;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

public interface PartnerListView extends BaseView{

    void onFinishGpaSettingApiRequest(GpaSettingJson json);
    void onErrorGpaSettingApiRequest();
    void showPartnerList(LMCOnlinePartnerList onlinePartnerList);
    void hidePartnerList();
    void onFinishAppUser();
    void moveToWebBrowser(LMCPartnerItem partnerItem);
    /**
     * The rank is a boxed Integer, so it may arrive as null and implementers need to handle that.
     */
    void showAdInfo(String iconUrl, KoruliAdImage koruliAdImage, Integer rank);
    void moveToCouponTab();
}
