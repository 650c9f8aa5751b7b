/*
 * Checks each 2xx rank-inquiry body with parseRankInquiry and replaces it with the entity
 * re-serialized. Parse, check or blank-rank failures leave as a JsonParseException.
 */
package jp.zenrador.myponta.network.apigateway;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.RankInquiryResponse;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * ランク照会APIレスポンスをパースします
 */
public class RankInquiryInterceptor implements Interceptor {
    private Gson gson;

    public RankInquiryInterceptor() {
        // RankInquiryApi matches no branch in GsonProvider, so both this field and the parse
        // helper use plain Gson.
        gson = GsonProvider.forType(RankInquiryApi.class);
    }

    public static RankInquiryResponse parseRankInquiry(String json) throws IllegalAccessException {
        RankInquiryResponse rankInquiryResponse =
            GsonProvider.forType(RankInquiryApi.class).fromJson(json, RankInquiryResponse.class);
        // An empty body makes fromJson return null, so this call throws NullPointerException,
        // which intercept wraps as JsonParseException.
        rankInquiryResponse.verifyAttributes();

        // target_rank が空の場合はパース失敗とする
        if (AppUtils.isBlank(rankInquiryResponse.getTargetRank())) {
            // intercept catches this exception and wraps it again, keeping this message.
            throw new JsonParseException("target_rankが空文字です。");
        }

        return rankInquiryResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // 2xx 以外はそのまま返す
        if (response.code() < 200 || 299 < response.code()) {
            // The body is left unread, so later stages can still consume it.
            return response;
        }

        RankInquiryResponse rankInquiryResponse = null;

        try {
            String json = response.body().string();
            rankInquiryResponse = parseRankInquiry(json);
        } catch (JsonParseException | NumberFormatException | NullPointerException | IllegalAccessException e) {
            throw new JsonParseException(e.getMessage(), e);
        }

        return response.newBuilder()
            .body(ResponseBody.create(gson.toJson(rankInquiryResponse), response.body().contentType()))
            .build();
    }

}
