package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

/**
 * Pairs a status code and body with the request that produced them.
 */
public class HttpResponse2 {
    @NonNull
    private final HttpRequest request;
    private final int statusCode;
    @NonNull
    private final String body;

    /**
     * HTTPResponse object.
     * @param request HTTPRequest object.
     * @param statusCode HTTP status code.
     * @param body HTTP body.
     */
    public HttpResponse2(@NonNull HttpRequest request, int statusCode, String body) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Getter of HTTP body.
     * @return HTTP Body.
     */
    @NonNull
    public String getBody() {
        return body;
    }

    /**
     * Getter of HTTPRequest object.
     * @return HTTPRequest object.
     */
    @NonNull
    public HttpRequest getRequest() {
        return request;
    }

    /**
     * Getter of HTTP status code.
     * @return HTTP status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * HTTPResponse object to String.
     * @return String representation of HTTPResponse object.
     */
    @Override
    public String toString() {
        // Includes the whole body, so a large response gives a long string.
        return "status code: " + statusCode + " body: " + body;
    }


}
