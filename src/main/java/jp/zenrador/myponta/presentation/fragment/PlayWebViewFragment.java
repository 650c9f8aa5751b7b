/*
 * Hosts a WebView for a play page and connects it to a WebViewPresenter, an ad helper and a
 * JavaScript bridge for the page. PlayWebViewClient tracks the first load, the root URL and
 * whether the load succeeded. It sends universal links and external URLs through the presenter and
 * reports page start, finish and errors to this fragment as its AccessListener. Pages send JSON to
 * JavaScriptInterface, which PontaPlayCallback parses before the ad helper is asked to load or
 * show an ad. Scripts go back to the page through evaluateJavascriptAfterJSComplete.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.UrlLauncher;
import app.util.AnalyticsLogger;
import app.util.AdRewardManager;
import app.util.NetworkUtils;
import app.util.ErrorCodeMapper.ResultCode;

import app.listener.AccessListener;

import com.google.gson.annotations.SerializedName;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.Map;

import jp.zenrador.myponta.data.repository.NotificationRepository;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.binding.WebViewBinding;

import app.presenter.WebViewPresenter;

import app.callback.WebLoadNavigator;

import io.reactivex.schedulers.Schedulers;

public class PlayWebViewFragment extends BaseFragment implements WebLoadNavigator {
    /**
     * Argument key for the string passed to newInstance; onCreate hands that value to the
     * presenter as the analytics screen.
     */
    public static final String INSTANCESTATE_KEY_EVENT_DETAIL = "instancestate_key_event_detail";
    /**
     * Injected ad helper; its listener sends script strings back to the page, and it is destroyed
     * together with the view.
     */
    AdRewardManager mAdfurikunHelper;
    WebViewBinding mBinding;
    /**
     * True between onPause and the next resume of the WebView, so WebView.onResume is only called
     * after a matching onPause.
     */
    private boolean mIsPaused;
    WebViewPresenter mPresenter;
    /**
     * Registered against the view lifecycle owner in onCreateView, so it is removed when the view
     * is destroyed and added again for each new view.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The do-not-keep-activities error view takes the first back press and is only closed;
            // the page and the screen stay where they are.
            if (ResultCode.DO_NOT_KEEP_ACTIVITIES.equals(PlayWebViewFragment.this.mErrorScreen)) {
                PlayWebViewFragment.this.dismissErrorView();
                return;
            }
            // Otherwise back walks the WebView history, and the presenter handles navigation only
            // when no history is left.
            if (PlayWebViewFragment.this.mBinding.webView.canGoBack()) {
                PlayWebViewFragment.this.mBinding.webView.goBack();
            } else {
                PlayWebViewFragment.this.mPresenter.navigateBack();
            }
        }
    };

    @Override
    public void errBtnDefault() {
    }

    @Override
    int getLayoutId() {
        return LayoutIds.playWebView;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    public static PlayWebViewFragment newInstance(String str) {
        PlayWebViewFragment playWebViewFragment = new PlayWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INSTANCESTATE_KEY_EVENT_DETAIL, str);
        playWebViewFragment.setArguments(bundle);
        return playWebViewFragment;
    }

    @Override
    public boolean isErrorViewOn() {
        // The do-not-keep-activities error does not count as an error view here, so onResume still
        // calls startAccess while it is shown. Example: mErrorScreen is DO_NOT_KEEP_ACTIVITIES and
        // super returns true, so this returns false.
        return super.isErrorViewOn() && !ResultCode.DO_NOT_KEEP_ACTIVITIES.equals(this.mErrorScreen);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mPresenter.setAnalyticsScreen(arguments.getString(INSTANCESTATE_KEY_EVENT_DETAIL));
        }
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.mBackButtonCallback);
        WebViewBinding bind = WebViewBinding.bind(onCreateView.findViewById(ResourceIds.contentRoot));
        this.mBinding = bind;
        bind.forwardButton.setOnClickListener(view -> this.mPresenter.goBack());
        this.mBinding.backButton.setVisibility(View.GONE);
        this.mPresenter.setContract(this);
        this.mPresenter.setAccessCallback(this);
        // The ad helper's scripts are run in the page through the null-checked poster below.
        this.mAdfurikunHelper.setListener(str -> evaluateJavascriptAfterJSComplete(str));
        setUpWebView();
        return onCreateView;
    }

    // Ads shown from the page cannot return here when the device does not keep activities.
    private boolean isEnableAlwaysFinishActivities(@NonNull Context context) {
        // Reads the always-finish-activities setting with a default of 0 when it is missing, so
        // only an explicit 1 counts as enabled.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
    }

    @Override
    public void errBtnRetry() {
        this.mBinding.webView.reload();
    }

    @Override
    public void errBtnClose(ResultCode resultCode) {
        dismissErrorView();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and loses its access callback. The WebView then stops loading
        // and drops its client, so no page callbacks reach the fragment, and only after that is it
        // destroyed.
        this.mPresenter.release();
        this.mPresenter.clearAccessCallback();
        this.mBinding.webView.stopLoading();
        this.mBinding.webView.setWebViewClient(null);
        this.mBinding.webView.destroy();
        // Reports the access as finished with success true, because the client was detached before
        // the page could finish.
        onFinishAccess(true);
        this.mAdfurikunHelper.destroy();
        super.onDestroyView();
        // Posted scripts in evaluateJavascriptAfterJSComplete check this field and are skipped
        // once it is null.
        this.mBinding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mPresenter.cancelRequest();
        this.mBinding.webView.onPause();
        this.mIsPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the top fragment resumes the WebView and starts access; with an error view shown
        // the WebView resumes but access is not restarted.
        if (this.mIsTopFragment) {
            resumeWebviewIfNeed();
            if (isErrorViewOn()) {
                return;
            }
            // Access runs on the IO scheduler and is tagged with this class's simple name.
            this.mPresenter.startAccess(getContext(), Schedulers.io(), getClass().getSimpleName());
        }
    }

    private void resumeWebviewIfNeed() {
        if (this.mIsPaused) {
            this.mBinding.webView.onResume();
            this.mIsPaused = false;
        }
    }

    private void setUpWebView() {
        // The client gets this fragment as its AccessListener, so page start, finish and network
        // errors come back here.
        this.mBinding.webView.setWebViewClient(new PlayWebViewClient(getContext(), this));
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        this.mBinding.webView.getSettings().setBuiltInZoomControls(true);
        this.mBinding.webView.getSettings().setDisplayZoomControls(false);
        // Pages reach the bridge as window.JavascriptInterface and call its @JavascriptInterface
        // methods with a JSON string.
        this.mBinding.webView.addJavascriptInterface(new JavaScriptInterface(), "JavascriptInterface");
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.mBinding.webView, true);
    }

    @Override
    public void loadWebView(String str) {
        this.mBinding.webView.loadUrl(str);
    }

    @Override
    public void moveToBackStack() {
        this.mScreenChangeListener.onBackStack(null, true);
    }

    // Runs the script on the web view's thread, skipping it once the view is gone.
    private void evaluateJavascriptAfterJSComplete(@NonNull final String str) {
        WebViewBinding webViewBinding = this.mBinding;
        if (webViewBinding != null) {
            View view = webViewBinding.webView;
            if (view != null) {
                // The binding is read again inside the posted runnable, because the view can be
                // destroyed between posting and running.
                view.post(() -> {
                    WebViewBinding currentBinding = this.mBinding;
                    if (currentBinding != null) {
                        WebView webView = currentBinding.webView;
                        if (webView != null) {
                            webView.evaluateJavascript(str, null);
                        }
                    }
                });
            }
        }
    }

    private class PlayWebViewClient extends WebViewClient {
        /**
         * Set once the client has turned loading off for lack of network, so the next start with
         * network turns it back on; it is never cleared.
         */
        private boolean isLoadingSetOff;
        /**
         * Set on each page start and cleared by a main-frame error; onPageFinished reports it to
         * the listener.
         */
        private boolean isLoadingSuccessful;
        private Context mContext;
        /**
         * The first request seen while isFirstAccess is true, taken from shouldInterceptRequest or
         * built from the URL in onPageStarted.
         */
        private WebResourceRequest mFirstAccessRequest;
        private AccessListener mWebEventListener;
        /**
         * URL of the first page that starts after the first-access check; later pages are compared
         * against it.
         */
        private String rootUrl;
        private boolean mShouldShowLoading = true;
        private boolean isRootPage = true;
        private boolean isFirstAccess = true;

        public PlayWebViewClient(Context context, AccessListener accessListener) {
            this.mContext = context;
            this.mWebEventListener = accessListener;
        }

        private void setRootPageUrl(String str) {
            if (this.rootUrl == null) {
                this.rootUrl = str;
            } else {
                // Example: the root is page A; starting page B makes isRootPage false, and
                // starting A again makes it true.
                this.isRootPage = TextUtils.equals(str, this.rootUrl);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // The first load goes through shouldOverrideUrlLoading so that universal links are handled.
            if (this.isFirstAccess) {
                if (this.mFirstAccessRequest == null) {
                    this.mFirstAccessRequest = createWebResourceRequest(null, str);
                }
                // When shouldInterceptRequest already captured a request, its URL, not str, is
                // what gets checked. The return value is ignored. The ordinary branch of
                // shouldOverrideUrlLoading clears isFirstAccess and calls back into onPageStarted,
                // which then takes the normal path. A universal-link or external URL leaves
                // isFirstAccess true.
                shouldOverrideUrlLoading(webView, this.mFirstAccessRequest);
                return;
            }
            super.onPageStarted(webView, str, bitmap);
            // Example: an offline start sets the loading flag false and isLoadingSetOff true, and
            // a later online start sets the flag back to true before it is passed to
            // onStartAccess.
            if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
                if (this.mShouldShowLoading) {
                    this.mShouldShowLoading = false;
                    this.isLoadingSetOff = true;
                }
            } else if (this.isLoadingSetOff) {
                this.mShouldShowLoading = true;
            }
            this.mWebEventListener.onStartAccess(this.mShouldShowLoading);
            this.isLoadingSuccessful = true;
            setRootPageUrl(str);
            AnalyticsLogger.getInstance().logEventWithUrl(str, this);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Subresource errors are ignored; only main-frame failures mark the load failed and
            // report a network error.
            if (webResourceRequest.isForMainFrame()) {
                onAccessError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String uri = webResourceRequest.getUrl().toString();
            // Universal links are never loaded as pages: the presenter parses the link, and a
            // blank web URL or a non-web target restarts the activity. This branch always returns
            // true.
            if (uri.startsWith("https://app.example/operation/v6/universal_link/")) {
                Uri url = webResourceRequest.getUrl();
                PlayWebViewFragment.this.mPresenter.setFromAppLink(url);
                if (PlayWebViewFragment.this.mPresenter.isWebScreen()) {
                    String webUrl = PlayWebViewFragment.this.mPresenter.getWebUrl();
                    if (AppUtils.isBlank(webUrl)) {
                        PlayWebViewFragment.this.restartActivity();
                        return true;
                    }
                    // For a web target the presenter says opens externally, only the notification
                    // is cleared; any other web target loads in this WebView.
                    if (PlayWebViewFragment.this.mPresenter.shouldOpenExternally(Uri.parse(webUrl))) {
                        PlayWebViewFragment.this.mPresenter.clearNotification();
                    } else {
                        webView.loadUrl(webUrl);
                    }
                    return true;
                }
                PlayWebViewFragment.this.restartActivity();
                return true;
            } else if (PlayWebViewFragment.this.mPresenter.shouldOpenExternally(webResourceRequest.getUrl())) {
                // The stored context is cast to Activity for the launcher; returning true keeps
                // the WebView from loading the URL.
                UrlLauncher.openUrl(uri, (Activity) this.mContext);
                return true;
            } else {
                // Ordinary URLs end the first-access phase here and rerun onPageStarted on its
                // normal path. The default handling then returns false, so the WebView loads the
                // URL.
                if (this.isFirstAccess) {
                    this.isFirstAccess = false;
                    onPageStarted(webView, uri, null);
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // Only the first request intercepted during the first access is kept; later ones pass
            // through untouched.
            if (this.isFirstAccess && this.mFirstAccessRequest == null) {
                this.mFirstAccessRequest = webResourceRequest;
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        // Wraps the given request with another URL; without a request, defaults are used.
        protected WebResourceRequest createWebResourceRequest(@Nullable final WebResourceRequest webResourceRequest, @NonNull final String str) {
            // The URL always comes from str, and the other fields mirror the given request.
            // Without a request, the method and headers are null, gesture and redirect are false,
            // and main frame is true, so a request built from a bare URL counts as a page load.
            return new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return Uri.parse(str);
                }

                @Override
                public String getMethod() {
                    if (webResourceRequest != null) {
                        return webResourceRequest.getMethod();
                    }
                    return null;
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    if (webResourceRequest != null) {
                        return webResourceRequest.getRequestHeaders();
                    }
                    return null;
                }

                @Override
                public boolean hasGesture() {
                    if (webResourceRequest != null) {
                        return webResourceRequest.hasGesture();
                    }
                    return false;
                }

                @Override
                public boolean isForMainFrame() {
                    if (webResourceRequest != null) {
                        return webResourceRequest.isForMainFrame();
                    }
                    return true;
                }

                @Override
                public boolean isRedirect() {
                    if (webResourceRequest != null) {
                        return webResourceRequest.isRedirect();
                    }
                    return false;
                }
            };
        }

        public void onAccessError() {
            this.isLoadingSuccessful = false;
            if (this.mWebEventListener == null) {
                return;
            }
            this.mWebEventListener.onNetworkError();
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            if (this.mWebEventListener != null) {
                // Reports success unless a main-frame error came after the last page start.
                this.mWebEventListener.onFinishAccess(this.isLoadingSuccessful);
            }
            // Page analytics are logged only for pages other than the root, together with the root
            // URL and the notification target screen.
            if (!this.isRootPage) {
                AnalyticsLogger.getInstance().logEventWithPage(str, this.rootUrl, NotificationRepository.getInstance(this.mContext).getTargetScreen(), this);
            }
            // Each finished page goes to the presenter's universal-link handling, tagged with this
            // class name.
            PlayWebViewFragment.this.mPresenter.openUniversalLink(str, PlayWebViewFragment.class.getSimpleName());
        }
    }

    private class JavaScriptInterface {
        private JavaScriptInterface() {
        }

        @JavascriptInterface
        public void loadForAd001FromPontaPlay(String str) {
            PontaPlayCallback pontaPlayCallback;
            try {
                pontaPlayCallback = PontaPlayCallback.createPontaPlayCallback(str);
            } catch (Exception unused) {
                // JSON that is malformed or incomplete is dropped without any reply to the page.
                return;
            }
            AppUtils.runOnMainThread(() -> {
                FragmentActivity activity = PlayWebViewFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                // Example: type "reward" asks the helper for a movie, "interstitial" asks for an
                // interstitial, and any other type sends the callback's error string to the page
                // as a script.
                switch (pontaPlayCallback.getType()) {
                    case PontaPlayCallback.TYPE_REWARD:
                        PlayWebViewFragment.this.mAdfurikunHelper.requestMovie(activity, pontaPlayCallback);
                        break;
                    case PontaPlayCallback.TYPE_INTER:
                        PlayWebViewFragment.this.mAdfurikunHelper.requestInter(activity, pontaPlayCallback);
                        break;
                    default:
                        PlayWebViewFragment.this.evaluateJavascriptAfterJSComplete(pontaPlayCallback.getError());
                        break;
                }
            });
        }

        @JavascriptInterface
        public void showForAd001FromPontaPlay(String str) {
            PontaPlayCallback pontaPlayCallback;
            try {
                pontaPlayCallback = PontaPlayCallback.createPontaPlayCallback(str);
            } catch (Exception unused) {
                return;
            }
            AppUtils.runOnMainThread(() -> {
                Context context = PlayWebViewFragment.this.getContext();
                if (context == null) {
                    return;
                }
                // When the device finishes activities on leave, no ad is shown: the
                // do-not-keep-activities error view appears and the page gets the error script.
                if (PlayWebViewFragment.this.isEnableAlwaysFinishActivities(context)) {
                    PlayWebViewFragment.this.onError(ResultCode.DO_NOT_KEEP_ACTIVITIES);
                    PlayWebViewFragment.this.evaluateJavascriptAfterJSComplete(pontaPlayCallback.getError());
                    return;
                }
                switch (pontaPlayCallback.getType()) {
                    case PontaPlayCallback.TYPE_REWARD:
                        PlayWebViewFragment.this.mAdfurikunHelper.playMovie(pontaPlayCallback);
                        break;
                    case PontaPlayCallback.TYPE_INTER:
                        PlayWebViewFragment.this.mAdfurikunHelper.playInter(pontaPlayCallback);
                        break;
                    default:
                        PlayWebViewFragment.this.evaluateJavascriptAfterJSComplete(pontaPlayCallback.getError());
                        break;
                }
            });
        }
    }

    /**
     * JSON exchanged with the page: Gson maps the keys type, id, success and error to these
     * fields, and the two constants are the recognised type values.
     */
    public static class PontaPlayCallback {
        private static final String TYPE_INTER = "interstitial";
        private static final String TYPE_REWARD = "reward";
        @SerializedName("error")
        private final String mError;
        @SerializedName("id")
        private final String mId;
        @SerializedName("success")
        private final String mSuccess;
        @SerializedName("type")
        private final String mType;

        private PontaPlayCallback(@NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull String str4) {
            this.mType = str;
            this.mId = str2;
            this.mSuccess = str3;
            this.mError = str4;
        }

        /**
         * Throws for null input, for JSON that Gson cannot parse or that parses to null, and when
         * any of the four fields is missing, so callers only get complete objects.
         */
        public static PontaPlayCallback createPontaPlayCallback(String str) throws Exception {
            if (str == null) {
                throw new NullPointerException("JsonObject is null.");
            }
            PontaPlayCallback pontaPlayCallback = new Gson().fromJson(str, PontaPlayCallback.class);
            if (pontaPlayCallback == null || pontaPlayCallback.getType() == null || pontaPlayCallback.getId() == null || pontaPlayCallback.getSuccess() == null || pontaPlayCallback.getError() == null) {
                throw new NullPointerException("PontaPlayCallback or its elements are null");
            }
            return pontaPlayCallback;
        }

        public String getError() {
            return this.mError;
        }

        public String getId() {
            return this.mId;
        }

        public String getSuccess() {
            return this.mSuccess;
        }

        public String getType() {
            return this.mType;
        }
    }
}
