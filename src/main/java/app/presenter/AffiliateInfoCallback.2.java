package app.presenter;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.BaseView;
import app.listener.AccessListener;
import app.util.PicassoInitializer;

import android.accounts.NetworkErrorException;

import jp.zenrador.myponta.data.entity.apientity.AffiliateList;
import jp.zenrador.myponta.data.entity.apientity.ApiResponse;

/**
 * Delivers the affiliate list, or reports an error when the response lacks required items.
 */
class AffiliateInfoCallback extends ApiService.ApiCallback {
    final AffiliateInfoPresenter presenter;

    AffiliateInfoCallback(AffiliateInfoPresenter presenter,
                          ApiService apiService,
                          BaseView baseView,
                          AccessListener accessListener,
                          boolean shouldShowDefaultDialog,
                          boolean shouldClearAccessCount) {
        // Qualified superclass constructor call, because ApiCallback is an inner class of
        // ApiService.
        apiService.super(baseView, accessListener, shouldShowDefaultDialog, shouldClearAccessCount);
        this.presenter = presenter;
    }

    @Override
    public void onApiError(Throwable throwable) {
        if (presenter.callback == null)
            throw new IllegalStateException("mContractがnullになっています");
        presenter.callback.onErrorGetAffiliateInfo();
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        final AffiliateList affiliateList = (AffiliateList) response;
        // Runs before the required item check, so it happens whether or not the list is usable.
        PicassoInitializer.initForFeature(presenter.context, CacheExpiry.CacheType.PICASSO_DISK_IMAGE_CACHE);
        // A response missing required items goes through onApiError, so it is reported like a
        // failed call and throws when the callback is null.
        if (affiliateList.isRequiredItemNull()) {
            onApiError(new NetworkErrorException("getAffiliateList response is missing!"));
        } else {
            presenter.onAffiliateListLoaded(affiliateList);
        }
    }
}
