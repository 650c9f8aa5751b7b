/*
 * Validates and rewrites daily-movie responses. The body must be a JSON object with a status_cd
 * key; it is then parsed into DailyMovieResponse, stamped with the HTTP status and Date header,
 * and re-serialized as the new body. For addstamp requests the Date header is also saved to
 * ServerDateRepository.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.DailyMovieResponse;
import jp.zenrador.myponta.data.repository.ServerDateRepository;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DailyMovieInterceptor implements Interceptor {
    private Gson gson;
    private final ServerDateRepository serverDateRepository;

    public DailyMovieInterceptor(ServerDateRepository serverDateRepository) {
        gson = new Gson();
        this.serverDateRepository = serverDateRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        DailyMovieResponse dailyMovieResponse;
        try {
            String responseJson = response.body().string();
            Map<String, Object> map = gson.fromJson(responseJson, Map.class);
            // The map pass only checks that the key is present. An empty body makes map null, so
            // containsKey throws NullPointerException, which is caught below like a missing key.
            if (!map.containsKey("status_cd")){
                throw new JsonSyntaxException(
                        "レスポンスに status_cd が含まれていません");
            }
            dailyMovieResponse = gson.fromJson(responseJson, DailyMovieResponse.class);
        } catch (JsonSyntaxException | NumberFormatException | NullPointerException e) {
            // All three failures leave as one JsonParseException carrying the cause. Every status
            // code, not only 2xx, goes through this check.
            throw new JsonParseException(e.getMessage(), e);
        }
        dailyMovieResponse.httpStatusCode = response.code();
        dailyMovieResponse.httpResponseDate = response.header("date");
        List<String> pathSegments = request.url().pathSegments();
        // Matches an exact path segment, so ".../addstamp/1" counts but ".../addstamps" does not.
        if (pathSegments.contains("addstamp")) {
            serverDateRepository.setServerDate(response.header("date"));
        }
        ResponseBody body = ResponseBody.create(
                gson.toJson(dailyMovieResponse), response.body().contentType());
        return response.newBuilder().body(body).build();
    }
}
