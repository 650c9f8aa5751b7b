/*
 * Single-result contract: receives the fetched LMCOnlinePartnerList, plus BaseView's error and
 * subscription hooks.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.LMCOnlinePartnerList;

public interface PartnerListCallbackView extends BaseView {
    void onFinishLMCOnlinePartnerList(LMCOnlinePartnerList onlinePartnerList);
}
