package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikUtils;

/**
 * Request description made only through Builder, since the constructor is private; the URL is
 * checked when it is built.
 */
public class HttpRequest {
    public static class Builder {
        @NonNull
        private String baseUrl;
        @NonNull
        private HttpMethod method;
        @NonNull
        private final Map<String, String> headers;
        @NonNull
        private final Map<String, String> queryParams;
        @Nullable
        private String tag;

        public Builder(@NonNull String baseUrl) {
            this.baseUrl = baseUrl;
            this.method = HttpMethod.GET;
            this.headers = new HashMap<>();
            this.queryParams = new HashMap<>();
        }

        /**
         * Starts from an existing request. Parameters already applied to it are part of its URL
         * string, so the parameter map starts empty and build() appends only the ones added
         * afterwards.
         */
        public Builder(@NonNull HttpRequest request) {
            this.baseUrl = request.getUrl().toString();
            this.method = request.getMethod();
            this.headers = request.getHeaders();
            this.tag = request.getTag();
            this.queryParams = new HashMap<>();
        }

        /**
         * Add single query parameter.
         *
         * @param key The name of query parameter. It is not url encoded by this method.
         * @param value The value of query parameter. should NOT be url encoded.
         * @return this builder object to add method chaining.
         */
        @NonNull
        public Builder addQueryParameter(@NonNull String key, @NonNull String value) {
            // Only the value is encoded here. The key goes into the URL as given, so it must
            // already be URL-safe, and a value that is already encoded is encoded a second time.
            queryParams.put(key, LorlevikUtils.urlEncode(value));
            return this;
        }

        /**
         * Set the HTTPMethod. default is HTTPMethod.GET.
         *
         * @param method HTTPMethod.
         * @return this builder object to add method chaining.
         */
        @NonNull
        public Builder setMethod(@NonNull HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Set the tag.
         *
         * @param tag tag.
         * @return this builder object to add method chaining.
         */
        @NonNull
        public Builder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Add http header.
         *
         * @param key key of http request header.
         * @param value value of http request header.
         * @return this builder object to add method chaining.
         */
        @NonNull
        public Builder addHeader(@NonNull String key, @NonNull String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Build HttpRequest instance.
         *
         * @return HttpRequest instance.
         */
        @NonNull
        public HttpRequest build() {
            // With no parameters the base URL is used unchanged.
            if (!queryParams.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                // Join with "&" when the base URL already has a query string, otherwise start one
                // with "?".
                if (baseUrl.contains("?")) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                // HashMap iteration order is unspecified, so the parameter order in the URL can
                // differ from the order they were added in.
                for (Map.Entry<String, String> item : queryParams.entrySet()) {
                    builder.append(item.getKey());
                    builder.append("=");
                    builder.append(item.getValue());
                    builder.append("&");
                }
                builder.delete(builder.length() - 1, builder.length());
                baseUrl += builder.toString();
            }

            URL url;
            // A malformed URL becomes an unchecked IllegalStateException, so callers of build()
            // handle no checked exception.
            try {
                url = new URL(baseUrl);
            } catch (MalformedURLException e) {
                throw new IllegalStateException("illegal URL: " + baseUrl);
            }
            return new HttpRequest(
                    url,
                    method,
                    tag,
                    headers
            );
        }
    }

    @NonNull
    private final URL url;
    @NonNull
    private final HttpMethod method;
    @Nullable
    private final String tag;
    @NonNull
    private final Map<String, String> headers;

    private HttpRequest(
            @NonNull URL url,
            @NonNull HttpMethod method,
            @Nullable String tag,
            @NonNull Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.tag = tag;
        this.headers = headers;
    }

    @Nullable
    String getTag() {
        return tag;
    }

    @NonNull
    Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    HttpMethod getMethod() {
        return method;
    }

    @NonNull
    public URL getUrl() {
        return url;
    }
}
