/*
 * Groups log events by destination endpoint and sends each group synchronously as one JSON-array
 * POST. buildRequests buckets events by getEndpoint. For each bucket, buildBatch serializes it
 * with toJsonArray, builds the request through createRequest and executes it on a fresh HttpClient
 * from the RequestFactory. Each result pairs the response, null after an IOException, with the
 * batch's events, and isNotServerBusy is the check offered for judging it. createRequest touches
 * the process-wide User-Agent kept in SdkUtils.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.logevent.ILogEvent;

public class LogEventSender<T extends ILogEvent> {
    /**
     * Lets tests replace client creation; the default calls createHttpClient once per batch, so no
     * client is shared between endpoints.
     */
    interface RequestFactory {
        @NonNull
        HttpClient createClient();
    }

    @AnyThread
    public LogEventSender(@NonNull Context context,
                          @NonNull LogWriter logWriter) {
        this(context, logWriter, new RequestFactory() {
            @NonNull
            @Override
            public HttpClient createClient() {
                return createHttpClient();
            }
        });
    }

    @NonNull
    @WorkerThread
    public List<Pair<HttpResponse2, List<T>>> buildRequests(@NonNull List<T> logEvents) {
        Map<String, List<T>> eventsListMap = new HashMap<>();

        // Split LogEvents according to destination URLs.
        for (T logEvent : logEvents) {
            String endpoint = logEvent.getEndpoint();
            // Events keep their input order within a bucket; endpoints are compared with equals,
            // so two different spellings of one URL become two separate batches.
            if (!eventsListMap.containsKey(endpoint)) {
                eventsListMap.put(endpoint, new LinkedList<T>());
            }
            eventsListMap.get(endpoint).add(logEvent);
        }

        // Send a request for each URL.
        List<Pair<HttpResponse2, List<T>>> pairs = new LinkedList<>();
        List<String> endpoints = new ArrayList<>(eventsListMap.keySet());
        for (String endpoint : endpoints) {
            pairs.add(buildBatch(endpoint, eventsListMap.get(endpoint)));
        }

        return pairs;
    }

    @NonNull
    private final Context context;
    @NonNull
    private final LogWriter logWriter;
    @NonNull
    private final RequestFactory requestFactory;

    @AnyThread
    @VisibleForTesting
    LogEventSender(@NonNull Context context,
                   @NonNull LogWriter logWriter,
                   @NonNull RequestFactory requestFactory) {
        // Only the application context is kept; it is later used to load the User-Agent.
        this.context = context.getApplicationContext();
        this.logWriter = logWriter;
        this.requestFactory = requestFactory;
    }


    @NonNull
    public static String successMessage(int size, @NonNull String endpoint) {
        return String.format(
                Locale.ROOT, "Succeeded to send %d LogEvents to %s", size, endpoint
        );
    }

    @NonNull
    public static String insertedMessage(@NonNull ILogEvent logEvent) {
        return String.format(Locale.ROOT, "inserted %s, %s", logEvent, logEvent.getJsonString());
    }

    @NonNull
    @WorkerThread
    private Pair<HttpResponse2, List<T>> buildBatch(@NonNull String endpoint,
                                                   @NonNull List<T> logEvents) {
        List<String> logEventStrings = new LinkedList<>();
        for (T logEvent : logEvents) {
            String eventEndpoint = logEvent.getEndpoint();
            // Re-checks each event against the batch endpoint; a mismatching event is logged as a
            // warning and left out of the JSON array.
            if (endpoint.equals(eventEndpoint)) {
                logEventStrings.add(logEvent.getJsonString());
            } else {
                logWriter.warn(
                        "LogEventSender",
                        String.format(
                                Locale.ROOT, "Internal error: Endpoint \"%s\" not \"%s\". Skipped.",
                                eventEndpoint, endpoint
                        )
                );
            }
        }

        HttpRequest request = createRequest(context, endpoint, toJsonArray(logEventStrings));

        return new Pair<>(sendRequest(request, requestFactory.createClient()), logEvents);
    }

    @NonNull
    private static HttpClient createHttpClient() {
        HttpClient httpClient = new HttpClient();
        httpClient.setTimeout(10000);
        return httpClient;
    }

    @Nullable
    @WorkerThread
    private static HttpResponse2 sendRequest(@NonNull HttpRequest request,
                                            @NonNull HttpClient client) {
        HttpResponse2 response;
        try {
            // Only IOException is turned into a null response; any other exception from execute
            // propagates out of buildRequests.
            response = client.execute(request);
        } catch (IOException e) {
            e.printStackTrace();

            response = null;
        }

        return response;
    }

    @AnyThread
    public static boolean isNotServerBusy(@Nullable HttpResponse2 response) {
        // Null (a failed send) and status 503 or 504 return false; any other status, including
        // other errors such as 500, returns true.
        return response != null &&
                response.getStatusCode() != 503 && response.getStatusCode() != 504;
    }

    @NonNull
    @WorkerThread
    public static HttpRequest createRequest(@Nullable Context context,
                                            @NonNull String endpoint,
                                            @NonNull String jsonArray) {
        // A null context skips loading, and getUserAgent then returns whatever was loaded earlier
        // or the fixed fallback string.
        if (context != null) {
            SdkUtils.loadUserAgent(context);
        }
        String ua = SdkUtils.getUserAgent();

        return createPostRequest(ua, endpoint, jsonArray);
    }

    @AnyThread
    @NonNull
    public static HttpRequest createPostRequest(@NonNull String userAgent,
                                                @NonNull String endpoint,
                                                @NonNull String jsonArray) {
        // The JSON array is attached through setTag; this builder sets no other payload.
        return new HttpRequest.Builder(endpoint)
                .setMethod(HttpMethod.POST)
                .addHeader("Content-Type", "application/json")
                .addHeader("User-Agent", userAgent)
                .setTag(jsonArray)
                .build();
    }

    @AnyThread
    @NonNull
    private static String toJsonArray(@NonNull List<String> logEventStrings) {
        // Joins already-serialized JSON objects without parsing them: {"a":1} and {"b":2} give
        // [{"a":1},{"b":2}], and an empty list gives [].
        boolean leading = true;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (String json : logEventStrings) {
            if (leading) {
                leading = false;
            } else {
                sb.append(",");
            }
            sb.append(json);
        }
        sb.append("]");
        return sb.toString();
    }
}
