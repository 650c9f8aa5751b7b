/*
 * Turns every JSON response into a Map, checks that each key from getRequiredKeys is present with
 * a non-null value, passes the response and map to the subclass's handleResponse, and then returns
 * a copy of the response whose body is the map written back out as JSON. The body has to be
 * rebuilt because reading it with string() consumes it. A parse error, a missing key or a
 * NullPointerException is rethrown as one JsonParseException.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSONレスポンスに対する共通のInterceptor
 */
public abstract class JsonResponseInterceptor implements Interceptor {

    private final Gson gson = new Gson();

    /**
     * 必須項目のキーの配列を返すメソッド
     * @return 必須項目のキーの配列(配列の要素数が0の場合はcheckしない)
     */
    protected abstract String[] getRequiredKeys();

    /**
     * 独自の処理を行うメソッド
     * @param response response
     * @param map body
     */
    protected abstract void handleResponse(Response response, Map map);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response wrappedResponse = chain.proceed(chain.request());

        // JSONをparse
        Map map;
        try {
            String responseJson = wrappedResponse.body().string();
            // Gson reads JSON numbers in a raw Map as Double, so a body field 1 comes back as 1.0
            // in the rebuilt body. An empty body makes fromJson return null, and the first
            // containsKey then throws a NullPointerException.
            map = gson.fromJson(responseJson, Map.class);

            for (String requireKey : getRequiredKeys()) {
                // A key that is present with a JSON null counts as missing, just like an absent
                // key.
                if (!map.containsKey(requireKey) || map.get(requireKey) == null) {
                    throw new com.google.gson.JsonSyntaxException("レスポンスに " + requireKey + " が存在しません");
                }
            }

            handleResponse(wrappedResponse, map);

        } catch (com.google.gson.JsonSyntaxException | NullPointerException e) {
            // JsonSyntaxException is a subclass of JsonParseException, so callers only need to
            // catch the parent type. NullPointerExceptions thrown from handleResponse also end up
            // here.
            throw new com.google.gson.JsonParseException(e.getMessage(), e);
        }

        // ResponseBodyを修正したので再度Responseを作成して返す
        return wrappedResponse.newBuilder()
                .body(ResponseBody.create(gson.toJson(map), wrappedResponse.body().contentType()))
                .build();
    }
}
