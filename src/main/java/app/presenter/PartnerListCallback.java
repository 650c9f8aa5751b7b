/*
 * Handles the LMC partner list API result for LmcPresenter's view. A failure, or a response
 * missing required items, reaches the view as an empty LMCOnlinePartnerList. A valid list is
 * delivered with inactive partners removed, and the LMC coupon image cache is cleared afterwards.
 */
package app.presenter;

import android.accounts.NetworkErrorException;

import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.LMCOnlinePartnerList;

import app.api.ApiService;

import app.api.CacheExpiry;

import app.callback.BaseView;

import app.util.ViewUtils;

import app.listener.AccessListener;

class PartnerListCallback extends ApiService.ApiCallback {
    final LmcPresenter presenter;

    PartnerListCallback(LmcPresenter lmcPresenter, ApiService apiService, BaseView baseView, AccessListener listener, boolean firstFlag, boolean secondFlag) {
        // The enclosing ApiService instance is required because ApiCallback is its inner class.
        apiService.super(baseView, listener, firstFlag, secondFlag);
        this.presenter = lmcPresenter;
    }

    @Override
    public void onApiError(Throwable th) {
        this.presenter.partnerListView.onFinishLMCOnlinePartnerList(new LMCOnlinePartnerList());
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        // A null or incomplete response is routed through onApiError, so the view receives a list
        // object on every path.
        if (response == null) {
            onApiError(new NetworkErrorException("getLMCPartnerList response is missing!"));
            return;
        }

        LMCOnlinePartnerList lmcOnlinePartnerList = (LMCOnlinePartnerList) response;
        if (lmcOnlinePartnerList.isRequiredItemNull()) {
            onApiError(new NetworkErrorException("getLMCPartnerList response is missing!"));
            return;
        }

        // isInactiveが立っていれば非表示にする
        lmcOnlinePartnerList.lmcPartnerItemList = lmcOnlinePartnerList.lmcPartnerItemList.stream()
                .filter(item -> !item.isInactive())
                .collect(Collectors.toList());
        // Example: three items with one inactive deliver a two-item list. The image cache is
        // cleared only after a successful delivery.
        this.presenter.partnerListView.onFinishLMCOnlinePartnerList(lmcOnlinePartnerList);
        ViewUtils.clearImageCache(CacheExpiry.CacheType.PICASSO_LMC_COUPON_IMAGE_CACHE);
    }
}
