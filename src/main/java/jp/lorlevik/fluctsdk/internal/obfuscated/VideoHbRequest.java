/*
 * Request builder that differs from AdRequestBuilder2 only in the fixed base URL returned by
 * getBaseUrl.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

public class VideoHbRequest extends AdRequestBuilder2 {

    public VideoHbRequest(AdRequestSettings settings) {
        super(settings);
    }

    @NonNull
    @Override
    protected String getBaseUrl() {
        return "https://sh.adserver.example/sdk/hb/a/vi/";
    }
}
