/*
 * Stamps maintenance JSON with the response's Date header when the body parses as
 * MaintenanceJsonResponse, then re-serializes the entity as the new body. Any other body passes on
 * with its text unchanged.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MaintenanceInterceptor implements Interceptor {
    private Gson gson;

    public MaintenanceInterceptor() {
        gson = new Gson();
    }

    @Override
    public Response intercept(Chain chain) throws IOException  {
        Response response = chain.proceed(chain.request());
        String json = response.body().string();
        MaintenanceJsonResponse maintenanceJsonResponse = null;
        try {
            maintenanceJsonResponse = gson.fromJson(json, MaintenanceJsonResponse.class);
        } catch (JsonSyntaxException ignore) {
        }
        // Null means either a syntax error or an empty body, for which Gson returns null.
        if (maintenanceJsonResponse == null) {
            return response.newBuilder().body(ResponseBody.create(json, response.body().contentType())).build();
        }
        maintenanceJsonResponse.setHttpResponseDate(response.header("date"));
        // Re-serializing keeps only the fields MaintenanceJsonResponse declares.
        ResponseBody body = ResponseBody.create(gson.toJson(maintenanceJsonResponse), response.body().contentType());

        return response.newBuilder().body(body).build();
    }

}
