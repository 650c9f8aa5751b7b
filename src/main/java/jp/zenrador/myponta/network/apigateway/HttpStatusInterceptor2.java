/*
 * Wraps every response body in an envelope holding its HTTP status. It also logs an ad error event
 * when a request with a query string gets any status other than 200.
 */
package jp.zenrador.myponta.network.apigateway;

import app.util.AnalyticsLogger2;
import app.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpStatusInterceptor2 implements Interceptor {

    public static String wrapWithStatusCode(String json, int code) {
        return String.format("{ \"httpStatusCode\": %s, \"data\" : %s }", code, json);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String json = response.body().string();

        AnalyticsLogger2.ApiEndpoint endpoint = AnalyticsLogger2.ApiEndpoint.fromUrl(request.url().toString());

        String query = request.url().encodedQuery();

        // 200 以外でクエリがある場合はエラーログを送る
        if (response.code() != 200 && !AppUtils.isBlank(query)) {
            // Example: status 500 for the query a=1&b=2 logs "a=1,b=2". The query stays
            // percent-encoded, and a 204 counts as an error too.
            AnalyticsLogger2.getInstance().logEvent(AnalyticsLogger2.LogEvent2.KORULI_AD_ERROR,endpoint, response.code(), query.replace('&',','));
        }

        // Wrapping happens for every status.
        json = wrapWithStatusCode(json, response.code());
        ResponseBody body = ResponseBody.create(json, response.body().contentType());
        return response.newBuilder().body(body).build();
    }
}
