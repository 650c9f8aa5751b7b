/*
 * Fetches an ad in two stages. It first resolves the placement's settings, from DataManager's
 * cache when allowed or else by downloading and parsing a YAML file. It then checks the ad type
 * and frequency cap and POSTs the ad request. Setting-stage failures and rejections call the
 * listener's onError directly, while the ad response is passed to AdResponseCallback along with
 * this client. Static helpers fire impression and tracking GETs whose outcomes are only logged,
 * and impRequest also increases the placement's shown count.
 */
package io.norsavex.arutana.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;
import jp.zenrador.myponta.common.ServerSetting;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public final class ArutanaAPIClient {

    private final HttpBody.AdType adType;
    private final SdkInputData inputData;
    private final Context context;
    private final ArutanaAPIClientListener listener;

    public ArutanaAPIClient(
            @NonNull HttpBody.AdType adType,
            @NonNull SdkInputData inputData,
            @NonNull Context context,
            ArutanaAPIClientListener listener
    ) {
        this.adType = adType;
        this.inputData = inputData;
        this.context = context;
        this.listener = listener;
    }

    public void adRequest() {
        // If there is no connectivity service, or no active network with internet capability, no
        // request is made and NEED_CONNECTION is reported synchronously on the caller's thread.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // A usable cached setting skips the download and goes straight to the ad request.
                if (DataManager.canUsePlacementSettingCache(inputData.placementId)) {
                    requestAd(DataManager.loadPlacementSettingCache(inputData.placementId));
                } else {
                    String domain = "contents.ads.adservice.example";
                    // isDev is checked after isTest, so the dev host wins when both are set.
                    if (inputData.isTest) {
                        domain = "contents.stg.ads.adservice.example";
                    }
                    if (inputData.isDev) {
                        domain = "contents.dev.sandbox.adservice.example";
                    }
                    String url = ServerSetting.url("https://" + domain + "/placement-setting/" + inputData.placementId + ".yaml");

                    AsyncHttpRequest request = new AsyncHttpRequest(
                            AsyncHttpRequest.HttpMethod.GET,
                            url,
                            null,
                            new AsyncHttpRequest.AsyncHttpRequestListener() {
                                @Override
                                public void onError(Throwable error) {
                                    listener.onError(ArutanaErrorCode.COMMUNICATION_ERROR, error);
                                }

                                @Override
                                public void onSuccess(String response) {
                                    // Scalar values are read as strings and converted below; any
                                    // missing key keeps its default.
                                    Map<String, Object> result = YamlParser.parse(response);

                                    boolean doTargeting = false;
                                    if (result.containsKey("doTargeting")) {
                                        doTargeting = Boolean.parseBoolean((String) result.get("doTargeting"));
                                    }

                                    // siteId and adTypeId default to 0 and placementId to empty;
                                    // Integer.parseInt throws NumberFormatException on non-numeric
                                    // text.
                                    int siteId = 0;
                                    if (result.containsKey("siteId")) {
                                        siteId = Integer.parseInt((String) result.get("siteId"));
                                    }

                                    String placementId = "";
                                    if (result.containsKey("placementId")) {
                                        placementId = (String) result.get("placementId");
                                    }

                                    int adTypeId = 0;
                                    if (result.containsKey("adTypeId")) {
                                        adTypeId = Integer.parseInt((String) result.get("adTypeId"));
                                    }

                                    // -1 marks an interval or count the file leaves unset,
                                    // including when frecuencySetting is not a map or a value is
                                    // not a string.
                                    int freq_interval = -1;
                                    int freq_count = -1;
                                    if (result.containsKey("frecuencySetting")) {
                                        Object frecuencySetting = result.get("frecuencySetting");
                                        if (frecuencySetting instanceof Map) {
                                            Map<String, Object> freq = (Map<String, Object>) frecuencySetting;
                                            if (freq.containsKey("interval")) {
                                                Object interval = freq.get("interval");
                                                if (interval instanceof String) {
                                                    freq_interval = Integer.parseInt((String) interval);
                                                }
                                            }
                                            if (freq.containsKey("count")) {
                                                Object count = freq.get("count");
                                                if (count instanceof String) {
                                                    freq_count = Integer.parseInt((String) count);
                                                }
                                            }
                                        }
                                    }

                                    // Stores the parsed setting so later requests can take the
                                    // cached path.
                                    DataManager.savePlacementSetting(
                                            placementId,
                                            new DataManager.PlacementSetting(
                                                    doTargeting,
                                                    siteId,
                                                    placementId,
                                                    adTypeId,
                                                    freq_interval,
                                                    freq_count
                                            )
                                    );

                                    // Seeds frequency tracking with the same interval and count.
                                    DataManager.initFrequencyData(placementId, freq_interval, freq_count);

                                    requestAd(
                                            new SettingData(
                                                    doTargeting, siteId, placementId, adTypeId
                                            )
                                    );
                                }
                            }
                    );
                    request.executeAsync();
                }
            } else {
                listener.onError(ArutanaErrorCode.NEED_CONNECTION, new Exception("This device is offline."));
            }
        } else {
            listener.onError(ArutanaErrorCode.NEED_CONNECTION, new Exception("This device is offline."));
        }
    }

    private void requestAd(SettingData settingData) {
        // A placement configured for a different ad type is rejected as NO_AD; e.g. the default
        // adTypeId of 0 fails unless adType.id is 0.
        if (settingData.adTypeId != adType.id) {
            listener.onError(ArutanaErrorCode.NO_AD, new Exception("Invalid AD type."));
            return;
        }
        // The check is negated, so this branch runs only once the cap has been reached.
        if (!DataManager.frequencyCapIsNotReached(inputData.placementId)) {
            listener.onError(ArutanaErrorCode.NO_AD, new Exception("The frequency cap has been reached."));
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);

        // A random UUID is created on first use and persisted, so later requests send the same
        // device id.
        String deviceId = sharedPreferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("device_id", deviceId);
            // apply writes asynchronously; the in-memory value is used right away.
            editor.apply();
        }

        HttpBody body = HttpBody.createFromParam(
                adType,
                inputData,
                settingData,
                deviceId
        );

        String baseUrl = "ad.ads.adservice.example";
        if (inputData.isTest) {
            baseUrl = "ad.stg.ads.adservice.example";
        }
        if (inputData.isDev) {
            baseUrl = "ad.dev.sandbox.adservice.example";
        }
        // The host is chosen by the same rule as for the settings file, with dev taking precedence
        // over test.
        String url = ServerSetting.url("https://" + baseUrl + "/v1/ad/1");

        AsyncHttpRequest request = new AsyncHttpRequest(
                AsyncHttpRequest.HttpMethod.POST,
                url,
                body,
                new AdResponseCallback(this)
        );
        // The response and its errors are handled by AdResponseCallback, which was given this
        // client.
        request.executeAsync();
    }

    public static void impRequest(String placementId, @NonNull ArrayList<String> impUrl) {
        // The count is raised before any tracker fires, so it increases even if those requests
        // fail; an empty list only counts.
        DataManager.addCurrentCount(placementId);
        for (String url : impUrl) {
            trackingRequest(url);
        }
    }

    public static void trackingRequest(String url) {
        // Fire-and-forget: the outcome is only logged and never reaches a listener.
        AsyncHttpRequest request = new AsyncHttpRequest(
                AsyncHttpRequest.HttpMethod.GET,
                url,
                null,
                new AsyncHttpRequest.AsyncHttpRequestListener() {
                    @Override
                    public void onError(Throwable error) {
                        LogUtils.e("Tracking request failed. url=" + url, error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("Tracking request was successful. url=" + url);
                    }
                }
        );
        request.executeAsync();
    }

    /**
     * Lets package code reach a client's listener without exposing the field publicly.
     */
    static ArutanaAPIClientListener getListener(ArutanaAPIClient client) {
        return client.listener;
    }

    public static void videoTrackerRequest(String url) {
        trackingRequest(url);
    }

    /**
     * Outcome callbacks for one ad request; they run on whichever thread produced the result.
     */
    public interface ArutanaAPIClientListener {
        void onSuccess(Ad ad);

        void onError(ArutanaErrorCode code, Throwable error);
    }

    public static class SettingData {
        /**
         * Shared instance with -1 ids and an empty placement id.
         */
        public static final SettingData empty = new SettingData(false, -1, "", -1);
        public final boolean doTargeting;
        public final int siteId;
        public final String placementId;
        public final int adTypeId;

        public SettingData(boolean doTargeting, int siteId, String placementId, int adTypeId) {
            this.doTargeting = doTargeting;
            this.siteId = siteId;
            this.placementId = placementId;
            this.adTypeId = adTypeId;
        }
    }

    /**
     * Caller-supplied request inputs; placementId also keys the settings cache and the frequency
     * data.
     */
    public static class SdkInputData {
        public final String placementId;
        public final String uid;
        public final boolean isTest;
        public final boolean isDev;

        public SdkInputData(String placementId, String uid, boolean isTest, boolean isDev) {
            this.placementId = placementId;
            this.uid = uid;
            this.isTest = isTest;
            this.isDev = isDev;
        }
    }
}
