/*
 * Request builder for rewarded video ads whose only addition is a fixed base URL; all other
 * request building is inherited.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

public class RewardedVideoAdLoader extends AdRequestBuilder2 {
    public RewardedVideoAdLoader(AdRequestSettings settings) {
        super(settings);
    }

    @NonNull
    @Override
    protected String getBaseUrl() {
        return "https://ads.example/sdk/a/rv/";
    }
}
