/*
 * Video-ad request builder that supplies the fixed ad-server base URL, which AdRequestBuilder2
 * extends with device and measurement parameters.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

/**
 * 動画広告のCreativeを取得するためのリクエストビルダです。
 */
public class VideoAdRequestBuilder extends AdRequestBuilder2 {

    public VideoAdRequestBuilder(AdRequestSettings config) {
        super(config);
    }

    @Override
    @NonNull
    protected String getBaseUrl() {
        return "https://adserver.example/sdk/a/vi/";
    }
}
