/*
 * Hosts a WebView screen. The newInstance overloads write its arguments: start URL, back-button
 * source, top screen tag, close-button visibility and entry type. onCreate hands these to the
 * injected WebNavigationPresenter. The presenter drives navigation by calling back through the
 * PontaStampCardView methods to load URLs, show dialogs, set back-button visibility or leave the
 * screen. The inner WebViewClient routes page events and link taps back to the presenter.
 * mIsPaused keeps the WebView's pause state in step with the fragment, and mIsLoadUrlNeeded defers
 * a load to the next onResume. mBinding is non-null only between onCreateView and onDestroyView.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;

import android.content.DialogInterface;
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

import java.util.HashMap;
import java.util.Map;

import app.listener.AccessListener;
import app.binding.WebViewBinding;
import app.callback.PontaStampCardView;
import app.common.NavigationType;
import app.dialog.MessageDialogFragment;
import app.login.LoginHelper;
import app.presenter.WebNavigationPresenter;
import res.LayoutIds;
import res.ResourceIds;
import res.StringIds;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.view.WebPageViewClient;

public class PontaCardWebViewFragment extends BaseFragment implements PontaStampCardView {

    /**
     * Keys for two presenter flags that survive recreation: onSaveInstanceState writes them and
     * onCreate reads them back.
     */
    private static final String INSTANCE_STATE_KEY_STAMP_CARD_LOG_SENT = "stamp_card_log_sent";
    private static final String INSTANCE_STATE_KEY_IS_LOGIN_FROM_NOTIFICATION_IN_PROGRESS = "is_login_from_notification_in_progress";
    /**
     * Argument keys written by newInstance and read in onCreate. The back-button source is stored
     * as its enum ordinal, so reordering the ImgBackSource constants changes how an existing
     * bundle decodes.
     */
    private static final String ARGUMENTS_KEY_URL = "arguments_key_url";
    private static final String ARGUMENTS_KEY_BACK_TO_LIST_BUTTON = "arguments_key_back_to_list_button";
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_HIDE_CLOSE_BUTTON = "arguments_key_hide_close_button";
    private static final String ARGUMENTS_KEY_TRANSITION_SOURCE = "transition_source";

    private WebViewBinding mBinding;

    /**
     * Set when a load must wait for the next onResume. This happens when a link tap starts a
     * login, or when the view is created while the fragment is not added. onResume then loads the
     * presenter's URL once and clears the flag.
     */
    private boolean mIsLoadUrlNeeded;
    /**
     * Makes onStartAccess(true) run only on the first onResume that gets past the early exits.
     */
    private boolean mIsFirstUrlLoad = true;
    /**
     * Set by onPause, so resumeWebviewIfNeed calls WebView.onResume at most once per pause.
     */
    private boolean mIsPaused;

    /**
     * Filled from outside this class by the members injector. It must be set before onCreate,
     * which already calls it.
     */
    WebNavigationPresenter mPresenter;

    /**
     * Shortest overload: source NONE, no top screen tag, close button shown, no navigation type.
     */
    public static PontaCardWebViewFragment newInstance(String detailUrl) {
        return newInstance(detailUrl, ImgBackSource.NONE, null);
    }

    public static PontaCardWebViewFragment newInstance(String detailUrl, ImgBackSource imgBackSource, String webViewTopScreenTag) {
        return newInstance(detailUrl, imgBackSource, webViewTopScreenTag, false);
    }

    public static PontaCardWebViewFragment newInstance(String detailUrl, ImgBackSource imgBackSource, String webViewTopScreenTag, boolean hideCloseButton){
        return newInstance(detailUrl, imgBackSource, webViewTopScreenTag, hideCloseButton, null);
    }

    /**
     * Every other overload ends here. A null imgBackSource becomes NONE so that an ordinal can be
     * stored. A null navigationType is left out of the bundle, so onCreate's getSerializable
     * returns null and the presenter gets a null entry point.
     */
    public static PontaCardWebViewFragment newInstance(String detailUrl, ImgBackSource imgBackSource,
                                                       String webViewTopScreenTag, boolean hideCloseButton, NavigationType navigationType) {
        PontaCardWebViewFragment fragment = new PontaCardWebViewFragment();
        Bundle args = new Bundle();
        imgBackSource = imgBackSource == null ? ImgBackSource.NONE : imgBackSource;
        args.putString(ARGUMENTS_KEY_URL, detailUrl);
        args.putInt(ARGUMENTS_KEY_BACK_TO_LIST_BUTTON, imgBackSource.ordinal());
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, webViewTopScreenTag);
        args.putBoolean(ARGUMENTS_KEY_HIDE_CLOSE_BUTTON, hideCloseButton);
        if (navigationType != null) {
            args.putSerializable(ARGUMENTS_KEY_TRANSITION_SOURCE, navigationType);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static PontaCardWebViewFragment newInstance(String detailUrl, NavigationType navigationType) {
        return newInstance(detailUrl, ImgBackSource.NONE, null, false, navigationType);
    }

    /**
     * Registered in onCreateView against the view lifecycle owner, so it lives only as long as the
     * view. Back does nothing while isInAuAuthLoginProcess is true. Otherwise it steps back
     * through WebView history while any remains, and only then lets the presenter leave.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (isInAuAuthLoginProcess()) {
                return;
            }

            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack();
            } else {
                mPresenter.navigateBackOrClose();
            }
        }
    };

    /**
     * Forwards page events and link taps to the presenter and keeps the title bar current.
     * mShouldIgnoreUrl turns on once one of three listed pages starts loading. After that the
     * title set for that page stays fixed while the user browses deeper.
     */
    private class PontaCardWebViewClient extends WebPageViewClient {
        private boolean mShouldIgnoreUrl;

        PontaCardWebViewClient(AccessListener listener) {
            super(mActivity, listener);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The close button is disabled while a page loads and re-enabled in onPageFinished.
            // The null checks cover a view that is already torn down.
            super.onPageStarted(view, url, favicon);
            mPresenter.updateImgBackVisibility();
            if (null != mBinding && null != mBinding.forwardButton) {
                mBinding.forwardButton.setEnabled(false);
            }
            if (!mShouldIgnoreUrl) {
                setToolbarTitle(url);
                if (url.equals("https://app.sdk.pointcard.example/operation/notice/list_android.htm")
                        || url.equals("https://faq.pointcard.example/category/9ac27f4e-fed6-461e-bc12-3919b1490ed0?openExternalBrowser=0")
                        || url.equals("https://cdn.pointcard.example/app/shop/")) {
                    mShouldIgnoreUrl = true;
                }
            }
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // The close button is re-enabled 150 ms after the page finishes. The runnable reads
            // mBinding again when it runs, because onDestroyView may have nulled it in the
            // meantime.
            mPresenter.handleNotificationUrl(url, PontaCardWebViewFragment.class.getSimpleName());
            mPresenter.clearIwNotificationIfMatch(url);
            mPresenter.updateImgBackVisibility();
            mHandler.postDelayed(() -> {
                if (null != PontaCardWebViewFragment.this.mBinding && null != PontaCardWebViewFragment.this.mBinding.forwardButton) {
                    PontaCardWebViewFragment.this.mBinding.forwardButton.setEnabled(true);
                }
            }, 150);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Checks run in a fixed order: login shortcut, login URL, universal-link prefix,
            // login-page prefix, then the superclass. The first check that returns true cancels
            // the WebView's own load.
            if (mPresenter.handleLoginShortcut(request.getUrl())) {
                return true;
            }

            if (mPresenter.handleLoginUrl(mBinding.webView.getUrl(), url, getClass().getSimpleName())) {
                return true;
            }

            // When the user is not logged in, the universal link is swallowed and the notification
            // URL is kept for later.
            if (url.startsWith("https://app.sdk.pointcard.example/operation/v6/universal_link/")) {
                if (!mPresenter.isLoggedIn()) {
                    // ログイン状態でない場合はnotificationUrlクリアせずreturn true
                    return true;
                }

                Uri uri = request.getUrl();
                mPresenter.setAppLinkUri(uri);
                // With both logins in place, the stored notification URL decides the outcome. A
                // blank URL restarts the activity. An in-app URL clears the notification. Any
                // other URL is loaded directly. In the last two cases the superclass then sees a
                // request rewritten to that URL. Without web-screen login, the activity is
                // restarted.
                if (mPresenter.isWebScreenLoggedIn()) {
                    String notificationUrl = mPresenter.getNotificationUrl();
                    if (AppUtils.isBlank(notificationUrl)) {
                        restartActivity();
                        return true;
                    } else if (mPresenter.isInAppUrl(notificationUrl)) {
                        mPresenter.clearNotification();
                    } else {
                        view.loadUrl(notificationUrl);
                    }
                    return super.shouldOverrideUrlLoading(view, createWebResourceRequest(request, notificationUrl));
                } else {
                    restartActivity();
                    return true;
                }

            } else if (url.startsWith("https://connect.bravovel.jp/net/vwc/cca_lg_eu_nets/login")) {
                // The login page loads normally only when isRidLoggedIn is true. Otherwise a login
                // is started and the flag makes the next onResume reload the presenter's URL.
                if (LoginHelper.isRidLoggedIn(mActivity)) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    getLoginAuManager().startLogin(mActivity);
                    mIsLoadUrlNeeded = true;
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void loadWebView(String url) {
        // A WebView paused by onPause is resumed before any load. moveToPontaStampCard and the
        // presenter both load through these methods.
        resumeWebviewIfNeed();
        mBinding.webView.loadUrl(url);
    }

    @Override
    public void loadWebView(String url, Map<String, String> header) {
        resumeWebviewIfNeed();
        mBinding.webView.loadUrl(url, header);
    }

    // Jumps back to the oldest entry of the WebView history.
    private void goBackToTopOfWebView() {
        // Probes offsets -1, -2, … until canGoBackOrForward fails, then steps forward one to the
        // last valid offset. Example: with three earlier entries, -1 to -3 succeed and -4 fails,
        // so ++ gives -3, which lands on the first page. It is only called after canGoBack
        // returned true.
        int backOffSet = -1;
        while (mBinding.webView.canGoBackOrForward(backOffSet)) {
            backOffSet--;
        }
        mBinding.webView.goBackOrForward(++backOffSet);
    }

    private void resumeWebviewIfNeed() {
        if (mIsPaused) {
            mBinding.webView.onResume();
            mIsPaused = false;
        }
    }

    private void setToolbarTitle(String url) {
        // getString needs an attached context, so a detached fragment leaves the title unchanged.
        if (getActivity() == null) {
            return;
        }
        String title = "";
        // Exact-match lookup. A URL not listed here and not matched by the checks below gets an
        // empty title, which clears any earlier one.
        switch (url) {
            case "https://app.sdk.pointcard.example/operation/content/tutorial/coupon/tutorial_trialcoupon.html":
            case "https://app.sdk.pointcard.example/operation/v6/content/coupon/trial.html?openExternalBrowser=0":
                title = getString(StringIds.trialCouponTitle);
                break;
            case "https://www.point-portal.bravovel.jp/point/history?from=coupon&medid=card_app&srcid=android_app&serial=0237":
            case "https://point.recruit.co.jp/point/pwbUsehist/?from=use":
            case "https://www.point-portal.bravovel.jp/point/history?from=save&medid=card_app&srcid=android_app&serial=0237":
            case "https://point.recruit.co.jp/point/pwbUsehist/?from=coupon":
            case "https://www.point-portal.bravovel.jp/point/history?from=dailyvideo&medid=card_app&srcid=android_app&serial=0237":
            case "https://point.recruit.co.jp/point/pwbUsehist/?from=dailyvideo":
            case "https://point.recruit.co.jp/point/pwbUsehist/?from=home":
            case "https://point.recruit.co.jp/point/pwbUsehist/?from=save":
            case "https://www.point-portal.bravovel.jp/point/history?from=use&medid=card_app&srcid=android_app&serial=0237":
            case "https://www.point-portal.bravovel.jp/point/history?from=home&medid=card_app&srcid=android_app&serial=0237":
                title = getString(StringIds.pointHistoryTitle);
                break;
            case "https://cdn.pointcard.example/app/shop/":
                title = getString(StringIds.shopListTitle);
                break;
            case "https://app.sdk.pointcard.example/operation/v6/content/tutorial/index.html?openExternalBrowser=0":
                title = getString(StringIds.tutorialTitle);
                break;
            case "https://faq.pointcard.example/category/9ac27f4e-fed6-461e-bc12-3919b1490ed0?openExternalBrowser=0":
                title = getString(StringIds.faqTitle);
                break;
            case "https://app.sdk.pointcard.example/operation/content/tutorial/coupon/tutorial_specialpoint.html":
            case "https://app.sdk.pointcard.example/operation/v6/content/coupon/special.html?openExternalBrowser=0":
                title = getString(StringIds.specialPointTitle);
                break;
            case "https://app.sdk.pointcard.example/operation/notice/list_android.htm":
                title = getString(StringIds.noticeListTitle);
                break;
        }
        // These checks run after the switch and override its result. The prefix check covers
        // point-history URLs whose query strings are not in the switch.
        if (url.equals("https://www.rewards.example/?utm_source=card_app&utm_medium=tamaru&utm_campaign=rewards&openExternalBrowser=0")
                || url.equals("https://www.rewards.example/?utm_source=cardApp&utm_medium=referral&utm_campaign=refRoute&openExternalBrowser=0")
                || url.equals("https://www.rewards.example/?utm_source=card_app&utm_medium=giftcode&utm_campaign=rewards&openExternalBrowser=0")) {
            title = getString(StringIds.rewardsSiteTitle);
        }
        if (url.startsWith("https://www.point-portal.bravovel.jp/point/history")) {
            title = getString(StringIds.pointHistoryTitle);
        }
        mBinding.title.setText(title);
    }

    @Override
    int getLayoutId() {
        return LayoutIds.pontaCardWebView;
    }

    /**
     * The base-class toolbar is hidden; the title is shown in this layout's own title view, which
     * setToolbarTitle fills.
     */
    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Tied to the view lifecycle, so the callback is removed with the view and is not added
        // twice when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        mBinding = WebViewBinding.bind(view.findViewById(ResourceIds.webViewRoot));
        mBinding.backButton.setOnClickListener(v -> mPresenter.navigateBack());
        // The button held in the forwardButton field acts as the close button. A hidden close
        // button uses INVISIBLE, so it keeps its layout space.
        mBinding.forwardButton.setOnClickListener(v -> handleCloseView());
        if (null != getArguments()) {
            mBinding.forwardButton.setVisibility(getArguments().getBoolean(ARGUMENTS_KEY_HIDE_CLOSE_BUTTON) ? View.INVISIBLE : View.VISIBLE);
        }

        mPresenter.clearStampCardNotification();
        // The contract and listener are wired before the client is set. Loading starts later, in
        // onViewCreated, once the presenter can call back into this view.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        setUpWebView();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending presenter access is dropped whenever the screen stops.
        mPresenter.disposeAccess();
    }

    private void setUpWebView() {
        mBinding.webView.setWebViewClient(new PontaCardWebViewClient(this));
        // Pinch zoom stays enabled while the on-screen zoom buttons stay hidden.
        mBinding.webView.getSettings().setBuiltInZoomControls(true);
        mBinding.webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onVTKTExpired() {
        // Hands the expiry to the login manager, which refreshes or starts a new login.
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {
        // The presenter gets the first chance to retry its own pending request for the current
        // URL. Only if it declines is the page reloaded, after resuming a paused WebView.
        if (mPresenter.retryPendingAccess(mBinding.webView.getUrl(), this.getClass()
                .getSimpleName())) {
            return;
        }
        resumeWebviewIfNeed();
        mBinding.webView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Arguments are copied into the presenter. The stored ordinal is turned back into an
        // ImgBackSource through values().
        if (null != getArguments()) {
            mPresenter.setUrl(getArguments().getString(ARGUMENTS_KEY_URL));
            mPresenter.setTransitionType(ImgBackSource.values()[getArguments().getInt(ARGUMENTS_KEY_BACK_TO_LIST_BUTTON)]);
            mPresenter.setBackStackState(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
            mPresenter.setEntryPoint((NavigationType) getArguments().getSerializable(ARGUMENTS_KEY_TRANSITION_SOURCE));
        }
        // Restores the flags saved in onSaveInstanceState so that a stamp-card flow in progress
        // survives recreation.
        if (savedInstanceState != null) {
            mPresenter.setStampCardStarted(savedInstanceState.getBoolean(INSTANCE_STATE_KEY_STAMP_CARD_LOG_SENT));
            mPresenter.setStampCardTransitionPending(savedInstanceState.getBoolean(INSTANCE_STATE_KEY_IS_LOGIN_FROM_NOTIFICATION_IN_PROGRESS));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment is not added, the load is deferred to onResume through the flag.
        if (!isAdded()) {
            mIsLoadUrlNeeded = true;
            return;
        }

        // Stamp-card URLs are not loaded here; every other start URL is loaded at once.
        if (!mPresenter.isPontaStampUrl()) {
            mPresenter.loadWebView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The early exits run in order. A maintenance screen stops everything. An active login
        // redirects to its fragment.
        if (isDisplayingMaintenanceScreen) {
            return;
        } else if (isInAuAuthLoginProcess()) {
            goToLoginAuFragment();
            return;
        }

        // A pending in-app transition is finished here by clearing both the pending flag and the
        // notification.
        if (mPresenter.isTransitioningInApp()) {
            mPresenter.setStampCardTransitionPending(false);
            mPresenter.clearNotification();
        }

        // Off-top or error states return before the WebView is resumed, so it stays paused.
        if (!mIsTopFragment || isErrorViewOn()) {
            return;
        }

        // With a dialog on top, only the WebView is resumed; no load or URL handling takes place.
        if (isDialogTop(getChildFragmentManager().getFragments())) {
            resumeWebviewIfNeed();
            return;
        }

        if (mIsFirstUrlLoad) {
            onStartAccess(true);
            mIsFirstUrlLoad = false;
        }

        // The presenter may consume the current URL, for example by navigating, in which case the
        // WebView stays paused.
        if (mPresenter.handleInAppUrl(mBinding.webView.getUrl(), getClass().getSimpleName())) {
            return;
        }

        resumeWebviewIfNeed();
        // Performs a load deferred by login or by onViewCreated. It shows the access indicator
        // first, then clears the flag.
        if (mIsLoadUrlNeeded) {
            onStartAccess(true);
            mPresenter.loadWebView();
            mIsLoadUrlNeeded = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is recorded so that the next load or resume can undo it.
        mBinding.webView.onPause();
        mIsPaused = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These flags are what onCreate restores.
        outState.putBoolean(INSTANCE_STATE_KEY_STAMP_CARD_LOG_SENT, mPresenter.isStampCardStarted());
        outState.putBoolean(INSTANCE_STATE_KEY_IS_LOGIN_FROM_NOTIFICATION_IN_PROGRESS, mPresenter.isTransitioningInApp());
    }


    @Override
    public void onDestroyView() {
        // Presenter callbacks are cut off before the WebView is stopped and destroyed. The client
        // is detached before destroy so no page events arrive during teardown. mBinding is nulled
        // last, which the delayed runnable in onPageFinished relies on.
        mPresenter.release();
        mPresenter.clearAccessListener();
        mBinding.webView.stopLoading();
        mBinding.webView.setWebViewClient(null);
        mBinding.webView.destroy();
        onFinishAccess(true);
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void handleCloseView() {
        // Close taps are ignored while a login is in progress, as back presses are.
        if (isInAuAuthLoginProcess()) {
            return;
        }

        mPresenter.navigateBackFromNotification();
    }

    @Override
    public void setImgBackVisibility(ImgBackSource imgBackSource) {
        // NOTIFICATION shows the button only when there is WebView history.
        // WEBVIEW_FROM_FIRST_LAYER shows it whenever the WebView exists. PRESENT always shows it.
        // NONE and any other value hide it.
        int visibility = View.VISIBLE;
        switch (imgBackSource) {
            case NOTIFICATION:
                if (null == mBinding.webView || !mBinding.webView.canGoBack()) {
                    visibility = View.GONE;
                }
                break;
            case WEBVIEW_FROM_FIRST_LAYER:
                if (null == mBinding.webView) {
                    visibility = View.GONE;
                }
                break;
            case PRESENT:
                break;
            case NONE:
            default:
                visibility = View.GONE;
        }
        if (null != mBinding.backButton) {
            mBinding.backButton.setVisibility(visibility);
        }
    }

    @Override
    public void showRegistrationOrLoginDialog(String url) {
        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(
                null,
                getResources().getString(StringIds.registrationOrLoginMessage),
                getResources().getString(StringIds.registrationOrLoginPositive),
                getResources().getString(StringIds.registrationOrLoginNegative));
        // Only the positive button starts the stamp-card transition for this URL.
        messageDialog.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mPresenter.startStampCardTransition(url);
                messageDialog.dismiss();
            }
        });
        messageDialog.showDialog(getChildFragmentManager());
        // Called right after the dialog is shown, whatever the user later chooses.
        mPresenter.openNoticeLink(this.getClass().getSimpleName(), url);
    }

    @Override
    public void showPontaStampCardNotAvailableErrorDialog() {
        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(
                null,
                getResources().getString(StringIds.stampCardUnavailableMessage),
                getResources().getString(StringIds.stampCardUnavailableButton));
        // Both the button and cancelling the dialog leave the screen the same way.
        messageDialog.setPositiveListener((dialog, which) -> {
            messageDialog.dismiss();
            mPresenter.navigateBackFromNotification();
        });
        messageDialog.setCancelListener(dialog -> mPresenter.navigateBackFromNotification());
        messageDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void moveToBackStack(String topScreenTag) {
        // The close-tap notice is sent before popping to the tag.
        mScreenChangeListener.onWebViewCloseButtonTapped(topScreenTag);
        mScreenChangeListener.onBackStack(topScreenTag);
    }

    @Override
    public void moveToBackStackFromPushedNotification(String topScreenTag) {
        mScreenChangeListener.onBackFromPushedNotification(topScreenTag);
    }

    @Override
    public void moveToBackStackThenDrawMenu(String topScreenTag) {
        mScreenChangeListener.onBackStack(topScreenTag);
        mScreenChangeListener.drawSideMenu();
    }

    @Override
    public void moveToBackStackByWebViewState(String topScreenTag) {
        // With WebView history, the WebView rewinds to its first entry and the screen stays.
        // Without history, the back stack is popped and the side menu is drawn.
        if (mBinding.webView == null) {
            return;
        }
        if (mBinding.webView.canGoBack()) {
            goBackToTopOfWebView();
        } else {
            moveToBackStackThenDrawMenu(topScreenTag);
        }
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        // The back stack is popped with onBackStack(null, true) before the replacement. The
        // NoBackStack variant below only changes the screen.
        mScreenChangeListener.onBackStack(null, true);
        mScreenChangeListener.onReplaceFragment(SelectRecruitKddiLoginFragment.newInstance(), true);
    }

    @Override
    public void moveToSelectRecruitKddiLoginNoBackStack() {
        mScreenChangeListener.onScreenChanged(SelectRecruitKddiLoginFragment.newInstance());
    }

    @Override
    public void moveToPontaStatusSelect() {
        mScreenChangeListener.onBackStack(null, true);
        mScreenChangeListener.onReplaceFragment(
                PontaStatusSelectFragment.newInstance(PontaStatusSelectFragment.PontaRegisterType.OLB_LOGIN), true);
    }

    @Override
    public void moveToMaintenanceNoticeOnOlb(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        mScreenChangeListener.onBackStack(null, true);
        mScreenChangeListener.onScreenChanged(TemporaryMemberMaintenanceNoticeFragment.newInstance(maintenanceType));
    }

    @Override
    public void moveToPontaStampCard(String url, String cookieUrl, String cookieValue, HashMap<String,String> headers) {
        // Cookie data and headers are stored in the presenter and the cookies applied before the
        // load, so the first request carries them. The same headers are sent with the load.
        mPresenter.setCookieUrl(cookieUrl);
        mPresenter.setCookieValue(cookieValue);
        mPresenter.setHeaders(headers);
        mPresenter.applyCookies(mBinding.webView);
        resumeWebviewIfNeed();
        loadWebView(url, headers);
    }

    @Override
    public void moveToMaintenanceNoticeOnOla(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // Same pattern as the OLB notice above, with a different target fragment.
        mScreenChangeListener.onBackStack(null, true);
        mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(maintenanceType));
    }
}
