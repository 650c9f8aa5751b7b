/*
 * Reports an ad request's outcome to the client's listener: a failed HTTP call becomes
 * COMMUNICATION_ERROR, a response with no placements or no ads becomes NO_AD, unparseable JSON
 * becomes UNKNOWN, and otherwise the first ad of the first placement is delivered.
 */
package io.norsavex.arutana.utils;

import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.utils.params.response.Ad;
import io.norsavex.arutana.utils.params.response.AdResponse;

import org.json.JSONException;

class AdResponseCallback implements AsyncHttpRequest.AsyncHttpRequestListener {

    AdResponseCallback(ArutanaAPIClient client) {
        this.client = client;
    }

    @Override
    public void onError(Throwable error) {
        ArutanaAPIClient.getListener(client).onError(ArutanaErrorCode.COMMUNICATION_ERROR, error);
    }

    @Override
    public void onSuccess(String response) {
        try {
            AdResponse adResponse = AdResponse.create(response);

            // The checks short-circuit in this order, so get(0) is only reached when that list is
            // non-empty.
            if (adResponse == null || adResponse.placements.isEmpty() || adResponse.placements.get(0).ads.isEmpty()) {

                ArutanaAPIClient.getListener(client).onError(ArutanaErrorCode.NO_AD, new RuntimeException("Ads is empty."));
                return;
            }

            // Any further ads or placements in the response are ignored.
            Ad ad = adResponse.placements.get(0).ads.get(0);

            ArutanaAPIClient.getListener(client).onSuccess(ad);

        } catch (JSONException e) {
            ArutanaAPIClient.getListener(client).onError(ArutanaErrorCode.UNKNOWN, e);
        }
    }

    final ArutanaAPIClient client;
}
