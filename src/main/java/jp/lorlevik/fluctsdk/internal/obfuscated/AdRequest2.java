/*
 * Requests one ad for a media and slot pair and reports the outcome to a listener. requestAd asks
 * the request factory for a server task, attaches a callback and starts the task. A successful
 * HTTP response goes to handleResponse, which turns the JSON adStatus and payload into either an
 * AdapterFactory or an error code. Transport errors and malformed JSON both surface as
 * SERVER_ERROR, so each path shown ends in a single listener call.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest2 {

    private static final String TAG = "h";
    @NonNull
    private final String mediaId;
    @NonNull
    private final String slotId;
    private final int width;
    private final int height;
    @NonNull
    private final AdingoAdLoader requestFactory;
    @NonNull
    private final AdRequestListener listener;

    public AdRequest2(
            @NonNull final String mediaId,
            @NonNull final String slotId,
            final int width,
            final int height,
            @NonNull final AdingoAdLoader requestFactory,
            @NonNull final AdRequestListener listener
    ) {
        this.mediaId = mediaId;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.requestFactory = requestFactory;
        this.listener = listener;
    }

    public void requestAd(final Context context, @NonNull AdIdClient.Result seed) {
        // Width and height are sent as decimal strings, so a width of 320 becomes "320"; the seed
        // is passed to the factory as given.
        final AdServerRequestTask adServerRequestTask = requestFactory.requestAd(
            context,
            new MediaId(mediaId, slotId),
            String.valueOf(height),
            String.valueOf(width),
            seed
        );

        // The callback is attached before execute() so it is in place when the task starts.
        adServerRequestTask.setCallback(new AdServerRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(final HttpResponse2 data, final AdServerRequestTask.AdvertisingInfoHolder advertisingInfoHolder) {
                try {
                    LorlevikInternalLog.d(TAG, "success request g: %s, u: %s", mediaId, slotId);
                    handleResponse(data);
                } catch (JSONException te) {
                    // A body that is not JSON, or that has no integer adStatus, arrives here and
                    // is reported as a server error, not as no fill.
                    LorlevikInternalLog.d(TAG, "invalid json, error: %s", te.toString());
                    listener.onFailed(LorlevikErrorCode.SERVER_ERROR);
                }
            }

            @Override
            public void onError(@Nullable final HttpResponse2 data, Exception error, final AdServerRequestTask.AdvertisingInfoHolder advertisingInfoHolder) {
                LorlevikInternalLog.d(TAG, "failed request g: %s, u: %s", mediaId, slotId);
                // Neither the partial response nor the exception is inspected, so any transport
                // failure maps to SERVER_ERROR.
                listener.onFailed(LorlevikErrorCode.SERVER_ERROR);
            }
        });

        adServerRequestTask.execute();
    }

    @VisibleForTesting
    void handleResponse(final HttpResponse2 data) throws JSONException {
        final JSONObject responseJson = new JSONObject(data.getBody());
        int adStatus = responseJson.getInt("adStatus");
        // A status of 204 means no fill, 200 goes on to parse the ad, and any other value, such as
        // 500, is a server error.
        if (adStatus == 204) {
            LorlevikInternalLog.d(TAG, "no ad");
            listener.onFailed(LorlevikErrorCode.NO_ADS);
            return;
        } else if (adStatus != 200) {
            LorlevikInternalLog.d(TAG, "invalid ad status, ad status: %s", adStatus);
            listener.onFailed(LorlevikErrorCode.SERVER_ERROR);
            return;
        }

        final AdapterFactory adapterFactory = AdapterFactory.fromJson(responseJson, slotId);
        // A 200 status whose payload yields no adapter factory is reported as no fill, not as a
        // server error.
        if (adapterFactory == null) {
            listener.onFailed(LorlevikErrorCode.NO_ADS);
            return;
        }

        listener.onSucceeded(adapterFactory);
    }

    public interface AdRequestListener {
        void onSucceeded(AdapterFactory adapterFactory);

        void onFailed(LorlevikErrorCode reason);
    }

    /**
     * Returns the tag this class uses for its debug log messages.
     */
    static String getTag() {
        return TAG;
    }
}
