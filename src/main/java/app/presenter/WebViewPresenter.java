/*
 * Runs a web view screen that opens an auth page, possibly with a token, and decides where links
 * open. While accessAllowed is true, startAccess loads the page: with both encrypted PID values
 * present, it fetches common JSON and builds a token URL with buildPlayUrl. Otherwise, or on
 * failure, it loads the plain auth URL. loadUrl loads and tracks the page, then clears
 * accessAllowed. shouldOpenExternally uses an openExternalBrowser query value or falls back to
 * isBlockedUrl. NotificationRepository supplies the pending URL and app-link state.
 */
package app.presenter;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import analytics.ScreenViewLogger;

import app.callback.WebLoadNavigator;
import app.common.Screen;
import app.common.ScreenTransition;
import app.listener.AccessListener;
import app.login.DomainLists;
import app.login.UrlOpenMode;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;
import app.util.TokenGenerator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;


public class WebViewPresenter extends BasePresenter {
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final AppUserRepository appUserRepository;
    private final CommonJsonApi commonJsonApi;
    private final UserRepository userRepository;
    private final CompositeAnalyticsListener tracker;
    private final ScreenViewLogger navigator;

    private WebLoadNavigator contract;
    private AccessListener accessCallback;
    private CompositeDisposable pendingRequest = new CompositeDisposable();
    /**
     * Once loadUrl succeeds, this stays false, so later startAccess calls return at once.
     */
    boolean accessAllowed = true;
    /**
     * Goes into the URL tracking event, and is null until setAnalyticsScreen is called.
     */
    String analyticsScreen;

    public WebViewPresenter(NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository, AppUserRepository appUserRepository, CommonJsonApi commonJsonApi, UserRepository userRepository, CompositeAnalyticsListener tracker, ScreenViewLogger navigator) {
        this.notificationRepository = notificationRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.appUserRepository = appUserRepository;
        this.commonJsonApi = commonJsonApi;
        this.userRepository = userRepository;
        this.tracker = tracker;
        this.navigator = navigator;
    }

    /**
     * ttl is forwarded to TokenGenerator; startAccess passes the response time from the common
     * JSON. A non-null token is appended as an encoded "token" query parameter. A null token gives
     * the base auth URL with no query.
     */
    String buildPlayUrl(Context context, long ttl) {
        String jsonWebToken = TokenGenerator.createPontaPlayToken(context, this.appUserRepository, this.userRepository, ttl);
        if (jsonWebToken != null) {
            return Uri.parse("https://play.points.example/appswitching/auth.htm").buildUpon().appendQueryParameter("token", jsonWebToken).build().toString();
        }
        return "https://play.points.example/appswitching/auth.htm";
    }

    public void setAccessCallback(AccessListener accessCallback) {
        this.accessCallback = accessCallback;
    }

    public void setContract(WebLoadNavigator contract) {
        this.contract = contract;
    }

    public void cancelRequest() {
        this.pendingRequest.clear();
    }

    public void clearNotification() {
        this.notificationRepository.clearNotificationElements();
    }


    /**
     * Tracks only when the notification targets the web screen, the URL equals the stored one, and
     * it came from an app link. The stored elements are cleared afterwards even if the URL was
     * malformed, so the same link does not match again.
     */
    public void openUniversalLink(String url, String pageLabel) {
        URL concreteUrl;
        if (notificationRepository.isTargetScreen(ScreenTransition.WEB) && TextUtils.equals(url, this.notificationRepository.getUrl()) && this.notificationRepository.isFromAppLink()) {
            try {
                concreteUrl = new URL(url);
                tracker.notifyUrlEvent(
                       tracker.resolvePageCode(notificationRepository.getTargetScreen()),
                        pageLabel,
                        "from_universal_link",
                        concreteUrl
                );
            } catch (MalformedURLException e) {
                ErrorLogger.logException(e);
            }
            this.notificationRepository.clearNotificationElements();
        }
    }


    /**
     * Same behaviour as navigateBack.
     */
    public void goBack() {
        WebLoadNavigator contract = this.contract;
        if (contract != null) {
            contract.moveToBackStack();
            return;
        }
        throw new IllegalStateException("mContractがnullになっています");
    }

    public void clearAccessCallback() {
        this.accessCallback = null;
    }

    public void release() {
        CompositeDisposable compositeDisposable = this.pendingRequest;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        this.contract = null;
    }

    /**
     * When isKoreaLp is true the caller gets null, not the stored URL.
     */
    public String getWebUrl() {
        if (this.notificationRepository.isKoreaLp()) {
            return null;
        }
        return this.notificationRepository.getUrl();
    }


