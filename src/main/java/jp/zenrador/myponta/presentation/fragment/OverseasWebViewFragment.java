/*
 * The fragment owns the WebView and its buttons, while WebPresenter decides navigation and calls
 * back through loadWebView and the moveToBackStack methods. onCreate hands the arguments to the
 * presenter, and onCreateView wires the binding, the client and the back callback. onViewCreated
 * then asks the presenter to load, and onDestroyView releases everything. mIsPaused makes sure the
 * WebView is resumed only after a pause, either in onResume or just before a load.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import app.binding.WebViewBinding;
import app.callback.BackStackWebView;
import app.listener.AccessListener;
import app.presenter.WebPresenter;
import app.util.AppUtils;
import jp.zenrador.myponta.presentation.view.WebPageViewClient;
import res.LayoutIds;
import res.ResourceIds;

/**
 * In-app web page for overseas use of the card (the overseas shop page and the Korea barcode
 * pages), opened from the side menu and from the home screen. A Korea barcode URL is taken over
 * by the presenter, which loads it again with a token and logs the barcode screen.
 */
public class OverseasWebViewFragment extends BaseFragment implements BackStackWebView {
    private static final String ARGUMENTS_KEY_URL = "arguments_key_url";
    private static final String ARGUMENTS_KEY_DRAW_MENU_ON_BACK = "arguments_key_draw_menu_on_back";
    /**
     * The client treats URLs with this prefix as universal links instead of loading them as given.
     */
    private static final String UNIVERSAL_LINK_PREFIX = "https://app.sdk.pointcard.example/operation/v6/universal_link/";

    /**
     * This field has no initializer and is assigned outside this class. onCreate already calls it,
     * so it must be set by then.
     */
    WebPresenter mPresenter;
    /**
     * Non-null only from onCreateView until the end of onDestroyView.
     */
    private WebViewBinding mBinding;
    private boolean mIsPaused;

    /**
     * Enabled from the start. It is tied to the view's lifecycle in onCreateView, so it handles
     * back only while the view exists.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Web history is used up first; only the first page leaves the screen.
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack();
            } else {
                mPresenter.goBack();
            }
        }
    };

    /**
     * Opened from the side menu: going back draws the side menu again.
     */
    public static OverseasWebViewFragment newInstance(String url) {
        return newInstance(url, true);
    }

