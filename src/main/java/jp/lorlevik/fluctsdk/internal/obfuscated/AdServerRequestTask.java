/*
 * Runs one ad server HTTP request on a worker thread and hands the outcome to a callback on the
 * main thread. doInBackground prepares the user agent through Environment and copies the given
 * request into a builder. It adds a User-Agent header, plus ifa and lmt query parameters when the
 * ad ID lookup succeeded and the Context is still reachable, then executes the request with a new
 * HttpClient. The response, or any exception thrown on the way, is wrapped with the advertising
 * info in a RequestResult. onPostExecute sends that to the callback set through setCallback:
 * onSuccess for a status 200 response, onError for everything else.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.os.Build;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;

/**
 * A task for an AdServer request.
 */
public class AdServerRequestTask extends LorlevikAsyncTask<Void, Void, AdServerRequestTask.RequestResult> {

    private static final String TAG = "c";

    /**
     * Held weakly; if the Context has been collected by the time doInBackground runs, the ifa and
     * lmt parameters are left off the request.
     */
    private final WeakReference<Context> contextRef;
    @VisibleForTesting
    final HttpRequest request;
    /**
     * Compared in doInBackground: only values above 17 call prepareContext, matching its API 18
     * requirement.
     */
    private final int sdkVersion;

    @NonNull
    private final AdIdClient.Result adIdResult;
    @NonNull
    private final AdServerRequestTask.Environment environment;

    /**
     * Read on the main thread in onPostExecute; if it is still null then, the result is dropped.
     */
    @Nullable
    private ResponseCallback callback;