    /**
     * retryPolicy is the scheduler the 15-second timeout runs on. onStartAccess(true) is called
     * before the branch, so accessCallback must be set. If either encrypted value is missing, the
     * plain URL loads without a network call.
     */
    public void startAccess(Context context, Scheduler retryPolicy, String pageLabel) {
        if (!this.accessAllowed) {
            return;
        }
        this.accessCallback.onStartAccess(true);
        String encPid = this.appUserRepository.getEncPid(AppUserRepository.EncPidType.PONTA_PLAY);
        String keyForAppUser = this.userRepository.getIwEncPidForAppUser();
        if (encPid == null || keyForAppUser == null) {
            loadUrl("https://play.points.example/appswitching/auth.htm", pageLabel);
        } else {
            // Success, error and timeout all end in loadUrl, so accessAllowed is cleared once the
            // request finishes, whatever its outcome.
            this.pendingRequest.add(
                    this.commonJsonApi.getGetCommonJson()
                            .timeout(
                          15L,
                          TimeUnit.SECONDS,
                          retryPolicy
                  )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                          commonJsonResponse -> loadUrl(buildPlayUrl(context, commonJsonResponse.getHttpResponseDateUnixTime()), pageLabel),
                          error -> loadUrl("https://play.points.example/appswitching/auth.htm", pageLabel)
                  )
            );
        }
    }


    /**
     * The page is loaded and tracked before accessAllowed is cleared; with no contract this
     * throws, and accessAllowed stays true.
     */
    void loadUrl(String url, String pageLabel) {
        WebLoadNavigator contract = this.contract;
        if (contract != null) {
            contract.loadWebView(url);
            trackPlayWebView(url, pageLabel);
            this.accessAllowed = false;
            return;
        }
        throw new IllegalStateException("mContractがnullになっています");
    }


    /**
     * A malformed URL is logged and its URL event is skipped, but the screen view is still logged.
     */
    private void trackPlayWebView(String url, String layer1Label) {
        URL concreteUrl;
        try {
            concreteUrl = new URL(url);
            tracker.notifyUrlEvent(
                    "P020600",
                    layer1Label,
            analyticsScreen,
                    concreteUrl
            );
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        navigator.logScreen(
                Screen.PLAY_WEB_VIEW.getScreenInfo()
        );
    }


    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public void setFromAppLink(Uri uri) {
        this.notificationRepository.setFromAppLink(uri);
    }


    public boolean shouldOpenExternally(Uri uri) {
        UrlOpenMode urlOpenModePath;
        String host = uri.getHost();
        String path = uri.getPath();
        String hostAndPath = host + path;
        try {
            List<String> queryParameterValues = uri.getQueryParameters("openExternalBrowser");
            if (AppUtils.isListEmpty(queryParameterValues)) {
                urlOpenModePath = UrlOpenMode.fromValue(uri.getQueryParameter("openExternalBrowser"));
            } else {
                urlOpenModePath = UrlOpenMode.fromValue(queryParameterValues.get(queryParameterValues.size() - 1));
            }
            // WEBVIEW forces in-app loading, BROWSER forces the external browser, and any other
            // mode defers to isBlockedUrl.
            switch (urlOpenModePath) {
                case WEBVIEW:
                    return false;
                case BROWSER:
                    return true;
                default:
                    return isBlockedUrl(hostAndPath);
            }
        } catch (UnsupportedOperationException e) {
            return isBlockedUrl(hostAndPath);
        }
    }


    /**
     * Without operation settings, a URL is blocked if it starts with a login path or its host is
     * not covered by the allowed and game domains. With settings, the blacklist is merged into the
     * login paths and afterWhiteList into the allowed domains. Example: "shop.example.com/item"
     * has host "shop.example.com", and it is blocked unless an allowed entry covers that whole
     * host.
     */
    boolean isBlockedUrl(String url) {
        // The allowed and game domain lists are combined again on each call.
        String[] allowedDomain = Stream.concat(Arrays.stream(DomainLists.allowedDomains), Arrays.stream(DomainLists.gameDomains)).toArray(size -> new String[size]);
        // An allowed entry must cover the whole host, the part before the path.
        String host = url.split("/", 2)[0];
        // 運用設定のURLリストがあればブラックリスト・ホワイトリストに加えて判定する
        if (this.opeSettingRepository.getUrlListSetting() == null || this.opeSettingRepository.getUrlListSetting().isEmpty()) {
            // A URL is blocked if it starts with a login path or matches no allowed entry.
            return AppUtils.startsWithAny(DomainLists.loginPaths, url) || !AppUtils.startsWithAnyWholeHost(allowedDomain, host, url);
        }
        return AppUtils.startsWithAny(AppUtils.mergeUrlLists(DomainLists.loginPaths, this.opeSettingRepository.getUrlListSetting().getBlackList()), url) || !AppUtils.startsWithAnyWholeHost(AppUtils.mergeUrlLists(allowedDomain, this.opeSettingRepository.getUrlListSetting().getAfterWhiteList()), host, url);
    }

    /**
     * True only when the stored notification targets the WEB screen transition.
     */
    public boolean isWebScreen() {
        return this.notificationRepository.isTargetScreen(ScreenTransition.WEB);
    }

    public void navigateBack() {
        WebLoadNavigator contract = this.contract;
        if (contract != null) {
            contract.moveToBackStack();
            return;
        }
        throw new IllegalStateException("mContractがnullになっています");
    }
}