    public static OverseasWebViewFragment newInstance(String url, boolean drawMenuOnBack) {
        // onCreate reads both arguments back; there, a missing flag also counts as true.
        OverseasWebViewFragment fragment = new OverseasWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_URL, url);
        args.putBoolean(ARGUMENTS_KEY_DRAW_MENU_ON_BACK, drawMenuOnBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An inner class, so it uses the fragment's mActivity, mBinding and mPresenter directly.
     */
    private class OverseasWebViewClient extends WebPageViewClient {

        OverseasWebViewClient(AccessListener listener) {
            super(mActivity, listener);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mBinding != null) {
                // Shown only when history exists as a page starts: hidden on the first page, shown
                // after following one link.
                mBinding.backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished URL goes to both presenter calls, with this class's simple name as the
            // screen label.
            mPresenter.sendKoreaBarcodeLog(url, OverseasWebViewFragment.class.getSimpleName());
            mPresenter.handleUniversalLink(url, OverseasWebViewFragment.class.getSimpleName());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            // For a universal link, a screen that is not a web target or a blank target URL
            // restarts the activity and swallows the navigation.
            if (url.startsWith(UNIVERSAL_LINK_PREFIX)) {
                mPresenter.setFromAppLink(uri);
                if (!mPresenter.isWebTargetScreen()) {
                    restartActivity();
                    return true;
                }
                String targetUrl = mPresenter.getCurrentUrl();
                if (AppUtils.isBlank(targetUrl)) {
                    restartActivity();
                    return true;
                }
                // An external target only clears the notification here (the base client opens
                // it in the browser); an internal one loads in this WebView.
                if (mPresenter.isUrlInList(targetUrl)) {
                    mPresenter.clearNotifications();
                } else {
                    view.loadUrl(targetUrl);
                }
                // The base client then sees a request for targetUrl instead of the universal link,
                // and its answer decides the outcome.
                return super.shouldOverrideUrlLoading(view, createWebResourceRequest(request, targetUrl));
            }
            // The barcode page is loaded by the presenter once its token is ready; no log is sent
            // for it until then.
            mPresenter.setPendingBarcode(url, true);
            if (mPresenter.openKoreaBarcodeIfMatch(uri)) {
                // Returning true stops the WebView's own load.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    int getLayoutId() {
        return LayoutIds.pontaCardWebView;
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    String getToolbarTitle() {
        // No toolbar is shown, so there is no title.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Without arguments, the presenter keeps its own URL and flag.
            mPresenter.setUrl(getArguments().getString(ARGUMENTS_KEY_URL));
            mPresenter.setDrawMenuOnBack(getArguments().getBoolean(ARGUMENTS_KEY_DRAW_MENU_ON_BACK, true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With the view's lifecycle owner, the callback is removed when the view is destroyed and
        // added again with a new view, so it is never registered twice.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        mBinding = WebViewBinding.bind(view.findViewById(ResourceIds.webViewRoot));
        mBinding.backButton.setVisibility(View.GONE);
        mBinding.backButton.setOnClickListener(v -> mPresenter.moveBackWithWebState());
        // Calls the same presenter method as the back key uses when there is no web history.
        mBinding.forwardButton.setOnClickListener(v -> mPresenter.goBack());
        // The presenter is wired before the client is built and before onViewCreated asks for a
        // load.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        mBinding.webView.setWebViewClient(new OverseasWebViewClient(this));
        mBinding.webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom is on, and the on-screen zoom buttons are off.
        mBinding.webView.getSettings().setDisplayZoomControls(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with onFinishAccess(true) in onDestroyView.
        onStartAccess(true);
        mPresenter.reloadWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after creation skips this, because the WebView was never paused.
        if (mIsPaused) {
            mBinding.webView.onResume();
            mIsPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.webView.onPause();
        mIsPaused = true;
    }

    @Override
    public void onDestroyView() {
        // The presenter and the client are released before the WebView is destroyed, so no page
        // callback reaches a destroyed view.
        mPresenter.destroy();
        mPresenter.clearAccessListener();
        mBinding.webView.stopLoading();
        mBinding.webView.setWebViewClient(null);
        mBinding.webView.destroy();
        onFinishAccess(true);
        super.onDestroyView();
        // Cleared last, so the client's null check sees the view as gone.
        mBinding = null;
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
        // Retry reloads the WebView's current page.
        mBinding.webView.reload();
    }

    @Override
    public void moveToBackStack() {
        // Leaves the screen without drawing the side menu, unlike moveToBackStackThenDrawMenu.
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void loadWebView(String url) {
        if (mIsPaused) {
            mBinding.webView.onResume();
            mIsPaused = false;
        }
        mBinding.webView.loadUrl(url);
    }

    @Override
    public void moveToBackStackByWebViewState() {
        // With history, this returns to the first page instead of leaving the screen.
        if (mBinding.webView.canGoBack()) {
            // Finds the oldest entry. With four entries and the current one last, offsets -1 to -3
            // succeed and -4 fails, so ++ gives -3, which is the first page.
            int backOffset = -1;
            while (mBinding.webView.canGoBackOrForward(backOffset)) {
                backOffset--;
            }
            mBinding.webView.goBackOrForward(++backOffset);
        } else {
            moveToBackStackThenDrawMenu();
        }
    }

    @Override
    public void moveToBackStackThenDrawMenu() {
        // The screen is left first, and the side menu is drawn after that.
        mScreenChangeListener.onBackStack(null);
        mScreenChangeListener.drawSideMenu();
    }
}
