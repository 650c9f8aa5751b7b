/*
 * Rewrites each response so its body carries the HTTP status code inside the JSON. The interceptor
 * reads the whole body as a string and splices an "httpStatusCode" field in just after the first
 * "{". It then rebuilds the response around a new body with the original content type. Bodies with
 * no "{" are passed through unchanged.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpStatusInterceptor implements Interceptor {

    private Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response originalResponse = chain.proceed(chain.request());

        // string() reads and consumes the body, so both branches below must attach a freshly built
        // body.
        String jsonString = originalResponse.body().string();

        // Insert the HTTP status code as the first field of the first JSON object
        if (jsonString.contains("{")) {
            // The field goes after the first "{" anywhere in the text, so for an array it lands in
            // its first element. For example, "[{"a":1}]" with status 200 becomes "[{
            // "httpStatusCode": 200, "a":1}]".
            jsonString = String.format("%s \"httpStatusCode\": %s, %s",
                    jsonString.substring(0, jsonString.indexOf("{") + 1),
                    originalResponse.code(),
                    jsonString.substring(jsonString.indexOf("{") + 1));
            ResponseBody responseBody = ResponseBody.create(jsonString, originalResponse.body().contentType());
            return originalResponse.newBuilder().body(responseBody).build();
        } else {
            // The content is unchanged, but a new body is still needed because the original was
            // consumed at the read above.
            ResponseBody responseBody = ResponseBody.create(jsonString, originalResponse.body().contentType());
            return originalResponse.newBuilder().body(responseBody).build();
        }
    }
}