    /**
     * Sets the callback.
     *
     * @param callback the callback
     */
    public void setCallback(@Nullable ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the device's SDK_INT and an Environment whose prepareContext loads the user agent with
     * the given context through SdkUtils and whose getUserAgent reads it back.
     */
    public AdServerRequestTask(
            @Nullable final Context context,
            final HttpRequest request,
            @NonNull final AdIdClient.Result adIdResult
    ) {
        this(context,
                request,
                adIdResult,
                Build.VERSION.SDK_INT,
                new Environment() {
                    @WorkerThread
                    @RequiresApi(api = 18)
                    @Override
                    public void prepareContext() {
                        SdkUtils.loadUserAgent(context);
                    }

                    @NonNull
                    @AnyThread
                    @Override
                    public String getUserAgent() {
                        return SdkUtils.getUserAgent();
                    }
                }
        );
    }

    @VisibleForTesting
    AdServerRequestTask(
            @Nullable final Context context,
            final HttpRequest request,
            @NonNull final AdIdClient.Result adIdResult,
            final int sdkVersion,
            @NonNull final Environment environment
    ) {
        // Tags the task with Feature.AD_SERVER_REQUEST for the base task class.
        super(Feature.AD_SERVER_REQUEST);
        contextRef = new WeakReference<>(context);
        this.request = request;
        this.adIdResult = adIdResult;
        this.sdkVersion = sdkVersion;
        this.environment = environment;
    }

    @WorkerThread
    @Override
    protected RequestResult doInBackground(final Void... voids) {
        try {
            final Context context = contextRef.get();
            // E.g. sdkVersion 17 skips prepareContext, and the User-Agent header gets whatever
            // getUserAgent returns without that step.
            if (this.sdkVersion > 17) {
                this.environment.prepareContext();
            }
            HttpRequest.Builder builder = new HttpRequest.Builder(request);
            builder.addHeader("User-Agent", this.environment.getUserAgent());
            // Both conditions are needed; lmt is sent as "1" when isLmt is set and as "0"
            // otherwise.
            if (context != null && adIdResult instanceof AdIdClient.Succeed) {
                AdIdClient.Succeed succeed = (AdIdClient.Succeed) adIdResult;
                builder
                        .addQueryParameter(AdServerRequestTask.Key.IFA, succeed.adId)
                        .addQueryParameter(AdServerRequestTask.Key.LMT, succeed.isLmt ? "1" : "0");
            }
            final HttpClient client = new HttpClient();
            // The built request is logged by URL before it is sent.
            HttpRequest req = builder.build();LorlevikInternalLog.d(TAG, "url: " + req.getUrl());
            final HttpResponse2 response = client.execute(req);
            LorlevikInternalLog.dLarge(TAG, response.getBody());
            // Any response is returned here whatever its status; the status is judged later in
            // onPostExecute.
            return new RequestResult(response, null, new AdvertisingInfoHolder(AdIdClient.Result.toAdvertisingInfo(adIdResult)));
        } catch (Exception e) {
            // Catches an exception from any step above; the advertising info is attached on this
            // path too, so both callbacks get a holder.
            return new RequestResult(null, e, new AdvertisingInfoHolder(AdIdClient.Result.toAdvertisingInfo(adIdResult)));
        }
    }

    @MainThread
    @Override
    protected void onPreExecute() {
        // NOP
    }

    @MainThread
    @Override
    protected void onPostExecute(RequestResult result) {
        if (callback == null) {
            return;
        }
        // E.g. a 404 response goes to onError with that response and a null exception, while a
        // thrown failure arrives there with a null response and the exception.
        if (result.response != null && result.response.getStatusCode() == 200) {
            callback.onSuccess(result.getResponse(), result.getInfo());
        } else {
            callback.onError(result.getResponse(), result.getException(), result.getInfo());
        }
    }

    @MainThread
    @Override
    protected void onCancelled() {
        // NOP
    }

    /**
     * Query parameter names used in doInBackground.
     */
    private static class Key {
        static final String IFA = "ifa";
        static final String LMT = "lmt";
    }

    /**
     * Called when ad server request is done.
     */
    public interface ResponseCallback {
        /**
         * Success callback.
         *
         * @param response the response
         */
        void onSuccess(@NonNull HttpResponse2 response, @NonNull AdServerRequestTask.AdvertisingInfoHolder info);

        /**
         * Error callback.
         *
         * @param response the response
         */
        void onError(@Nullable HttpResponse2 response, @Nullable Exception exception, @NonNull AdServerRequestTask.AdvertisingInfoHolder info);
    }

    /**
     * Holder of the advertising info used for the request.
     */
    public static class AdvertisingInfoHolder {
        @Nullable
        private final AdvertisingInfo advertisingInfo;

        AdvertisingInfoHolder(
                @Nullable AdvertisingInfo advertisingInfo
        ) {
            this.advertisingInfo = advertisingInfo;
        }

        /**
         * for Internal Use - An accessor for advertisingInfo.
         *
         * @return the internal AdvertisingInfo
         */
        @Nullable
        public AdvertisingInfo getAdvertisingInfo() {
            return advertisingInfo;
        }
    }

    /**
     * doInBackground fills either a response with a null exception or an exception with a null
     * response.
     */
    static class RequestResult {
        @Nullable
        private final HttpResponse2 response;
        @Nullable
        private final Exception exception;
        @NonNull
        private final AdvertisingInfoHolder info;

        @Nullable
        Exception getException() {
            return exception;
        }

        RequestResult(
                @Nullable HttpResponse2 response,
                @Nullable Exception exception,
                @NonNull AdvertisingInfoHolder info
        ) {
            this.response = response;
            this.exception = exception;
            this.info = info;
        }

        @Nullable
        AdvertisingInfoHolder getInfo() {
            return info;
        }

        @Nullable
        HttpResponse2 getResponse() {
            return response;
        }
    }

    /**
     * Swappable through the package-private constructor; prepareContext runs on the worker thread
     * before getUserAgent is read.
     */
    @VisibleForTesting
    interface Environment {

        @WorkerThread
        @RequiresApi(api = 18)
        void prepareContext();

        @NonNull
        @AnyThread
        String getUserAgent();
    }
}
