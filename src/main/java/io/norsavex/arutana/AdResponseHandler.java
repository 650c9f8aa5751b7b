/*
 * Receives the API client's ad result for one Arutana view and forwards it to that view and its
 * listener.
 */
package io.norsavex.arutana;

import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.params.response.Ad;

class AdResponseHandler implements ArutanaAPIClient.ArutanaAPIClientListener {

    final Arutana arutana;

    AdResponseHandler(Arutana arutana) {
        this.arutana = arutana;
    }

    @Override
    public void onError(ArutanaErrorCode code, Throwable e) {
        // Clears the image and its click handler first, so a previously shown ad is no longer
        // visible or clickable when the failure is reported.
        Arutana.getImageView(arutana).setImageDrawable(null);
        Arutana.getImageView(arutana).setOnClickListener(null);
        ArutanaListener adListener = Arutana.getListener(arutana);
        if (adListener != null) {
            adListener.onFailedToReceiveAd(code);
        }
    }

    @Override
    public void onSuccess(Ad ad) {
        Arutana.deliverAd(arutana, ad);
        ArutanaListener adListener = Arutana.getListener(arutana);
        if (adListener != null) {
            adListener.onReceiveAd();
        }
    }
}
