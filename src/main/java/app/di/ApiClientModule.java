/*
 * Builds the OkHttp clients and Retrofit instances for each remote API as pairs of factory
 * methods, which provider classes such as PurchaseClientProvider call. A client method sets up an
 * interceptor chain and timeouts. A Retrofit method binds a base URL and an API interface type to
 * whatever client it is given. Every Retrofit is built by one of two private builders at the end,
 * which differ only in their first call adapter factory and the logger it takes. Most clients
 * built here share one chain order: ApiResponseInterceptor, a logging interceptor, an optional
 * endpoint interceptor, then HttpStatusInterceptor. The class has no fields, so every call builds
 * new objects.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import app.api.ClientCertSslFactory;
import app.res.ResourceIds;
import app.util.AnalyticsLogger2;
import jp.zenrador.myponta.common.ServerSetting;
import analytics.ApiEventLogger;
import analytics.ConfigEventLogger;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.network.apigateway.AdSpotIdsApi;
import jp.zenrador.myponta.network.apigateway.ApiClients;
import jp.zenrador.myponta.network.apigateway.ApiResponseInterceptor;
import jp.zenrador.myponta.network.apigateway.ApiWarningCallAdapterFactory;
import jp.zenrador.myponta.network.apigateway.AppDriverApi;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieInterceptor;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
import jp.zenrador.myponta.network.apigateway.ErrorHandlingCallAdapterFactory;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GetServerTimeApi;
import jp.zenrador.myponta.network.apigateway.GiftCodeApi;
import jp.zenrador.myponta.network.apigateway.GiftCodeUsedInterceptor;
import jp.zenrador.myponta.network.apigateway.GsonProvider;
import jp.zenrador.myponta.network.apigateway.HttpStatusInterceptor;
import jp.zenrador.myponta.network.apigateway.HttpStatusMapper;
import jp.zenrador.myponta.network.apigateway.InfoApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListInterceptor;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import jp.zenrador.myponta.network.apigateway.OtherServiceApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;
import jp.zenrador.myponta.network.apigateway.PurchaseInterceptor;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryInterceptor;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.ShortcutApi;
import jp.zenrador.myponta.network.apigateway.ShortcutResponseInterceptor;
import jp.zenrador.myponta.network.apigateway.SpendApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientModule {
    /**
     * Returns a new HttpLoggingInterceptor on each call. At level NONE it passes requests and
     * responses through without writing anything, so every chain that adds it keeps the slot but
     * logs nothing. Changing the level here changes logging for every client in this class that
     * calls this method.
     */
    private static HttpLoggingInterceptor createLoggingClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    /**
     * Delegates to ApiClients.createCommonClient, so this client's interceptors and timeouts are
     * defined there, not here.
     */
    OkHttpClient createKmsDecryptClient() {
        return ApiClients.createCommonClient();
    }

    /**
     * Goes through createTokenRetrofit, so calls on KMSDecryptDataKeyApi are adapted first by
     * ErrorHandlingCallAdapterFactory, which is built with the given ApiEventLogger.
     */
    Retrofit createKmsDecryptRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", KMSDecryptDataKeyApi.class, client, apiEventLogger);
    }

    /**
     * Delegates to ApiClients.createCookieClient; cookie handling and the chain for this API come
     * from there.
     */
    OkHttpClient createKoruliAdClient() {
        return ApiClients.createCookieClient();
    }

    /**
     * Uses whatever client the caller passes; this method does not check which factory built it.
     */
    Retrofit createKoruliAdRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://s9.r-ad.ne.jp/", KoruliAdApi.class, client, apiEventLogger);
    }

    /**
     * OkHttp runs application interceptors in the order they are added on the way out and in
     * reverse on the way back. So ApiResponseInterceptor sees each request first and each response
     * last, after HttpStatusInterceptor has handled it. Only the read timeout is raised, to 30
     * seconds; connect and write keep OkHttp's 10-second default.
     */
    OkHttpClient createInfoClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * As a token Retrofit, its calls go through ErrorHandlingCallAdapterFactory with the given
     * ApiEventLogger.
     */
    Retrofit createInfoRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://cms.points-app.example/api/", InfoApi.class, client, apiEventLogger);
    }

    /**
     * Uses the same base URL string as createInfoRetrofit but binds InfoIdListApi, so GsonProvider
     * is asked for the Gson for that type instead.
     */
    Retrofit createInfoIdListRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://cms.points-app.example/api/", InfoIdListApi.class, client, apiEventLogger);
    }

    /**
     * InfoIdListInterceptor sits just inside ApiResponseInterceptor. It handles each request
     * before logging and HttpStatusInterceptor, and sees each response after both of them.
     */
    OkHttpClient createInfoIdListClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(new InfoIdListInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Delegates to ApiClients.createApiVersionClient; the chain and timeouts for the maintenance
     * API are defined there.
     */
    OkHttpClient createMaintenanceClient() {
        return ApiClients.createApiVersionClient();
    }

    /**
     * Goes through createRetrofit, so this API gets ApiWarningCallAdapterFactory with a
     * ConfigEventLogger instead of the error-handling adapter.
     */
    Retrofit createMaintenanceJsonRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://app.points-app.example/", MaintenanceJsonApi.class, client, configEventLogger);
    }

    /**
     * Unlike createInfoClient, this also sets a 30-second write timeout, which gives request
     * bodies longer to upload.
     */
    OkHttpClient createOlaAuthClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createOlaAuthRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", OlaAuthApi.class, client, apiEventLogger);
    }

    /**
     * Same settings as createInfoClient: a 30-second read timeout and the default write timeout.
     */
    OkHttpClient createOlbIssuePidClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createOlbPidRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", OlbIssuePidApi.class, client, apiEventLogger);
    }

    /**
     * Uses the usual chain but a 15-second read timeout, so a server that sends no data for 15
     * seconds makes the call fail with a SocketTimeoutException.
     */
    OkHttpClient createShortTimeoutClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createOlbTogoRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", OlbTogoApi.class, client, apiEventLogger);
    }

    /**
     * Delegates to ApiClients.createAcmsClient; the chain and timeouts come from there.
     */
    OkHttpClient createOtherServiceClient() {
        return ApiClients.createAcmsClient();
    }

    /**
     * Configuration-style API, so it goes through createRetrofit and reports through the
     * ConfigEventLogger.
     */
    Retrofit createOtherServiceRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://cms.points-app.example/", OtherServiceApi.class, client, configEventLogger);
    }

    OkHttpClient createPontaPlayClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createPontaPlayRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://cms.points-app.example/api/", PontaPlayApi.class, client, configEventLogger);
    }

    /**
     * Builds a client identical to createPontaPlayClient. Each call still gets its own
     * OkHttpClient, with its own connection pool and dispatcher, because a fresh Builder is used
     * rather than newBuilder on a shared client.
     */
    OkHttpClient createPontaPlayUseClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createPontaPlayUseRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://play.points-app.example/", PontaPlayUseApi.class, client, configEventLogger);
    }

    OkHttpClient createPontaResearchClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Token Retrofit; pairs the ApiEventLogger with ErrorHandlingCallAdapterFactory for
     * PontaResearchApi.
     */
    Retrofit createPontaResearchRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://research.points-app.example/", PontaResearchApi.class, client, apiEventLogger);
    }

    OkHttpClient createPontaResearchJsonClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Same base URL string as createPontaResearchRetrofit, but it goes through createRetrofit, so
     * the two research APIs are adapted by different first factories.
     */
    Retrofit createPontaResearchJsonRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://research.points-app.example/", PontaResearchJsonApi.class, client, configEventLogger);
    }

    OkHttpClient createPublishUuidClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createPublishUuidRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", PublishUUIDApi.class, client, apiEventLogger);
    }

    /**
     * PurchaseInterceptor sits between logging and HttpStatusInterceptor. It sees each response as
     * HttpStatusInterceptor returns it, before ApiResponseInterceptor does. Read and write
     * timeouts are both 30 seconds.
     */
    OkHttpClient createReadTimeoutClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new PurchaseInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createPurchaseRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://purchase.points-app.example/", PurchaseApi.class, client, apiEventLogger);
    }

    /**
     * Uses HttpStatusMapper where the other clients use HttpStatusInterceptor, with a 15-second
     * read timeout. AdSpotClientProvider supplies this client.
     */
    OkHttpClient createAdSpotClient() {
        // Because HttpStatusMapper is added last, it is innermost, closest to the network. The
        // response it returns is what logging and ApiResponseInterceptor then see.
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusMapper())
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createAdSpotIdsRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://cms.points-app.example/", AdSpotIdsApi.class, client, apiEventLogger);
    }

    /**
     * Adds RankInquiryInterceptor between logging and HttpStatusInterceptor.
     * PurchaseClientProvider hands this client out.
     */
    OkHttpClient createPurchaseClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new RankInquiryInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createRankInquiryRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://rank.points-app.example/prd/", RankInquiryApi.class, client, apiEventLogger);
    }

    /**
     * This chain has no ApiResponseInterceptor; its first interceptor rewrites the request. The
     * lambda captures context, so the client keeps a reference to it for as long as the client
     * lives.
     */
    OkHttpClient createUserAgentClient(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // header() replaces any User-Agent already present rather than adding a second
                    // one. The value is the string resource, a fixed version suffix, a space and
                    // the http.agent property. With a resource value "X" and http.agent "Y", the
                    // header is "X/6.27.1 Y". If http.agent is unset, getProperty returns null and
                    // the concatenation writes "null".
                    Request request = original.newBuilder()
                            .header("User-Agent", context.getString(ResourceIds.userAgentName) + "/6.27.1 " + System.getProperty("http.agent"))
                            .build();
                    // Only the rebuilt request goes on down the chain; the original is dropped.
                    return chain.proceed(request);
                })
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Retrofit resolves relative endpoint paths against the whole base path. Paths in AppDriverApi
     * are therefore appended after the trailing slash of this multi-segment base, and a leading
     * slash in an endpoint would replace the base path.
     */
    Retrofit createAppDriverRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://api.reward-push.appdriver.jp/6/1/reward_push/v2/images/", AppDriverApi.class, client, apiEventLogger);
    }

    /**
     * The common chain with a 30-second read timeout; the write timeout stays at OkHttp's
     * 10-second default.
     */
    OkHttpClient createStandardClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createShopServiceRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://cms.points-app.example/api/", ShopServiceApi.class, client, configEventLogger);
    }

    /**
     * Read and write timeouts are both 30 seconds; createWriteReadTimeoutClient builds the same
     * configuration.
     */
    OkHttpClient createReadWriteTimeoutClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createAppUserRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://rank.points-app.example/prd/", AppUserApi.class, client, apiEventLogger);
    }

    /**
     * ShortcutResponseInterceptor sits between logging and HttpStatusInterceptor, so it handles
     * the response right after the status check.
     */
    OkHttpClient createShortcutClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new ShortcutResponseInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createShortcutRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://cms.points-app.example/api/", ShortcutApi.class, client, configEventLogger);
    }

    OkHttpClient createCampaignClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createCampaignRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://cms.points-app.example/api/", CampaignApi.class, client, configEventLogger);
    }

    OkHttpClient createSpendClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createSpendRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://cms.points-app.example/api/", SpendApi.class, client, configEventLogger);
    }

    /**
     * Delegates to ApiClients with the OpeSettingRepository it receives; the chain for this client
     * is defined there.
     */
    OkHttpClient createOpeSettingClient(OpeSettingRepository opeSettingRepository) {
        return ApiClients.createOpeSettingClient(opeSettingRepository);
    }

    Retrofit createCommonJsonRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://app.points-app.example/", CommonJsonApi.class, client, configEventLogger);
    }

    /**
     * Same result as createReadWriteTimeoutClient; the order of the timeout setters has no effect
     * on the built client.
     */
    OkHttpClient createWriteReadTimeoutClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createUserStateRegisterRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://cms.points-app.example/api/", UserStateRegisterApi.class, client, apiEventLogger);
    }

    OkHttpClient createConnectStatusClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createConnectStatusRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", ConnectStatusApi.class, client, apiEventLogger);
    }

    /**
     * Builds the chain first, then applies the SSL settings only when ClientCertSslFactory returns
     * a config. On null the client keeps OkHttp's default socket factory and trust manager, so
     * calls still run without the custom factory. DailyMovieInterceptor gets the
     * ServerDateRepository. The read timeout is 15 seconds.
     */
    OkHttpClient createSslClient(Context context, AnalyticsLogger2 analyticsLogger2, ServerDateRepository serverDateRepository) {
        ClientCertSslFactory.SslConfig sslConfig = ClientCertSslFactory.createSslConfig(context, analyticsLogger2);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new DailyMovieInterceptor(serverDateRepository))
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(15, TimeUnit.SECONDS);
        if (sslConfig != null) {
            // OkHttp takes the trust manager alongside the socket factory, so both come from the
            // same SslConfig to stay consistent.
            builder.sslSocketFactory(sslConfig.getSocketFactory(), sslConfig.getTrustManager());
        }
        return builder.build();
    }

    Retrofit createDailyMovieRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://video.points-app.example/api/", DailyMovieApi.class, client, apiEventLogger);
    }

    /**
     * Has no ApiResponseInterceptor or status interceptor. Responses reach Retrofit with whatever
     * status the server sent, and only the silent logging interceptor runs.
     */
    OkHttpClient createDownloadClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(createLoggingClient())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createDownloadFileRetrofit(OkHttpClient client, ConfigEventLogger configEventLogger) {
        return createRetrofit("https://dummy.url/", DownloadFileApi.class, client, configEventLogger);
    }

    /**
     * Delegates to ApiClients.createServerDateClient; that method defines this client's chain.
     */
    OkHttpClient createGetProfileClient() {
        return ApiClients.createServerDateClient();
    }

    Retrofit createGetProfileRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", GetProfileApi.class, client, apiEventLogger);
    }

    OkHttpClient createGetServerTimeClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    Retrofit createGetServerTimeRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://app.points-app.example/", GetServerTimeApi.class, client, apiEventLogger);
    }

    /**
     * GiftCodeUsedInterceptor takes the innermost slot, and this chain adds no
     * HttpStatusInterceptor. Read and write timeouts are both 30 seconds.
     */
    OkHttpClient createLongTimeoutClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingClient())
                .addInterceptor(new GiftCodeUsedInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Token Retrofit for GiftCodeApi. The client passed in decides whether GiftCodeUsedInterceptor
     * runs.
     */
    Retrofit createGiftCodeRetrofit(OkHttpClient client, ApiEventLogger apiEventLogger) {
        return createTokenRetrofit("https://gift.points-app.example/prd/", GiftCodeApi.class, client, apiEventLogger);
    }

    /**
     * Retrofit asks call adapter factories in the order they were added and uses the first that
     * returns an adapter. ApiWarningCallAdapterFactory therefore gets first pick, and
     * RxJava2CallAdapterFactory handles the types it declines. The converter factory is kept in a
     * separate list, so its place between them does not matter. baseUrl throws
     * IllegalArgumentException unless the URL path ends in a slash. Every literal passed here
     * does, and ServerSetting.url must keep that shape.
     */
    private static Retrofit createRetrofit(String baseUrl, Type apiClass, OkHttpClient client, ConfigEventLogger configEventLogger) {
        Gson gson = GsonProvider.forType(apiClass);
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url(baseUrl))
                .addCallAdapterFactory(ApiWarningCallAdapterFactory.create(configEventLogger))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Differs from createRetrofit only in its first call adapter factory,
     * ErrorHandlingCallAdapterFactory built with an ApiEventLogger. Switching an API between the
     * two builders changes which factory adapts its calls and which logger receives their events.
     */
    private static Retrofit createTokenRetrofit(String baseUrl, Type apiClass, OkHttpClient client, ApiEventLogger apiEventLogger) {
        Gson gson = GsonProvider.forType(apiClass);
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url(baseUrl))
                .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(apiEventLogger))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }
}
