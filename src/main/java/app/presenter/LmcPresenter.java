/*
 * Fetches the LMC online partner list in the background, sending a request built from the stored
 * UUID and handing the reply to a PartnerListCallback that receives this presenter, the view and
 * the access listener. The view and the listener must both be set before fetchPartnerList runs, or
 * it throws IllegalStateException.
 */
package app.presenter;

import android.content.Context;

import app.api.ApiService;
import app.callback.PartnerListCallbackView;
import app.listener.AccessListener;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Fetches the LMC online partner list for LMCPartnerListFragment. Failures reach the view as an
 * empty list (PartnerListCallback).
 */
public class LmcPresenter {

    final Context context;
    PartnerListCallbackView partnerListView;
    AccessListener accessListener;

    public LmcPresenter(Context context) {
        this.context = context;
    }

    public void setContract(PartnerListCallbackView view) {
        this.partnerListView = view;
    }

    public void clearContract() {
        this.partnerListView = null;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    /**
     * This sets the listener to null, not to a placeholder, so any fetchPartnerList call after
     * this throws until setAccessListener is called again.
     */
    public void clearAccessListener() {
        this.accessListener = null;
    }

    public void fetchPartnerList() {
        if (partnerListView == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        ApiService apiService = ApiService.getInstance();
        ApiRequest request = new ApiRequest(UserRepository.getInstance(context).getUUID());
        // The callback gets the view and listener references held at this moment, so a later
        // clearContract does not change what this constructor call received.
        apiService.requestInBackground(ApiService.ApiMethod.GET_LMC_ONLINE_PARTNER_LIST, request,
                new PartnerListCallback(this, apiService, partnerListView, accessListener, false, true));
    }
}
