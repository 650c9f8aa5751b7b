/*
 * A WebViewClient that reports load start, finish and errors to an AccessListener and logs pages
 * to analytics. URLs that pass the whitelist go to UrlLauncher instead of the WebView. The first
 * page start is sent through shouldOverrideUrlLoading so the initial URL gets the same whitelist
 * check. After that, onPageStarted shows or suppresses the loading indicator by network state and
 * records the first URL as the root. checkMultiLoad and onFinishMultiLoad let subclasses detect
 * the same URL loaded twice at one timestamp.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AnalyticsLogger;
import app.util.NetworkUtils;
import app.util.AppUtils;
import app.util.UrlLauncher;

import app.login.LoginHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;

import app.listener.AccessListener;

public class WebPageViewClient extends WebViewClient {

    /**
     * Whether onStartAccess asks for the loading indicator; it is switched off when a start
     * happens with no network.
     */
    private boolean mShouldShowLoading = true;
    /**
     * Set only when the indicator was on and got switched off for lack of network. A false passed
     * to the constructor leaves it unset, so that choice is kept on later starts.
     */
    private boolean isLoadingSetOff;
    /**
     * Set true on each page start and false by onAccessError; onPageFinished reports it to the
     * listener.
     */
    protected boolean isLoadingSuccessful;
    protected AccessListener mWebEventListener;
    /**
     * Becomes false once a started URL differs from rootUrl; it decides whether onPageFinished
     * logs page analytics.
     */
    private boolean isRootPage = true;
    /**
     * True until the first URL has passed through shouldOverrideUrlLoading.
     */
    private boolean isFirstAccess = true;
    private Context mContext;
    private String rootUrl;
    /**
     * The request used for the first load, captured by shouldInterceptRequest or built from the
     * URL in onPageStarted.
     */
    private WebResourceRequest mFirstAccessRequest;

    // 多重表示check用
    private String multiLoadedUrl;
    /**
     * Holds at most one time-to-URL map: the last pair recorded by checkMultiLoad.
     */
    private List<Map<Long, String>> loadedTimeUrlList;
    /**
     * A scratch map reused on every checkMultiLoad call.
     */
    private Map<Long, String> loadedTimeUrl;

    public enum WebErrorType {
        NETWORK_ERROR,
        AUTH_LOGIN_ERROR,
    }

    public WebPageViewClient(Context context, AccessListener accessListener) {
        super();

        // 画面参照
        mContext = context;
        mWebEventListener = accessListener;

        // 多重表示check変数初期化
        loadedTimeUrl = new HashMap<>();
        loadedTimeUrlList = new ArrayList<>();
    }
    public WebPageViewClient(Context context, AccessListener accessListener, boolean showLoading) {
        this(context, accessListener);
        mShouldShowLoading = showLoading;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // On the first start, the captured request, or one built from the URL, goes through
        // shouldOverrideUrlLoading. If the URL is not whitelisted, that call clears isFirstAccess
        // and re-enters this method, which then does the normal work. If it is whitelisted, the
        // URL goes to UrlLauncher and the normal work is skipped.
        if(isFirstAccess) {
            if (mFirstAccessRequest == null) {
                mFirstAccessRequest = createWebResourceRequest(null, url);
            }
            shouldOverrideUrlLoading(view, mFirstAccessRequest);
            return;
        }
        super.onPageStarted(view, url, icon);

        // For example, built with showLoading true and started offline, the indicator is switched
        // off and isLoadingSetOff is set. The next start with network turns it back on.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mShouldShowLoading) {
                // 通信ない場合は読込中表示しない
                mShouldShowLoading = false;
                isLoadingSetOff = true;
            }
        } else {
            if (isLoadingSetOff) {
                // 通信発生時は読込中表示を行う
                mShouldShowLoading = true;
            }
        }

        // ローディング表示リスナ
        mWebEventListener.onStartAccess(mShouldShowLoading);
        isLoadingSuccessful = true;
        updateRootUrl(url);
        AnalyticsLogger.getInstance().logEventWithUrl(url, this);
    }

    /**
     * The first started URL becomes the root. Later starts set isRootPage by exact string
     * equality, so the root with a different query or fragment counts as a non-root page.
     */
    private void updateRootUrl(String url) {
        if (rootUrl == null) {
            rootUrl = url;
        } else {
            isRootPage = TextUtils.equals(url, rootUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A whitelisted URL is opened through UrlLauncher, and returning true stops the WebView
        // from loading it. mContext must be an Activity for the cast.
        if (AppUtils.isUrlInWhiteList(request.getUrl(), LoginHelper.isLoggedIn(mContext), OpeSettingRepository.getInstance(mContext).getUrlListSetting())) {
            UrlLauncher.openUrl(url, (Activity) mContext);
            return true;
        } else {
            if (isFirstAccess) {
                isFirstAccess = false;
                onPageStarted(view, url, null);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Records the (time, URL) pair and returns true when it equals the previously recorded pair.
     * For example, (1000, "a") twice returns false then true, while (1000, "a") then (1001, "a")
     * returns false both times. A true result also stores the URL for onFinishMultiLoad.
     */
    protected boolean checkMultiLoad(long currentTimeMillis, String url) {
        loadedTimeUrl.clear();
        loadedTimeUrl.put(currentTimeMillis, url);
        if (loadedTimeUrlList.contains(loadedTimeUrl)) {
            // 前回と同じ時刻・URLのrequestは多重ロードと判断
            multiLoadedUrl = url;
            return true;
        } else {
            // 前回と異なる場合、時刻とURLを更新(1つのみ)
            loadedTimeUrlList.clear();
            // A copy is stored because loadedTimeUrl is cleared and refilled on the next call.
            loadedTimeUrlList.add(new HashMap<>(loadedTimeUrl));
            return false;
        }
    }

    /**
     * Clears the marker only for the URL that set it. The recorded pair is emptied too, so the
     * next identical (time, URL) is no longer reported as a repeat. url must be non-null.
     */
    protected void onFinishMultiLoad(String url) {
        if (url.equals(multiLoadedUrl)) {
            // 多重ロード対象のURLならばフラグを戻す
            multiLoadedUrl = null;
            loadedTimeUrlList.clear();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mWebEventListener != null) {
            mWebEventListener.onFinishAccess(isLoadingSuccessful);
        }
        // Page analytics run only for pages other than the root, passing the root URL and the
        // notification target screen.
        if(!isRootPage) {
            AnalyticsLogger.getInstance().logEventWithPage(url, rootUrl, NotificationRepository.getInstance(mContext).getTargetScreen(), this);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // エラー発生時の処理
        if (request.isForMainFrame()) {
            // メインフレームの読み込み失敗時はネットワークエラーとして扱う
            onAccessError(WebErrorType.NETWORK_ERROR);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only a request intercepted before the first page start is kept. WebView calls this
        // method off the main thread.
        if(isFirstAccess && mFirstAccessRequest == null) {
            mFirstAccessRequest = request;
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Marks the load as failed so onPageFinished reports false, then calls the listener method
     * matching the error type. With a null listener, only the flag changes.
     */
    public void onAccessError(WebErrorType webErrorType){
        isLoadingSuccessful = false;
        if (mWebEventListener != null) {
            if (webErrorType == WebErrorType.NETWORK_ERROR) {
                mWebEventListener.onNetworkError();
            } else if (webErrorType == WebErrorType.AUTH_LOGIN_ERROR) {
                mWebEventListener.onAuthLoginError();
            }
        }
    }

    /**
     * Wraps a URL in a WebResourceRequest and copies the other properties from request when one is
     * given. With null, the result is a main-frame, non-redirect, no-gesture request whose method
     * and headers are null.
     */
    protected WebResourceRequest createWebResourceRequest(@Nullable WebResourceRequest request, @NonNull String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return request != null ? request.isForMainFrame() : true;
            }

            @Override
            public boolean isRedirect() {
                return request != null ? request.isRedirect() : false;
            }

            @Override
            public boolean hasGesture() {
                return request != null ? request.hasGesture(): false;
            }

            @Override
            public String getMethod() {
                return request != null ? request.getMethod(): null;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request != null ? request.getRequestHeaders(): null;
            }
        };
    }
}
