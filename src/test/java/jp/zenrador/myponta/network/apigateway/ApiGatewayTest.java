/*
 * Builds real Retrofit clients around the gateways' interceptors, Gson set-ups and call adapter,
 * and sends their calls to a JDK HttpServer on a free loopback port. The server records each
 * request and replies with the status and body last set by respond. api assembles each client;
 * errorOf runs a Single and takes its error. Assertions read the recorded request lines, the
 * Cookie headers sent and the analytics events the call adapter logs through a test EventSink.
 */
package jp.zenrador.myponta.network.apigateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import analytics.ApiEventLogger;
import analytics.EventSink;
import app.common.ExchangeStatus;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import jp.zenrador.myponta.data.entity.apientity.AdSpotIdsResponse;
import jp.zenrador.myponta.data.entity.apientity.GetInfoIdListResponse;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeInquiryRequest;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeInquiryResponse;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseRequest;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.RankInquiryResponse;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The gateways' interceptors, Gson set-ups and call adapter, put together the way app/di/ApiClientModule
 * builds its clients, against a local HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiGatewayTest {

    /**
     * Created before each test and stopped after it, on a new port each time.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the synchronized
     * list. Each entry is method, URI, x-api-key header and body, joined by spaces.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by the EventSink in the order events are logged.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> cookies = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the handler thread reads the values the test thread sets through respond.
     */
    private volatile int status = 200;
    private volatile String reply = "{}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("x-api-key") + " " + body);
            // String.valueOf records a request without a Cookie header as the text "null".
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** ApiClientModule.createTokenRetrofit over a client whose chain starts with ApiResponseInterceptor. */
    private <T> T api(Class<T> type, Interceptor... interceptors) {
        // Added first, so ApiResponseInterceptor runs outermost, ahead of the test's own
        // interceptors in the order given.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new ApiResponseInterceptor());
        for (Interceptor interceptor : interceptors) client.addInterceptor(interceptor);
        EventSink sink = new EventSink() {
            // Only logEvent records anything. Each event becomes one line of name, api_name,
            // http_status, process_status and status_detail, and an absent key prints as "null".
            public void logEvent(String name, Bundle p) {
                events.add(name + " " + p.getString("api_name") + " " + p.getString("http_status") + " "
                        + p.getString("process_status") + " " + p.getString("status_detail"));
            }
            public void setAuthType(String s) { }
            public void setMemberType(String s) { }
            public void setPoints(String s) { }
            public void setResearchType(PontaResearchSurveyResponse.ResearchMemberStatus s) { }
        };
        // The /prd/ base path matches the paths in the request log. Retrofit asks call adapter
        // factories in the order they were added, so the error-handling factory sees each call
        // before the RxJava2 one. The converter uses the Gson that GsonProvider.forType gives for
        // this interface.
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/prd/")
                .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(new ApiEventLogger(sink)))
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.forType(type)))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .build().create(type);
    }

    private void respond(int code, String body) {
        status = code;
        reply = body;
    }

    /**
     * awaitTerminalEvent blocks until success or error; if the Single succeeded, get(0) throws and
     * the test fails.
     */
    private static Throwable errorOf(Single<?> single) {
        TestObserver<?> observer = single.test();
        observer.awaitTerminalEvent();
        return observer.errors().get(0);
    }

    @Test
    public void giftCodeUseIsSentAsPatchAndAnyNonSuccessItemFailsTheWholeResponse() {
        GiftCodeApi giftCodeApi = api(GiftCodeApi.class, new GiftCodeUsedInterceptor());
        // Item A carries status 100, read as AVAILABLE in the inquiry test, and B carries 11, read
        // as USED. That one item makes the whole response an error.
        respond(200, "[{\"gift_code\":\"A\",\"gift_code_status\":\"100\",\"redemption_points\":50},"
                + "{\"gift_code\":\"B\",\"gift_code_status\":\"11\"}]");

        GiftCodeUseResponse response = giftCodeApi.use(
                new GiftCodeUseRequest(Arrays.asList("A", "B"), "hashed", "encrypted")).blockingGet();

        // Sent as PATCH with both codes and both PID forms as JSON; the third field is the
        // x-api-key header the client sent.
        assertEquals("PATCH /prd/gift-code-used YOUR_GIFT_CODE_API_KEY "
                + "{\"gift_codes\":[\"A\",\"B\"],\"hash_pid\":\"hashed\",\"encrypt_pid\":\"encrypted\"}", requests.get(0));
        assertEquals(200, response.httpStatusCode);
        assertEquals(Integer.valueOf(50), response.getData().get(0).getRedemptionPoints());
        assertEquals(ExchangeStatus.USED, response.getData().get(1).getGiftCodeStatus());
        assertTrue(response.isError());
        // Only one event: the HTTP status stays 200, while the process status is error with detail
        // PointError.
        assertEquals(Collections.singletonList("api ap_/gift-code-used 200 error PointError"), events);
    }

    @Test
    public void giftCodeInquiryGetsTheStatusCodeAndLogsSuccessOrTheHttpError() {
        GiftCodeApi giftCodeApi = api(GiftCodeApi.class, new GiftCodeUsedInterceptor());
        respond(200, "{\"gift_code\":\"A\",\"gift_code_status\":\"100\"}");

        GiftCodeInquiryResponse response = giftCodeApi.inquiry(new GiftCodeInquiryRequest("A", "hashed")).blockingGet();

        assertEquals("PUT /prd/gift-code-inquiry YOUR_GIFT_CODE_API_KEY {\"gift_code\":\"A\",\"hash_pid\":\"hashed\"}",
                requests.get(0));
        assertEquals(200, response.httpStatusCode);
        assertEquals(ExchangeStatus.AVAILABLE, response.getGiftCodeStatus());
        assertFalse(response.isError());

        // After a success, a 503 reaches the caller as a Retrofit HttpException and is logged as a
        // second event, HttpError.
        respond(503, "{\"message\":\"busy\"}");
        Throwable error = errorOf(giftCodeApi.inquiry(new GiftCodeInquiryRequest("A", "hashed")));
        assertEquals(503, ((HttpException) error).code());
        assertEquals(Arrays.asList("api ap_/gift-code-inquiry 200 success null",
                "api ap_/gift-code-inquiry 503 error HttpError"), events);
    }

    @Test
    public void rankInquiryAcceptsOnlyAVerifiedBodyWithATargetRank() {
        RankInquiryApi rankApi = api(RankInquiryApi.class, new RankInquiryInterceptor(), new HttpStatusInterceptor());
        // All four lists are present in the accepted body; the second refused body below keeps
        // only rank_history.
        String lists = "\"service_complete_history\":[],\"rank_history\":[],\"rank_benefit_info\":[],\"score_complete_history\":[]";
        String fields = "\"last_update\":\"2024-05-01\",\"rank_score_confirmation\":\"1\",\"target_month\":\"202405\","
                + "\"target_score\":7,\"months_achieved\":2,\"rb_continuous_rank\":\"G\",\"rb_continuous_months\":3,\"rb_continuous_bonus\":10,";

        respond(200, "{" + fields + "\"target_rank\":\"GOLD\"," + lists + "}");
        RankInquiryResponse response = rankApi.inquiry("hashed").blockingGet();
        // A GET with hash_pid in the query; the trailing space is the empty body in the log line.
        assertEquals("GET /prd/rank-inquiry?hash_pid=hashed YOUR_LP_API_KEY ", requests.get(0));
        assertEquals("GOLD", response.getTargetRank());
        assertEquals(Integer.valueOf(7), response.getTargetScore());
        assertEquals(200, response.httpStatusCode);

        // An empty target_rank is refused while parsing, as a JsonParseException, even with status
        // 200.
        respond(200, "{" + fields + "\"target_rank\":\"\"," + lists + "}");
        assertTrue(errorOf(rankApi.inquiry("hashed")) instanceof JsonParseException);
        respond(200, "{" + fields + "\"target_rank\":\"GOLD\",\"rank_history\":[]}");
        assertTrue(errorOf(rankApi.inquiry("hashed")) instanceof JsonParseException);
        // A 404 with a non-JSON body fails as an HttpException carrying its code, not as a parse
        // error.
        respond(404, "not json");
        assertEquals(404, ((HttpException) errorOf(rankApi.inquiry("hashed"))).code());
    }

    @Test
    public void adSpotIdsNeedTheBodyStatusCodeAndKeepOnlyAndroidIds() {
        AdSpotIdsApi adSpotApi = api(AdSpotIdsApi.class, new HttpStatusMapper());

        // Of the three entries, only "a" is kept: "b" is for ios, and the empty id is dropped even
        // though its os is android. "Android" and "android" both count.
        respond(200, "{\"statusCode\":200,\"list\":[{\"ad_spot_id\":\"a\",\"os\":\"Android\"},"
                + "{\"ad_spot_id\":\"b\",\"os\":\"ios\"},{\"ad_spot_id\":\"\",\"os\":\"android\"}]}");
        AdSpotIdsResponse response = adSpotApi.fetch("hashed").blockingGet();
        assertEquals(Collections.singletonList("a"), response.getIdList());
        assertTrue(response.isApiSuccess());

        // A statusCode of 500 inside a 200 response still parses, but isApiSuccess is false.
        respond(200, "{\"statusCode\":500,\"list\":[]}");
        assertFalse(adSpotApi.fetch("hashed").blockingGet().isApiSuccess());
        // A null or missing statusCode is refused while parsing.
        respond(200, "{\"statusCode\":null,\"list\":[]}");
        assertTrue(errorOf(adSpotApi.fetch("hashed")) instanceof JsonParseException);
        respond(200, "{\"list\":[]}");
        assertTrue(errorOf(adSpotApi.fetch("hashed")) instanceof JsonParseException);
    }

    @Test
    public void infoIdListTakesTheServerDateAndAPopupStartsOnlyAfterItsStartPeriodInTokyoTime() throws Exception {
        InfoIdListApi infoApi = api(InfoIdListApi.class, new InfoIdListInterceptor(), new HttpStatusInterceptor());
        String body = "{\"important\":[\"i1\"],\"notifications\":[\"n1\",\"n2\"],"
                + "\"important_popup\":[{\"text\":\"t\",\"start_period\":\"%s\"}]}";
        respond(200, String.format(body, "20240101090000"));

        GetInfoIdListResponse response = infoApi.getGetInfoIdList("hashed", "uuid").blockingGet();
        // This call sends no x-api-key header, which the log line shows as "null".
        assertEquals("GET /prd/notifications/id?hash_pid=hashed&public_uuid=uuid null ", requests.get(0));
        // getInfoIds returns the notifications list, not the important ids.
        assertEquals(Arrays.asList("n1", "n2"), response.getInfoIds());
        assertTrue(response.isFirstItemStarted());

        // The server's Date header (GMT) against a start period written in Tokyo time.
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        // response.date holds the server's Date header, parsed in HTTP date form with a US locale
        // so day and month names match.
        long serverTime = http.parse(response.date).getTime();
        // Start periods are written in Asia/Tokyo time. One second before the server's time counts
        // as started, while 120,000 ms, two minutes after, does not.
        SimpleDateFormat tokyo = new SimpleDateFormat("yyyyMMddHHmmss");
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        respond(200, String.format(body, tokyo.format(new Date(serverTime - 1000))));
        assertTrue(infoApi.getGetInfoIdList("hashed", "uuid").blockingGet().isFirstItemStarted());
        respond(200, String.format(body, tokyo.format(new Date(serverTime + 120_000))));
        assertFalse(infoApi.getGetInfoIdList("hashed", "uuid").blockingGet().isFirstItemStarted());
    }

    @Test
    public void theCookieClientSendsTheWebViewCookiesWhenAValueHoldsAComma() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/prd/";
        // Two cookies for the base URL, the second with a comma in its value.
        CookieManager.getInstance().setCookie(url, "session=abc");
        CookieManager.getInstance().setCookie(url, "ids=1,2");
        respond(200, "{}");

        // The client comes from ApiClients.createCookieClient as built, with none of the test's
        // interceptors.
        try (Response response = ApiClients.createCookieClient().newCall(new Request.Builder().url(url + "ad").build()).execute()) {
            assertEquals(200, response.code());
        }
        // Exactly one request reaches the server for the one call.
        assertEquals(1, requests.size());
        // Only the session cookie is required in the sent header; the comma-holding cookie is not
        // checked.
        assertTrue(cookies.get(0), cookies.get(0).contains("session=abc"));
    }
}
