/*
 * Puts the HTTP status code into the response map that JsonResponseInterceptor has parsed, under
 * "httpStatusCode", and reports "statusCode" as its single required key.
 */
package jp.zenrador.myponta.network.apigateway;

import java.util.Map;

import okhttp3.Response;

/**
 * HTTPステータスマッパー
 */
public class HttpStatusMapper extends JsonResponseInterceptor {

    @Override
    protected void handleResponse(Response response, Map apiResponseMap) {
        // Map.put overwrites any "httpStatusCode" the server body already had, so the transport
        // status wins.
        apiResponseMap.put("httpStatusCode", response.code());
    }

    @Override
    protected String[] getRequiredKeys() {
        return new String[]{
                "statusCode"
        };
    }
}
