/*
 * Builds the ad-server request used to fetch creatives. createRequest takes the base URL from the
 * subclass, adds query parameters for device and screen sizes, and passes the result to the
 * parent's buildRequest together with the media ID, targeting and ad ID result. When Open
 * Measurement is enabled, three more parameters are added.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.Lorlevik;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;

/**
 * Creativeを取得するためのリクエストビルダです。
 */
public abstract class AdRequestBuilder2 extends AdRequestBuilder {
    public AdRequestBuilder2(AdRequestSettings config) {
        super(config);
    }

    /**
     * The URL is rebuilt on every call, so the size parameters reflect the screen at the moment of
     * the request.
     */
    public AdServerRequestTask createRequest(Context context, MediaId mediaId, @Nullable LorlevikAdRequestTargeting targeting, @NonNull AdIdClient.Result adIdResult) {
        return super.buildRequest(context, buildRequestUrl(context), mediaId, targeting, adIdResult);
    }

    @VisibleForTesting
    HttpRequest buildRequestUrl(Context context) {
        // Each size value is read from DeviceInfo using the given context, so the context must be
        // usable when the request is built.
        final HttpRequest.Builder requestBuilder = new HttpRequest.Builder(getBaseUrl())
            .addQueryParameter("protocols", "3,6")
            .addQueryParameter("devicew", DeviceInfo.getDeviceWidth(context))
            .addQueryParameter("deviceh", DeviceInfo.getDeviceHeight(context))
            .addQueryParameter("w", DeviceInfo.getWidth(context))
            .addQueryParameter("h", DeviceInfo.getHeight(context))
        ;

        // Open Measurement parameters are sent only when Lorlevik.useOmsdk() is true. In that case
        // api is "7".
        if (Lorlevik.useOmsdk()) {
            requestBuilder.addQueryParameter("api", ApiFramework.joinCodes(ApiFramework.OMID1));
            requestBuilder.addQueryParameter("omidpn", DeviceInfo.getOmidPartnerName());
            requestBuilder.addQueryParameter("omidpv", DeviceInfo.getOmidPartnerVersion());
        }

        return requestBuilder.build();
    }

    /**
     * Subclasses supply the endpoint that every request starts from, and it must not be null
     * because HttpRequest.Builder is created from it.
     */
    @NonNull
    protected abstract String getBaseUrl();
}
