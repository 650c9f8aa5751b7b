/*
 * Validates and normalizes successful purchase responses. The request method picks the entity: GET
 * parses measures, POST parses OCR results, and any other method parses exchange points; each
 * parse runs verifyAttributes. The checked entity is re-serialized as the new body, and any parse
 * or check failure becomes a JsonParseException thrown from the interceptor.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.PurchaseBaseResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseExchangePointsResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PurchaseInterceptor implements Interceptor {
    private Gson gson;

    public PurchaseInterceptor() {
        // PurchaseApi matches no branch in GsonProvider, so this is a plain Gson, the same kind
        // the parse helpers use.
        gson = GsonProvider.forType(PurchaseApi.class);
    }

    /**
     * Parses, then verifies. An empty body makes fromJson return null, so verifyAttributes throws
     * NullPointerException, which intercept turns into JsonParseException.
     */
    public static PurchaseExchangePointsResponse parseExchangePoints(String json) throws IllegalAccessException {
        PurchaseExchangePointsResponse purchaseExchangePointsResponse =
            GsonProvider.forType(PurchaseApi.class).fromJson(json, PurchaseExchangePointsResponse.class);
        purchaseExchangePointsResponse.verifyAttributes();
        return purchaseExchangePointsResponse;
    }

    public static PurchaseMeasuresResponse parseMeasures(String json) throws IllegalAccessException {
        PurchaseMeasuresResponse purchaseMeasuresResponse =
            GsonProvider.forType(PurchaseApi.class).fromJson(json, PurchaseMeasuresResponse.class);
        purchaseMeasuresResponse.verifyAttributes();
        return purchaseMeasuresResponse;
    }

    public static PurchaseOcrResponse parseOcr(String json) throws IllegalAccessException {
        PurchaseOcrResponse purchaseOcrResponse =
            GsonProvider.forType(PurchaseApi.class).fromJson(json, PurchaseOcrResponse.class);
        purchaseOcrResponse.verifyAttributes();
        return purchaseOcrResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // 2xx 以外はそのまま返す
        if (response.code() < 200 || 299 < response.code()) {
            // A status such as 199 or 300 returns here with the body unread, so later stages can
            // still read it.
            return response;
        }

        PurchaseBaseResponse purchaseReceiptResponse = null;

        try {
            String json = response.body().string();
            if (request.method().equals("GET")) {
                PurchaseMeasuresResponse measuresResponse = parseMeasures(json);
                purchaseReceiptResponse = measuresResponse;
                // Only the GET entity carries the Date header.
                measuresResponse.httpResponseDate = response.header("date");
            } else {
                if (request.method().equals("POST")) {
                    purchaseReceiptResponse = parseOcr(json);
                } else {
                    purchaseReceiptResponse = parseExchangePoints(json);
                }
            }
        } catch (JsonParseException | NumberFormatException | NullPointerException | IllegalAccessException e) {
            throw new JsonParseException(e.getMessage(), e);
        }

        // toJson uses the runtime class, so the subclass fields of the chosen entity are written.
        return response.newBuilder()
            .body(ResponseBody.create(gson.toJson(purchaseReceiptResponse), response.body().contentType()))
            .build();
    }

}
