package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.GetInfoIdListResponse;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * When the body parses, this replaces it with the parsed GetInfoIdListResponse carrying the Date
 * header in its date field; JSON fields the entity does not declare are dropped. Any other body is
 * passed on as it came.
 */
public class InfoIdListInterceptor implements Interceptor {
    private Gson gson;

    public InfoIdListInterceptor() {
        gson = new Gson();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String json = response.body().string();
        GetInfoIdListResponse getInfoIdListResponse = null;
        try {
            getInfoIdListResponse = gson.fromJson(json, GetInfoIdListResponse.class);
        } catch (JsonSyntaxException ignore) {
        }
        if (getInfoIdListResponse == null) {
            return response.newBuilder().body(ResponseBody.create(json, response.body().contentType())).build();
        }
        getInfoIdListResponse.date = response.header("date");
        ResponseBody body = ResponseBody.create(gson.toJson(getInfoIdListResponse), response.body().contentType());
        return response.newBuilder().body(body).build();
    }
}
