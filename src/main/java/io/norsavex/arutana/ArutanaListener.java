/*
 * Callbacks for a banner ad loading, failing with an error code, or being tapped.
 */
package io.norsavex.arutana;

/**
 * Hears the banner view's ad events.
 */
public interface ArutanaListener {
    void onReceiveAd();

    void onFailedToReceiveAd(ArutanaErrorCode code);

    void onClickAd();
}
