/*
 * Reads each response body into a string, tries to parse it as ApiResponse with syntax errors
 * tolerated, and hands on a new body holding the same text, so the rest of the chain sees an
 * unchanged payload.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiResponseInterceptor implements Interceptor {
    private Gson gson;

    public ApiResponseInterceptor() {
        gson = new Gson();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // An OkHttp body can be read only once, so the text is kept and rebuilt into a fresh body
        // below.
        String json = response.body().string();

        try {
            ApiResponse apiResponse = gson.fromJson(json, ApiResponse.class);
        } catch (JsonSyntaxException ignore) {
        }

        ResponseBody body = ResponseBody.create(json, response.body().contentType());

        return response.newBuilder().body(body).build();
    }
}
