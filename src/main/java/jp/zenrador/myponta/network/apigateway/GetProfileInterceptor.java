/*
 * Stamps profile responses with the server's Date header. The header is stored in
 * ServerDateRepository and, when the body parses as GetProfileResponse, written into that entity
 * before it is re-serialized as the new body.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.repository.ServerDateRepository;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GetProfileInterceptor implements Interceptor {
    private Gson gson;
    private final ServerDateRepository serverDateRepository;

    public GetProfileInterceptor(ServerDateRepository serverDateRepository) {
        gson = new Gson();
        this.serverDateRepository = serverDateRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The body can be read only once, so its text is kept for both the parse and the rebuilt
        // body.
        String json = response.body().string();
        GetProfileResponse getProfileResponse = null;
        try {
            getProfileResponse = gson.fromJson(json, GetProfileResponse.class);
        } catch (JsonSyntaxException ignore) {
        }
        // The Date header goes into ServerDateRepository on every response, whatever the status code,
        // and into the entity when the body parses. Re-serializing drops fields the entity does not declare.
        serverDateRepository.setServerDate(response.header("date"));
        // Null covers both a body that fails to parse and an empty one, for which Gson returns
        // null; either goes on with its text unchanged.
        if (getProfileResponse == null) {
            return response.newBuilder().body(ResponseBody.create(json, response.body().contentType())).build();
        }
        getProfileResponse.httpResponseDate = response.header("date");
        ResponseBody body = ResponseBody.create(gson.toJson(getProfileResponse), response.body().contentType());
        return response.newBuilder().body(body).build();
    }
}
