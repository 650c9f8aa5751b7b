/*
 * Performs one blocking HTTP request and returns the body as a string, either directly through
 * call() or on a background thread through executeAsync(), which reports to the listener. call()
 * opens and configures the connection, writes the JSON body only for POST, then reads the response
 * and always disconnects. readResponse returns the body for status 200–206, throws for 400–414 and
 * 500–505, and returns null for any other status. Failures while building the body surface as
 * RuntimeExceptions thrown out of call().
 */
package io.norsavex.arutana.utils;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.norsavex.arutana.utils.params.request.HttpBody;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/** Sends a GET or POST request (with a JSON body on POST) and returns the response body. */
public class AsyncHttpRequest implements Callable<String> {

    public enum HttpMethod {
        GET("GET"),
        POST("POST");

        private final String label;

        HttpMethod(String label) {
            this.label = label;
        }

        /**
         * Static accessor so the private label can be read without exposing it as a public field.
         */
        static String labelOf(HttpMethod method) {
            return method.label;
        }
    }

    private final AsyncHttpRequestListener listener;
    private final String url;
    private final HttpBody body;
    private final HttpMethod method;

    /**
     * Sets POST itself, so it is correct only on the POST path in call(); body must be non-null
     * here because toJson() is called on it unconditionally.
     */
    private void writeRequestBody(HttpURLConnection connection) {
        try {
            connection.setRequestMethod(HttpMethod.labelOf(HttpMethod.POST));
        } catch (ProtocolException e) {
            throw new RuntimeException("Failed to set the request method to HttpUrlConnection.", e);
        }

        connection.setDoInput(true);
        // Output must be enabled before getOutputStream(), or HttpURLConnection refuses to provide
        // a stream.
        connection.setDoOutput(true);

        try {
            String requstBody = body.toJson();
            LogUtils.d("requstBody=" + requstBody);
            // Closing the PrintStream closes the connection's output stream, which finishes the
            // request body before readResponse reads the reply.
            try (OutputStream os = connection.getOutputStream();
                 PrintStream ps = new PrintStream(os)) {
                ps.print(requstBody);
            }
        } catch (JSONException e) {
            throw new RuntimeException("Failed to build HTTP body to JSON.", e);
        } catch (IOException e) {
            throw new RuntimeException("Failed to write to the output stream.", e);
        }
    }

    @Override
    public String call() throws Exception {

        LogUtils.d("UIThread=" + (Looper.getMainLooper().isCurrentThread()));

        HttpURLConnection connection = null;
        try {
            // Timeout is 1000 ms for reads only; no connect timeout is set here.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            connection.setReadTimeout(1000);
            connection
                    .setInstanceFollowRedirects(false);
            connection.setRequestProperty("Accept-Language", "jp");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        } catch (IOException e) {
            // NOP, cannot do anything here. If the error is occurred, we throw the custom Exception below.
        }

        // Stays null only when building the URL or opening the connection threw above, so this
        // turns that swallowed IOException into a generic Exception.
        if (connection == null) {
            throw new Exception("Failed to initialize HttpUrlConnection.");
        }

        try {
            if (method == HttpMethod.POST) {
                writeRequestBody(connection);
            }

            return readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static String readResponse(HttpURLConnection connection) throws Exception {
        try (InputStream is = new BufferedInputStream(connection.getInputStream())) {
            int statusCode = connection.getResponseCode();
            // Example: 204 takes the read branch and yields an empty string if there is no body;
            // 302 matches neither branch and falls through to null.
            if ((statusCode == 200) || (statusCode >= 201 && statusCode <= 206)) {

                StringBuilder response = new StringBuilder();
                char[] buf = new char[1024];

                // Decodes with the platform default charset, not a charset taken from the response
                // headers.
                try (InputStreamReader sr = new InputStreamReader(is)) {
                    int nBytesRead;
                    while ((nBytesRead = sr.read(buf)) != -1) {
                        response.append(buf, 0, nBytesRead);
                    }
                }

                String responseStr = response.toString();
                return responseStr;
            } else if ((statusCode >= 400 && statusCode <= 414) || (statusCode >= 500 && statusCode <= 505)) {
                throw new Exception("HTTP Request Failed: " + statusCode);
            }
        }

        return null;
    }

    /**
     * Exactly one listener method runs per request; result may be null on success when the status
     * fell outside both ranges.
     */
    private void deliverResult(String result, Throwable error) {

        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess(result);
        }
    }

    public interface AsyncHttpRequestListener {
        void onSuccess(String response);

        void onError(Throwable error);
    }

    /**
     * Call this.executeAsync() method if you would like to call asynchronously. To call synchronously, just invoke this.call() method and returns a response in String.
     *
     * @param method Http Method, supports GET and POST only.
     * @param url Request URL.
     * @param body Sent to the server as JSON on a "POST" request. On a GET request, it sends nothing.
     * @param listener Receives the result of this.executeAsync().
     */
    public AsyncHttpRequest(@NonNull HttpMethod method, @NonNull String url, HttpBody body, AsyncHttpRequestListener listener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    public void executeAsync() {

        // Each call creates its own single-thread executor for this one request.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            CompletableFuture.supplyAsync(() -> callUnchecked(), executorService)
                    .whenComplete((s, e) -> deliverResult(s, e));
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /**
     * Adapts call() to the Supplier that supplyAsync needs, which cannot throw checked exceptions;
     * the original exception is kept as the cause.
     */
    private String callUnchecked() {
        try {
            return call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
