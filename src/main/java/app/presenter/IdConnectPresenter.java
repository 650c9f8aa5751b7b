/*
 * Shows the ID connection page in a WebView. It fetches the connection status for the stored IDs,
 * appends the results as query parameters to the page address given through setWebUrl, and hands
 * the resulting address to the WebViewNavigator contract. It also tracks where the page was opened
 * from and clears notification elements held in NotificationRepository once an app link or
 * connection target has been handled. setWebUrl must be called before fetchConnectStatus,
 * showErrorPage or trackAndOpenPage, and setContract before any method that loads a page or goes
 * back.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import analytics.ScreenViewLogger;

import android.net.Uri;
import android.text.TextUtils;

import app.callback.WebViewNavigator;
import app.common.Screen;
import app.common.ScreenTransition;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import java.net.MalformedURLException;
import java.net.URL;

import jp.zenrador.myponta.data.entity.apientity.ConnectStatusRequest;
import jp.zenrador.myponta.data.entity.apientity.ConnectStatusResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;

public class IdConnectPresenter extends BasePresenter {
    private final CompositeAnalyticsListener router;
    private final ScreenViewLogger eventSender;
    private final NotificationRepository notificationRepository;
    private final ConnectStatusApi connectStatusApi;
    private final UserRepository userRepository;
    private final OpeSettingRepository opeSettingRepository;
    private WebViewNavigator contract;
    /**
     * Tag passed to moveToBackStack by goBack and returnToBackStack; null until setBackStackTag is
     * called.
     */
    private String backStackTag;
    /**
     * Base page address from which every result page is built.
     */
    private String webUrl;
    private CompositeDisposable disposables = new CompositeDisposable();

    public IdConnectPresenter(CompositeAnalyticsListener router, NotificationRepository notificationRepository,
                              ScreenViewLogger tracker, ConnectStatusApi connectStatusApi,
                              UserRepository userRepository, OpeSettingRepository opeSettingRepository) {
        this.router = router;
        this.notificationRepository = notificationRepository;
        this.eventSender = tracker;
        this.connectStatusApi = connectStatusApi;
        this.userRepository = userRepository;
        this.opeSettingRepository = opeSettingRepository;
    }

    public void setContract(WebViewNavigator contract) {
        this.contract = contract;
    }

    /**
     * 通知要素を消す
     */
    public void clearNotifications() {
        notificationRepository.clearNotificationElements();
    }

    /**
     * アプリリンクからのWeb遷移時にイベントを送信し、通知要素を消す
     */
    public void handleUniversalLink(String targetUrl, final String action) {
        // All three conditions must hold: the pending target is the web screen, its stored URL
        // matches exactly, and it came from an app link. Otherwise nothing is sent or cleared.
        if (notificationRepository.isTargetScreen(ScreenTransition.WEB)
                && TextUtils.equals(targetUrl, notificationRepository.getUrl())
                && notificationRepository.isFromAppLink()) {
            // A malformed URL is only logged, and the notification elements are still cleared
            // below.
            try {
                URL url = new URL(targetUrl);
                router.notifyUrlEvent(router.resolvePageCode(notificationRepository.getTargetScreen()), action, "from_universal_link", url);
            } catch (MalformedURLException e) {
                ErrorLogger.logException(e);
            }
            notificationRepository.clearNotificationElements();
        }
    }

    /**
     * 両方連携済みかつID連携画面が遷移先なら通知要素を消す
     */
    public void clearIfConnected(boolean ridConnected, boolean auidConnected) {
        boolean isTarget = notificationRepository.isTargetScreen(ScreenTransition.ID_CONNECT);
        // The elements stay unless both connections are done and ID connect is the pending target.
        if (ridConnected && auidConnected && isTarget) {
            notificationRepository.clearNotificationElements();
        }
    }

    public void goBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToBackStack(backStackTag);
    }

    public void detach() {
        if (disposables != null) {
            disposables.clear();
        }
        this.contract = null;
    }

    public String getTargetUrl() {
        // Returns null whenever isKoreaLp reports true, so callers must handle null.
        if (notificationRepository.isKoreaLp()) {
            return null;
        }
        return notificationRepository.getUrl();
    }

    /**
     * 通信して連携状態をWebViewに渡す
     */
    public void fetchConnectStatus() {
        String uuid = userRepository.getUUID();
        String pid = userRepository.getEncPid();
        String afterauidPid = userRepository.getEncDataKey();
        // Any blank ID skips the request and shows the error page at once.
        if (AppUtils.isBlank(uuid) || AppUtils.isBlank(pid) || AppUtils.isBlank(afterauidPid)) {
            showErrorPage();
            return;
        }
        ConnectStatusRequest request = new ConnectStatusRequest(uuid, pid, afterauidPid);
        // The request runs on an IO thread and the result is handled on the main thread; success
        // passes both statuses to loadResultPage, and any failure shows the error page.
        disposables.add(connectStatusApi.fetch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> loadResultPage(response.getRidConnectStatus(), response.getAuidConnectStatus()),
                        throwable -> showErrorPage()));
    }

    /**
     * 連携状況に応じてWebViewを表示する
     *
     * @param rStatus 連携状態r
     * @param aStatus 連携状態a
     */
    void loadResultPage(String rStatus, String aStatus) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Needs webUrl to be set. Query parameters already in it are kept, and the two statuses
        // are appended and encoded by Uri.Builder; for example, a base ending in ?x=1 with
        // statuses R and A becomes ?x=1&r=R&a=A.
        Uri.Builder builder = Uri.parse(webUrl).buildUpon();
        builder.appendQueryParameter("r", rStatus);
        builder.appendQueryParameter("a", aStatus);
        Uri url = builder.build();
        contract.loadWebView(url.toString());
    }

    /**
     * エラー状態でWebViewを表示する
     */
    void showErrorPage() {
        // Both parameters get the ERROR status value, so the page receives the same value for r
        // and a.
        ConnectStatusResponse.ConnectStatus status = ConnectStatusResponse.ConnectStatus.ERROR;
        loadResultPage(status.getConnectStatus(), status.getConnectStatus());
    }

    /**
     * 遷移元に応じたアナリティクスと画面表示ログを送信する
     */
    public void trackAndOpenPage() {
        String trackEventString;
        // webUrl must be non-null here. Only exact matches to these three entry addresses, which
        // differ in their medium parameter, map to a source label.
        if (webUrl.equals("https://cdn.pointcard.example/id_connect/index.html?utm_source=card_app&utm_medium=side_menu&utm_campaign=id_connect&openExternalBrowser=0")) {
            trackEventString = "from_sidemenu";
        } else if (webUrl.equals("https://cdn.pointcard.example/id_connect/index.html?utm_source=card_app&utm_medium=tamaru&utm_campaign=id_connect&openExternalBrowser=0")) {
            trackEventString = "from_save";
        } else if (webUrl.equals("https://cdn.pointcard.example/id_connect/index.html?utm_source=card_app&utm_medium=universal_link&utm_campaign=id_connect&openExternalBrowser=0")) {
            trackEventString = "from_universal_link";
        } else {
            trackEventString = "";
        }

        // An unknown address gives an empty label, so no conversion is sent; the screen view is
        // logged regardless.
        if (!AppUtils.isBlank(trackEventString)) {
            router.trackConversion("PK34000", IdConnectListFragment.class.getSimpleName(), trackEventString);
        }
        eventSender.logScreen(Screen.ID_CONNECT.getScreenInfo());
    }

    public void logScreenEvent(String pageName) {
        // Sends a submit event with the given page name and this list fragment's simple class
        // name.
        router.trackSubmit(pageName, IdConnectListFragment.class.getSimpleName());
    }

    public void openUrlExternal(String url) {
        // Only records an event keyed by the URL; nothing in this method opens it.
        router.trackEvent(url, null);
    }

    /**
     * アプリリンクのuriを引き継ぐ
     */
    public void storeAppLink(Uri uri) {
        notificationRepository.setFromAppLink(uri);
    }

    public void setBackStackTag(String tag) {
        backStackTag = tag;
    }

    public void setWebUrl(String uri) {
        webUrl = uri;
    }

    public boolean isUrlInWhiteList(String targetUrl) {
        // Checks the parsed URL against the URL list from the operation settings.
        return AppUtils.isUrlInWhiteList(Uri.parse(targetUrl), true, opeSettingRepository.getUrlListSetting());
    }

    public boolean isWebTargetScreen() {
        return notificationRepository.isTargetScreen(ScreenTransition.WEB);
    }

    public void returnToBackStack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Same effect as goBack.
        contract.moveToBackStack(backStackTag);
    }
}
