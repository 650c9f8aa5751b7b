/*
 * Receives the affiliate list reply for a StorePresenter. A success sets up image caching and then
 * hands the list to the presenter. A failed call and an incomplete reply both end in the
 * contract's affiliate-info error callback.
 */
package app.presenter;

import android.accounts.NetworkErrorException;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.BaseView;
import app.listener.AccessListener;
import app.util.PicassoInitializer;

import jp.zenrador.myponta.data.entity.apientity.AffiliateList;
import jp.zenrador.myponta.data.entity.apientity.ApiResponse;

class AffiliateInfoCallback extends ApiService.ApiCallback {
    final StorePresenter outer;

    AffiliateInfoCallback(StorePresenter presenter, ApiService service, BaseView view, AccessListener access, boolean finishable, boolean visible) {
        service.super(view, access, finishable, visible);
        this.outer = presenter;
    }

    @Override
    public void onApiError(Throwable throwable) {
        // A null contract throws IllegalStateException rather than dropping the failure silently.
        if (outer.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        outer.contract.onErrorGetAffiliateInfo();
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        AffiliateList affiliateList = (AffiliateList) apiResponse;

        // The image cache setup runs on every successful reply, before the completeness check
        // below.
        PicassoInitializer.initForFeature(outer.context, CacheExpiry.CacheType.PICASSO_DISK_IMAGE_CACHE);

        if (affiliateList.isRequiredItemNull()) {
            // An incomplete reply is sent through onApiError, so it reaches the same error
            // callback as a failed call.
            onApiError(new NetworkErrorException("getAffiliateList response is missing!"));
        } else {
            outer.handleAffiliateList(affiliateList);
        }
    }
}
