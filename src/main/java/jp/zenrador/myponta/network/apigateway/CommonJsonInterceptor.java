/*
 * Adds the response's Date header to the common settings JSON and records side data in
 * OpeSettingRepository: the server date and, when present, the IW channel. The body is decoded to
 * a generic map, the date key is set, and the map is re-serialized as the new body.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommonJsonInterceptor implements Interceptor {
    private Gson gson;
    private final OpeSettingRepository opeSettingRepository;

    public CommonJsonInterceptor(OpeSettingRepository opeSettingRepository) {
        gson = new Gson();
        this.opeSettingRepository = opeSettingRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String json = response.body().string();
        // Gson returns null for an empty body, which takes the pass-through path below. The map
        // holds JSON numbers as doubles, so an integer 3 is written back out as 3.0.
        Map<String, Object> m = gson.fromJson(json, Map.class);
        if (m != null) {
            m.put("date", response.header("date"));
            opeSettingRepository.setServerDate(response.header("date"));
            updateIwChannel(json);
            ResponseBody body = ResponseBody.create(gson.toJson(m), response.body().contentType());
            return response.newBuilder().body(body).build();
        }
        return response.newBuilder().body(ResponseBody.create(json, response.body().contentType())).build();
    }

    private void updateIwChannel(String json) {
        try {
            // Reads the original text, not the date-augmented map, with the CommonJsonApi Gson. A
            // syntax error here is swallowed, so the response still goes through.
            CommonJsonResponse response = GsonProvider.forType(CommonJsonApi.class).fromJson(json, CommonJsonResponse.class);
            if (response.getIwJsonItem() != null) {
                opeSettingRepository.setIwChannel(response.getIwJsonItem().channel);
            }
        } catch (JsonSyntaxException ignore) {
        }
    }

}
