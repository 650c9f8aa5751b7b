/*
 * Builds the OkHttp clients and Retrofit instances for each backend, combining different
 * interceptor chains, call adapter factories and base URLs. Each get...Retrofit method creates its
 * Retrofit on the first call and caches it in a static field, so arguments passed on later calls
 * are ignored. The create...Client methods instead build a new OkHttpClient on every call. All
 * clients use a 30-second read timeout and a logging interceptor. The cookie client shares one
 * static WebViewCookieJar, which copies cookies to and from the Android WebView CookieManager.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;
import analytics.ApiEventLogger;

import app.util.AppUtils;

import android.webkit.CookieManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.common.ServerSetting;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiClients.
 */
public abstract class ApiClients {

    /**
     * Lazily built Retrofit instances, one per combination of client and call adapter; each stays
     * null until its getter first runs and is never reset in this class.
     */
    private static Retrofit appSdkBasicRetrofit = null;
    private static Retrofit appSdkAuthRetrofit = null;
    private static Retrofit adRetrofit = null;
    private static Retrofit bonusparkRetrofit = null;
    private static Retrofit acmsRetrofit = null;
    /**
     * The only instance with a customised Gson converter.
     */
    private static Retrofit appSdkGsonRetrofit = null;
    private static Retrofit appSdkRetrofit = null;
    /**
     * Filled by getAppSdkCommonRetrofit, not by a method of its own name.
     */
    private static Retrofit appSdkPlainRetrofit = null;
    private static Retrofit appSdkErrorRetrofit = null;

    /**
     * HTTPインターセプタの作成.
     * @return new HTTPインターセプタのオブジェクト
     */
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level.NONE makes this interceptor log nothing; every client below gets its interceptor
        // from here, so changing the level changes them all at once.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * One jar shared by every client built by createCookieClient, so its domain field reflects the
     * last cookie saved by any of them.
     */
    public static WebViewCookieJar cookieJar = new WebViewCookieJar();

    /**
     * resultCodeﾁｪｯｸ & ロギング & 画面遷移時のcookie情報を引き継ぎ.
     * @return new ｱﾌﾟﾘ共通のOkHttpClient
     */
    public static OkHttpClient createCookieClient() {
        // OkHttp runs application interceptors in the order they were added, so
        // HttpStatusInterceptor2 sees the request first and the response last. This is the only
        // client here with a cookie jar and the only one using HttpStatusInterceptor2.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpStatusInterceptor2())
                .addInterceptor(createLoggingInterceptor()).cookieJar(cookieJar).readTimeout(30, TimeUnit.SECONDS).build();
        return client;
    }

