/*
 * Wraps gift-code-used responses in an envelope with their HTTP status and hands every other
 * request to the parent interceptor.
 */
package jp.zenrador.myponta.network.apigateway;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GiftCodeUsedInterceptor extends HttpStatusInterceptor {

    /**
     * httpStatusCode を含めた json を返す
     * @param json   レスポンスからとった json
     * @param code   httpStatusCode
     */
    public static String wrapWithStatusCode(String json, int code) {
        // Code 404 with body {"a":1} gives { "httpStatusCode": 404, "data" : {"a":1} }; the json
        // is inserted as text and not checked.
        return String.format("{ \"httpStatusCode\": %s, \"data\" : %s }", code, json);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Exact segment match; other paths never reach the wrapping below, which runs for any
        // status code.
        if (!request.url().pathSegments().contains("gift-code-used")) {
            return super.intercept(chain);
        }
        Response response = chain.proceed(request);
        String json = wrapWithStatusCode(response.body().string(), response.code());
        ResponseBody body = ResponseBody.create(json, response.body().contentType());
        return response.newBuilder().body(body).build();
    }
}
