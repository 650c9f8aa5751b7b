/*
 * Bridges the ad API client's callbacks back into an interstitial. On either outcome it clears the
 * loading flag and stores the ad, or null, before notifying, so a listener that reacts, such as by
 * calling show, sees settled state.
 */
package io.norsavex.arutana.interstitial;

import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.params.response.Ad;

class AdRequestListener implements ArutanaAPIClient.ArutanaAPIClientListener {

    final ArutanaInterstitial interstitial;

    AdRequestListener(ArutanaInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onError(ArutanaErrorCode code, Throwable error) {
        interstitial.setLoading(false);
        interstitial.setAd(null);
        interstitial.onAdFailed(code);
    }

    @Override
    public void onSuccess(Ad ad) {
        interstitial.setLoading(false);
        interstitial.setAd(ad);
        interstitial.onAdLoaded();
    }
}
