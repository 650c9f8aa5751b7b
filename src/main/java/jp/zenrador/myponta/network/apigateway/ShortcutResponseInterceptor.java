/*
 * OkHttp interceptor that, for 2xx responses, parses the body into ShortcutResponse with the Gson
 * that GsonProvider supplies for ShortcutApi and runs verifyAttributes on it. It then replaces the
 * body with that object serialized again by the same kind of Gson. Responses outside 2xx pass
 * through unchanged. parseShortcutResponse can also be called on its own.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.ShortcutResponse;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ShortcutResponseInterceptor implements Interceptor {

    /**
     * Used only to serialize the parsed result again in intercept; parsing gets its own Gson
     * inside the static method.
     */
    private Gson gson;

    public ShortcutResponseInterceptor() {
        gson = GsonProvider.forType(ShortcutApi.class);
    }

    public static ShortcutResponse parseShortcutResponse(String json) throws IllegalAccessException {
        Gson gson = GsonProvider.forType(ShortcutApi.class);
        ShortcutResponse result = gson.fromJson(json, ShortcutResponse.class);
        // If fromJson returns null, as it does for an empty body, this call throws
        // NullPointerException; verifyAttributes may itself throw IllegalAccessException.
        result.verifyAttributes();
        return result;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // The range is inclusive, so 200 and 299 are both rewritten, while a 304 or 404 returns
        // the original response.
        if (200 <= response.code() && 299 >= response.code()) {
            ShortcutResponse pr = null;
            try {
                // string() reads the body to its end, so the original body cannot be read again;
                // the body built below replaces it and keeps the original content type.
                pr = parseShortcutResponse(response.body().string());
            } catch (com.google.gson.JsonParseException | NumberFormatException | NullPointerException | IllegalAccessException e) {
                // Every parse or verify failure reaches the caller as com.google.gson.JsonParseException with the
                // original exception as its cause.
                throw new com.google.gson.JsonParseException(e.getMessage(), e);
            }
            return response.newBuilder().body(ResponseBody.create(gson.toJson(pr),response.body().contentType())).build();
        }
        return response;
    }

}
