/*
 * Endpoint request builder that adds only a fixed HTTPS base URL to EndpointRequestBuilder's
 * behavior for the given settings.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

public class RewardedVideoRequest extends EndpointRequestBuilder {
    public RewardedVideoRequest(AdRequestSettings settings) {
        super(settings);
    }

    @NonNull
    @Override
    protected String getBaseUrl() {
        return "https://sh.adingo.jp/sdk/hb/a/rv/";
    }
}
