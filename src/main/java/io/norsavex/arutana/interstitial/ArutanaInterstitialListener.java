/*
 * Callbacks an interstitial reports through, each passing the interstitial itself so one listener
 * can serve several. They cover load success, load failure with an error code, shown, closed and
 * tapped.
 */
package io.norsavex.arutana.interstitial;

import io.norsavex.arutana.ArutanaErrorCode;

/**
 * Hears the interstitial's events; each runs on the activity's UI thread.
 */
public interface ArutanaInterstitialListener {
    void arutanaInterstitialReceiveAd(ArutanaInterstitial view);

    void arutanaInterstitialFailedToReceiveAd(ArutanaInterstitial view, ArutanaErrorCode error);

    void arutanaInterstitialShowAd(ArutanaInterstitial view);

    void arutanaInterstitialClose(ArutanaInterstitial view);

    void arutanaInterstitialDidTapAd(ArutanaInterstitial view);
}