    /**
     * resultCodeﾁｪｯｸ & ロギング & 画面遷移時のcookie情報を引き継ぎ.
     * @return 広告用のRetrofit
     */
    public static Retrofit getAdRetrofit(ApiEventLogger config) {
        // Unlike the bonus park and ACMS getters, this one pairs the cookie-sharing client with
        // ErrorHandlingCallAdapterFactory, which is driven by an ApiEventLogger.
        if (adRetrofit == null) {
            OkHttpClient client = ApiClients.createCookieClient();

            // Retrofit consults call adapter factories in the order they were added, so the
            // error-handling factory gets the first chance to adapt each method's return type,
            // ahead of RxJava2CallAdapterFactory.
            adRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://ads.example/"))
                    .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return adRetrofit;
    }

    /**
     * Bridges OkHttp's CookieJar to the process-wide WebView CookieManager, so cookies set by HTTP
     * responses are visible to web views and cookies from web views are sent with HTTP requests.
     */
    public static class WebViewCookieJar implements CookieJar {
        /**
         * Domain of the most recently saved cookie that had a non-blank domain; overwritten on
         * each such save and never cleared.
         */
        public String domain;

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            int i;

            // When CookieManager has no cookies for the URL, the method returns an empty list.
            if (CookieManager.getInstance().getCookie(url.toString()) != null) {
                String cookieString = CookieManager.getInstance().getCookie(url.toString());
                // The header-style string is split on both ';' and ','; for example "a=1; b=2"
                // gives "a=1" and " b=2", which are trimmed and parsed against the request URL
                // into two cookies.
                String[] cookiePart = cookieString.split("[,;]");

                for (i = 0; i < cookiePart.length; i++) {
                    Cookie cookie = Cookie.parse(url, cookiePart[i].trim());
                    // Parts that Cookie.parse cannot read come back null and are dropped.
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
            return cookies;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

            // Each cookie is written in its Set-Cookie string form, keyed by the response URL.
            for (Cookie cookie : cookies) {
                if (!AppUtils.isBlank(cookie.domain())) {
                    domain = cookie.domain();
                }

                //cookie保存(存在するセッションcookieは上書き)
                CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
            }
        }
    }

    /**
     * resultCodeﾁｪｯｸ & ロギング.
     * @return Retrofit
     */
    public static Retrofit getBonusparkRetrofit(ConfigEventLogger onConfirm) {
        if (bonusparkRetrofit == null) {
            // Same interceptor chain and timeout as createCommonClient, built inline instead of by
            // calling it.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ApiResponseInterceptor())
                    .addInterceptor(createLoggingInterceptor())
                    .addInterceptor(new HttpStatusInterceptor())
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The ConfigEventLogger given on the first call is captured in
            // ApiWarningCallAdapterFactory and kept for every later caller.
            bonusparkRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://www.points.example/"))
                    .addCallAdapterFactory(ApiWarningCallAdapterFactory.create(onConfirm))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return bonusparkRetrofit;
    }

    /**
     * resultCodeﾁｪｯｸ & ロギング.
     * @return new ｱﾌﾟﾘ共通のOkHttpClient
     */
    public static OkHttpClient createCommonClient() {
        // ApiResponseInterceptor is added first, so it sees the response last, after
        // HttpStatusInterceptor and the logging interceptor have handled it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * 運用マスタ共通用OkHttpClient.
     * @param repository 運用マスタリポジトリ
     * @return new ｱﾌﾟﾘ共通のOkHttpClient
     */
    public static OkHttpClient createOpeSettingClient(OpeSettingRepository repository) {
        // CommonJsonInterceptor takes the front slot that ApiResponseInterceptor holds in
        // createCommonClient, and it keeps the repository passed in.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CommonJsonInterceptor(repository))
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * 運用マスタ共通用Retrofit.
     * @param repository 運用マスタリポジトリ
     * @return Retrofitオブジェクト
     */
    public static Retrofit getAppSdkGsonRetrofit(ConfigEventLogger config, OpeSettingRepository repository) {

        // The OpeSettingRepository and logger from the first call are built into the cached
        // instance; later calls with different ones still get that instance.
        if (appSdkGsonRetrofit == null) {
            OkHttpClient client = ApiClients.createOpeSettingClient(repository);

            // The Gson comes from GsonProvider for CommonJsonApi instead of the default Gson that
            // the other instances use.
            Gson gson = GsonProvider.forType(CommonJsonApi.class);

            appSdkGsonRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://app.sdk.example/"))
                    .addCallAdapterFactory(ApiWarningCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return appSdkGsonRetrofit;
    }

    /**
     * ベースURLを設定.
     * @return OkHttpインターセプタを追加した共通利用可能なRetrofitオブジェクト
     */
    public static Retrofit getAppSdkRetrofit(ConfigEventLogger config) {

        // Shares its base URL and ApiWarning call adapter with getAppSdkGsonRetrofit and
        // getAppSdkErrorRetrofit; the three differ in client, and the Gson one also in converter.
        if (appSdkRetrofit == null) {

            OkHttpClient client = ApiClients.createCommonClient();

            appSdkRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://app.sdk.example/"))
                    .addCallAdapterFactory(ApiWarningCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return appSdkRetrofit;
    }

    /**
     * MaintenanceInterceptor takes the front slot that ApiResponseInterceptor holds in
     * createCommonClient.
     */
    public static OkHttpClient createApiVersionClient() {
        // タイムアウトは30秒に設定する
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new MaintenanceInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * ベースURLを設定.
     * @return OkHttpインターセプタを追加した共通利用可能なRetrofitオブジェクト
     */
    public static Retrofit getAppSdkErrorRetrofit(ConfigEventLogger config) {

        if (appSdkErrorRetrofit == null) {
            OkHttpClient client = ApiClients.createApiVersionClient();

            appSdkErrorRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://app.sdk.example/"))
                    .addCallAdapterFactory(ApiWarningCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return appSdkErrorRetrofit;
    }

    public static OkHttpClient createAcmsClient() {
        // Builds the same chain as createCommonClient.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * ベースURLを設定.
     * @return OkHttpインターセプタを追加した共通利用可能なRetrofitオブジェクト
     */
    public static Retrofit getAcmsRetrofit(ConfigEventLogger config) {

        if (acmsRetrofit == null) {
            OkHttpClient client = ApiClients.createAcmsClient();

            // Uses a different base URL from the app SDK instances while keeping their ApiWarning
            // call adapter.
            acmsRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://acms.sdk.example/"))
                    .addCallAdapterFactory(ApiWarningCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return acmsRetrofit;
    }


    /**
     * ベースURLを設定.
     * @return OkHttpインターセプタを追加したRetrofitオブジェクト
     */
    public static Retrofit getAppSdkAuthRetrofit(ApiEventLogger config) {

        if (appSdkAuthRetrofit == null) {
            // Calls made through this Retrofit pass GetProfileInterceptor, which the server date
            // client adds.
            OkHttpClient client = ApiClients.createServerDateClient();

            appSdkAuthRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://app.sdk.example/"))
                    .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return appSdkAuthRetrofit;
    }

    /**
     * サーバー日付取得リポジトリを使うOkHttpClient.
     *
     * @return new OkHttpClient
     */
    public static OkHttpClient createServerDateClient() {
        // GetProfileInterceptor sits between logging and HttpStatusInterceptor and receives the
        // instance returned by ServerDateRepository.getInstance() when the client is built.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new GetProfileInterceptor(ServerDateRepository.getInstance()))
                .addInterceptor(new HttpStatusInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * ベースURLを設定.
     * @return OkHttpインターセプタを追加した共通利用可能なRetrofitオブジェクト
     */
    public static Retrofit getAppSdkBasicRetrofit() {

        if (appSdkBasicRetrofit == null) {
            OkHttpClient client = ApiClients.createBasicClient();

            // No custom call adapter factory is added, so RxJava2CallAdapterFactory alone adapts
            // return types, with no warning or error-handling layer.
            appSdkBasicRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://app.sdk.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return appSdkBasicRetrofit;
    }

    /**
     * 基本のOkHttpClient.
     * @return new OkHttpClient
     */
    public static OkHttpClient createBasicClient() {
        // The only client here without an HTTP status interceptor of either kind.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiResponseInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        return client;
    }

    /**
     * ベースURLを設定.
     *
     * @return OkHttpインターセプタを追加したRetrofitオブジェクト
     */
    public static Retrofit getAppSdkCommonRetrofit(ApiEventLogger config) {

        // Cached in appSdkPlainRetrofit. Several clients share this instance, so the first
        // ApiEventLogger passed in decides the error handling for all of them.
        if (appSdkPlainRetrofit == null) {
            // Same common client as getAppSdkRetrofit, but paired with
            // ErrorHandlingCallAdapterFactory instead of ApiWarningCallAdapterFactory.
            OkHttpClient client = ApiClients.createCommonClient();

            appSdkPlainRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://app.sdk.example/"))
                    .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(config))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

        }
        return appSdkPlainRetrofit;
    }
}
