/*
 * Shows the ID-connection list as a WebView page and hands navigation, logging and link handling
 * to an injected IdConnectPresenter. newInstance stores a URL and a back-stack tag as arguments,
 * and onCreate passes them to the presenter. onCreateView binds the layout, registers the back
 * handler, attaches the presenter and configures the WebView. onViewCreated then asks the
 * presenter to open the page and fetch the connection status, and the presenter calls back through
 * the WebViewNavigator methods. URLs with a fixed universal-link prefix are intercepted and
 * rerouted, and onDestroyView tears the WebView down before the binding is cleared.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import jp.zenrador.myponta.presentation.view.WebPageViewClient;

import app.res.ColorIds;
import res.ResourceIds;

import app.binding.WebViewBinding;

import app.presenter.IdConnectPresenter;

import app.callback.WebViewNavigator;

import app.listener.AccessListener;

public class IdConnectListFragment extends BaseFragment implements WebViewNavigator {
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_URL = "arguments_key_url";
    /**
     * Non-null only from onCreateView until the end of onDestroyView. The back callback, the
     * lifecycle methods and the WebView client all dereference it, so they rely on running inside
     * that window.
     */
    WebViewBinding mBinding;
    /**
     * A back press first walks back through the WebView history. Only when there is no earlier
     * page does the presenter leave the screen.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (IdConnectListFragment.this.mBinding.webView.canGoBack()) {
                IdConnectListFragment.this.mBinding.webView.goBack();
            } else {
                IdConnectListFragment.this.mPresenter.returnToBackStack();
            }
        }
    };
    /**
     * Lets onResume call onStartAccess(true) only once, on the first top-fragment resume with no
     * error view showing.
     */
    private boolean mIsFirstUrlLoad = true;
    /**
     * Set by onPause so that resumeWebviewIfNeed resumes the WebView once, and only after it was
     * actually paused.
     */
    private boolean mIsPaused;
    IdConnectPresenter mPresenter;

    private class JavaScriptInterface {
        @JavascriptInterface
        public void showLog(String str) {
            IdConnectListFragment.this.mPresenter.logScreenEvent(str);
        }

        @JavascriptInterface
        public void tapLog(String str) {
            // The string from the page is opened as an external URL by the presenter.
            IdConnectListFragment.this.mPresenter.openUrlExternal(str);
        }
    }

    private class IdConnectListWebViewClient extends WebPageViewClient {
        /**
         * The fragment itself is passed as the AccessListener, so the base client reports page
         * access to it.
         */
        IdConnectListWebViewClient(AccessListener accessListener) {
            super(IdConnectListFragment.this.mActivity, accessListener);
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            // After every finished page, the presenter checks the final URL for a universal link,
            // tagged with this fragment's class name.
            IdConnectListFragment.this.mPresenter.handleUniversalLink(str, IdConnectListFragment.class.getSimpleName());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String obj = webResourceRequest.getUrl().toString();
            // For a universal-link URL, the link is stored first. With a web target screen, a
            // blank target restarts the activity, a whitelisted target only clears notifications,
            // and any other target is loaded here; the base client then receives a request
            // rewritten to the target URL. With no web target, the activity is restarted.
            // Returning true stops the WebView from loading the original URL.
            if (obj.startsWith("https://app.sdk.example/operation/v6/universal_link/")) {
                IdConnectListFragment.this.mPresenter.storeAppLink(webResourceRequest.getUrl());
                if (IdConnectListFragment.this.mPresenter.isWebTargetScreen()) {
                    String targetUrl = IdConnectListFragment.this.mPresenter.getTargetUrl();
                    if (AppUtils.isBlank(targetUrl)) {
                        IdConnectListFragment.this.restartActivity();
                        return true;
                    } else if (IdConnectListFragment.this.mPresenter.isUrlInWhiteList(targetUrl)) {
                        IdConnectListFragment.this.mPresenter.clearNotifications();
                    } else {
                        webView.loadUrl(targetUrl);
                    }
                    return super.shouldOverrideUrlLoading(webView, createWebResourceRequest(webResourceRequest, targetUrl));
                } else {
                    IdConnectListFragment.this.restartActivity();
                    return true;
                }
            }
            // Every URL without the prefix goes to the base client unchanged.
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    private void resumeWebviewIfNeed() {
        if (this.mIsPaused) {
            this.mBinding.webView.onResume();
            this.mIsPaused = false;
        }
    }

    /**
     * The one-argument form stores a null back-stack tag.
     */
    public static IdConnectListFragment newInstance(String str) {
        return newInstance(str, null);
    }

    private void setUpWebView() {
        this.mBinding.webView.setWebViewClient(new IdConnectListWebViewClient(this));
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        this.mBinding.webView.getSettings().setBuiltInZoomControls(true);
        this.mBinding.webView.getSettings().setDisplayZoomControls(false);
        // This runs in onCreateView, before onViewCreated asks the presenter to open the page, so
        // the bridge is present on the first page load.
        this.mBinding.webView.addJavascriptInterface(new JavaScriptInterface(), "JavascriptInterface");
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
        // Retry reloads whatever page the WebView currently holds.
        this.mBinding.webView.reload();
    }

    @Override
    int getLayoutId() {
        return ColorIds.idConnectListLayout;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispToolbar() {
        return 8;
    }

    @Override
    public void loadWebView(String str) {
        this.mBinding.webView.loadUrl(str);
    }

    @Override
    public void moveToBackStack(String str) {
        this.mScreenChangeListener.onWebViewCloseButtonTapped(str);
        this.mScreenChangeListener.onBackStack(str, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Arguments are missing only if the fragment was built without newInstance. In that case
        // the presenter gets no URL and no tag.
        if (getArguments() != null) {
            this.mPresenter.setWebUrl(getArguments().getString(ARGUMENTS_KEY_URL));
            this.mPresenter.setBackStackTag(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Tied to the view lifecycle owner, so the callback is removed with the view and cannot
        // fire after mBinding is cleared.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.mBackButtonCallback);
        this.mBinding = WebViewBinding.bind(onCreateView.findViewById(ResourceIds.contentRoot));
        // The layout's forward button calls the presenter's goBack, and the back button is hidden
        // (8 is View.GONE). Stepping back through WebView history is left to the system back
        // callback.
        this.mBinding.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IdConnectListFragment.this.mPresenter.goBack();
            }
        });
        this.mBinding.backButton.setVisibility(8);
        // The contract must be set before clearIfConnected and before the page is opened in
        // onViewCreated, so that presenter callbacks have a view to reach.
        this.mPresenter.setContract(this);
        setUpWebView();
        // bundle == null is true only on a fresh creation, not on restoration from saved state, so
        // the presenter can tell the two apart.
        this.mPresenter.clearIfConnected(checkTopFragment(), bundle == null);
        return onCreateView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached first so that no callback arrives while the WebView is
        // stopped, unhooked from its client and destroyed. mBinding is cleared only after
        // super.onDestroyView.
        this.mPresenter.detach();
        this.mBinding.webView.stopLoading();
        this.mBinding.webView.setWebViewClient(null);
        this.mBinding.webView.destroy();
        onFinishAccess(true);
        super.onDestroyView();
        this.mBinding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mBinding.webView.onPause();
        // Recorded so that the next top-fragment onResume knows to call the WebView's onResume.
        this.mIsPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment on top resumes its WebView and starts access. Fragments below it stay
        // paused.
        if (this.mIsTopFragment) {
            resumeWebviewIfNeed();
            if (!isErrorViewOn() && this.mIsFirstUrlLoad) {
                onStartAccess(true);
                this.mIsFirstUrlLoad = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // By this point setContract and setUpWebView have already run in onCreateView.
        this.mPresenter.trackAndOpenPage();
        this.mPresenter.fetchConnectStatus();
    }

    /**
     * Either string may be null. Both are read back under the same keys in onCreate.
     */
    public static IdConnectListFragment newInstance(String str, String str2) {
        IdConnectListFragment idConnectListFragment = new IdConnectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY_URL, str);
        bundle.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, str2);
        idConnectListFragment.setArguments(bundle);
        return idConnectListFragment;
    }
}
