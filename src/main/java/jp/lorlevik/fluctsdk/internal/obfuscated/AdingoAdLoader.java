/*
 * Builds an ad request to a fixed HTTPS endpoint and sends it through AdRequestBuilder. requestAd
 * creates the HTTP request and hands it to the inherited requestAd, together with the media id and
 * the advertising id result, and returns the resulting AdServerRequestTask.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;

public class AdingoAdLoader extends AdRequestBuilder {

    public AdingoAdLoader(AdRequestSettings settings) {
        super(settings);
    }

    public AdServerRequestTask requestAd(@NonNull Context context,
                                         @NonNull MediaId mediaId,
                                         @NonNull String latitude,
                                         @NonNull String longitude,
                                         @NonNull AdIdClient.Result advertisingId) {
        return super.requestAd(context, buildRequest(context), mediaId, null, advertisingId);
    }

    private HttpRequest buildRequest(Context context) {
        // Query parameters on each request: a fixed api list "5,6", the device width and height
        // that DeviceInfo reads for this context, a fixed delivery type and a fixed href value.
        return new HttpRequest.Builder(
                "https://sh.adingo.jp/sdk/a/p/")
                .addQueryParameter("api", "5,6")
                .addQueryParameter("devicew", DeviceInfo.getWidth(context))
                .addQueryParameter("deviceh", DeviceInfo.getHeight(context))
                .addQueryParameter("deliveryType", "SDK")
                .addQueryParameter("href", "https://pdn.adingo.jp")
                .build();
    }
}
