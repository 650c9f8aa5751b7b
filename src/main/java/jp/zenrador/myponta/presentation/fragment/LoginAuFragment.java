/*
 * Hosts a WebView that takes the user through au ID login and, where needed, Ponta ID linking,
 * then hands the VTKT cookie it obtains to the DetailUseCase presenter. onViewCreated loads the
 * login URL with AU_LOGIN_PARAMETERS appended. The inner LoginAuWebViewClient watches each
 * navigation: it sends some links to an external browser, a card-scan dialog or an in-app page,
 * and on reaching AU_LOGIN_REDIRECT_URL it reads VTKT and either finishes directly or asks the
 * presenter to log in. The presenter answers through the PidConnectView callbacks, which load
 * Ponta ID connect pages, inject a PID or security code by JavaScript, show errors or call
 * moveToNext. The presenter's LoginStep decides how visited pages are logged, and navigation
 * requested while the fragment is not resumed is held in two flags until onResume.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.NetworkUtils;
import app.util.UrlLauncher;

import analytics.ScreenViewLogger;

import app.api.CacheExpiry;
import app.binding.WebViewBinding;
import app.callback.PidConnectView;
import app.common.Screen;
import app.dialog.CardScanDialog;
import app.dialog.MessageDialogFragment;
import app.dialog.StatusSelectDialog;
import app.login.DomainLists;
import app.login.LoginHelper;
import app.presenter.DetailUseCase;
import res.R;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;

/**
 * auログイン画面のFragment
 */
public class LoginAuFragment extends BaseFragment implements PidConnectView, StatusSelectDialog.StatusSelectDialogListener {

    public static final String AU_LOGIN_TARGET_URL = "https%3A%2F%2Fwww.au.com%2Fau-id%2F";
    public static final String AU_LOGIN_REDIRECT_URL = "https://www.au.com/au-id/";
    public static final String PONTA_ID_CONNECT_URL = "https://www.point-portal.bravovel.jp/connect?medid=ponta_app&srcid=app&serial=0601&targeturl=https%3A%2F%2Fwww.au.com%2Fau-id%2F&HideSkipLink=true";

    /**
     * These two differ from PONTA_ID_CONNECT_URL only by the added pnt_app_olb and pnt_fill_in
     * parameters, and from each other only in the pnt_fill_in value.
     */
    public static final String PONTA_ID_CONNECT_OLB_CARD_EXIST_URL = "https://www.point-portal.bravovel.jp/connect?medid=ponta_app&srcid=app&serial=0601&targeturl=https%3A%2F%2Fwww.au.com%2Fau-id%2F&HideSkipLink=true&pnt_app_olb=1&pnt_fill_in=0";
    public static final String PONTA_ID_CONNECT_OLB_CARD_NOT_EXIST_URL = "https://www.point-portal.bravovel.jp/connect?medid=ponta_app&srcid=app&serial=0601&targeturl=https%3A%2F%2Fwww.au.com%2Fau-id%2F&HideSkipLink=true&pnt_app_olb=1&pnt_fill_in=1";
    /**
     * Appended to auLoginUrl when the login page is first loaded; doUpdateVisitedHistory compares
     * against the same concatenation to skip re-logging that first page.
     */
    public static final String AU_LOGIN_PARAMETERS = "&ccalg=true&done=https://www.au.com/au-id/";

    private static final String AU_CONNECT_PATH = "/connect/complete";
    /**
     * User agent passed with every loadLocalUrl call, covering both the Ponta ID connect pages and
     * loadUrlwithUA.
     */
    private static final String PONTA_ID_CONNECT_UA = "pontaOfficial 6.27.1 (Android) ";
    /**
     * Any navigated URL containing this path opens the card-scan dialog instead of loading.
     */
    private static final String INVOKE_CAMERA_PATH = "/camera/start.html";
    public static final String ARGUMENTS_KEY_LOGIN_URL = "argument_key_login_url";
    public static final String ARGUMENTS_KEY_VTKT = "argument_key_vtkt";
    public static final String LINK_PID_NOT_FOUND_ERROR = "LinkPidNotFoundError";
    private String auLoginUrl;
    private String vtkt;
    private MessageDialogFragment closeConfirmDialog;
    private WebViewBinding mBinding;
    DetailUseCase mLoginAuPresenter;
    ScreenViewLogger mScreenLog;
    private boolean isFirstUrlLoad = true;
    private boolean isWebViewPaused;
    private LoginAuWebViewClient mLoginWebViewClient;
    private boolean isScanningPontaCard;
    private boolean shouldBackstack;
    private boolean shouldMoveToNext;

    /**
     * Splits the PID into 4, 4, 4 and 3 characters to build a JavaScript array literal, so
     * "123456789012345" becomes ['1234', '5678', '9012', '345']. Characters past the fifteenth are
     * dropped, and a PID shorter than 15 characters makes substring throw. The one-element array
     * is spread as the single format argument of R.string.js_input_pid.
     */
    private String getPidInputJavascriptCode(@NonNull String pid){
        final String[] arr = {"['" + pid.substring(0, 4)  + "', '" + pid.substring(4, 8) + "', '" + pid.substring(8, 12)
                + "', '" + pid.substring(12, 15) + "']"};
        return "javascript:" + getString(R.string.js_input_pid, arr);
    }

    private String getSecurityCodeInputJavascriptCode(@NonNull String number) {
        return "javascript:" + getString(R.string.js_au_select_security_code_at_ponta_official, number);
    }

    /**
     * True only when this fragment sits in PontaTabDrawerActivity and au login is already
     * recorded. That case re-obtains VTKT for an existing login instead of logging in fresh, and
     * it selects the screen log, the error code and the moveToNext branch.
     */
    private boolean isAfterLoggedIn(){
        return mActivity instanceof PontaTabDrawerActivity && LoginHelper.isAuLoggedIn(mActivity);
    }

    public static LoginAuFragment newInstance(String loginUrl){
        LoginAuFragment fragment = new LoginAuFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS_KEY_LOGIN_URL, loginUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * トップ画面へ遷移するボタンがタップされた時に呼び出されるメソッド
     */
    private void onClickBackToTopImg() {
        if (mBinding != null && mBinding.webView.getUrl().contains(AU_CONNECT_PATH) && !TextUtils.isEmpty(vtkt)) {
            mLoginAuPresenter.requestLogin(vtkt);
        } else {
            closeConfirmDialog = MessageDialogFragment.newInstance("", getString(mLoginAuPresenter.getCloseConfirmMessageId(getContext())), getString(R.string.common_yes), getString(R.string.common_no));
            closeConfirmDialog.setPositiveListener((dialog, which) -> {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE && isInAuAuthLoginProcess()) {
                    setAuAuthTokenFlag(false);
                    logout();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // nop
                } else {
                    mScreenChangeListener.onBackStack(null);
                }
            });
            closeConfirmDialog.setCancelable(false);
            closeConfirmDialog.showDialog(getChildFragmentManager());
        }
    }

    @Override
    public void decipheredEncId() {
        // Advances the presenter's login step to KMS_API once the encrypted ID has been
        // deciphered.
        mLoginAuPresenter.setLoginStep(DetailUseCase.LoginStep.KMS_API);
    }

    @Override
    public void errBtnBacktoFirst() {
        // Clears the au auth token flag before the base class handles the button, so the next
        // attempt starts without it.
        setAuAuthTokenFlag(false);
        super.errBtnBacktoFirst();
    }

    @Override
    public void errBtnDefault() {
        // nop
    }

    @Override
    public void errBtnLogOut() {
        setAuAuthTokenFlag(false);
        super.errBtnLogOut();
    }

    /**
     * Retries with the stored vtkt, which may be null if no cookie was read; while offline the
     * error view simply stays up.
     */
    @Override
    public void errBtnRetry() {
        // ネットワークに接続されていなければ再試行しない
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            return;
        }

        dismissErrorView();
        mLoginAuPresenter.retryLogin(vtkt);
    }

    @Override
    public void evaluatePidInputJavascript(String pid){
        // Needs mBinding, so this must only run between onCreateView and onDestroyView.
        mBinding.webView.evaluateJavascript(getPidInputJavascriptCode(pid), null);
    }

    @Override
    public void evaluateSecurityCodeInputJavascript(String securityCode) {
        mBinding.webView.evaluateJavascript(getSecurityCodeInputJavascriptCode(securityCode), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_au;
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public void gotoBackStackByPontaStatusSelectDialog() {
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void gotoPontaIdConnect(boolean isPidConnect) {
        // The step is set before the page loads so that LoginAuWebViewClient logs the following
        // URLs as PID connect pages. The WebView work is posted to the main thread, and onResume
        // undoes the pause applied by showPontaStatusSelectDialog.
        mLoginAuPresenter.setLoginStep(DetailUseCase.LoginStep.PID_CONNECT_WEB);
        AppUtils.runOnMainThread(() -> {
            mBinding.webView.onResume();
            String url = mLoginAuPresenter.getPontaIdConnectUrl(isPidConnect);
            mBinding.webView.loadLocalUrl(url, PONTA_ID_CONNECT_UA);
            mScreenLog.logScreenWithUrl(Screen.LOGIN_AU_FOR_LINK.getScreenInfo(), url);
        });
    }

    @Override
    public int isDispToolbar() {
        return View.GONE;
    }

    @Override
    public void loadUrlwithUA(String url) {
        // Ignores the request once the view is destroyed instead of touching a released binding.
        if (mBinding != null) {
            mBinding.webView.loadLocalUrl(url, PONTA_ID_CONNECT_UA);
        }
    }

    @Override
    public void moveToCardIntegration() {
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onReplaceFragment(CardIntegrationFragment.newInstance(), true);
        }
    }
    @Override
    public void moveToMemberScreen() {
        // Starts the drawer activity and then finishes the hosting activity, so this screen does
        // not stay underneath.
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(PontaTabDrawerActivity.class);
            mActivity.finish();
        }
    }

    @Override
    public void moveToNext() {
        // The loading indicator is stopped even when there is no listener to navigate with. The
        // VTKT is saved before branching. An existing login resets the profile and member-type
        // cache times and goes back, while a fresh login reports success and moves to the next
        // screen. If the fragment is not resumed, the navigation is only flagged and onResume
        // replays it.
        onFinishAccess(false);
        if (mScreenChangeListener == null) {
            return;
        }

        mLoginAuPresenter.saveVtkt(vtkt);
        if(isAfterLoggedIn()) {
            CacheExpiry.resetProfileTime(getContext());
            CacheExpiry.resetMemberTypeTime(getContext());
            if (!isResumed()) {
                shouldBackstack = true;
            } else {
                mScreenChangeListener.onBackStack(null);
            }
        }
        else {
            mLoginAuPresenter.onLoginSucceeded(getContext());
            if (!isResumed()) {
                shouldMoveToNext = true;
            } else {
                if(closeConfirmDialog!=null){
                    closeConfirmDialog.dismiss();
                }
                mLoginAuPresenter.moveToNextScreen();
            }
        }
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment childFragment) {
        super.onAttachFragment(fragmentManager, childFragment);

        // The callback is set whenever a CardScanDialog attaches, so a dialog re-created with the
        // fragment still reports back. It clears the scanning flag and resumes the WebView paused
        // at camera launch. The PID is typed into the page only when it has exactly the 15
        // characters that getPidInputJavascriptCode splits.
        if (childFragment instanceof CardScanDialog){
            LoginAuFragment thisFragment = this;
            ((CardScanDialog) childFragment).setCallback(pid ->{
                isScanningPontaCard = false;

                mBinding.webView.onResume();
                if(getErrorView() != null && getErrorView().getVisibility() == View.VISIBLE){
                    dismissErrorView();
                }
                if (!AppUtils.isBlank(pid) && pid.length() == 15) {
                    // JavaScriptを実行
                    mBinding.webView.evaluateJavascript(thisFragment.getPidInputJavascriptCode(pid), null);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The hardware back key and the forward button both route to onClickBackToTopImg. The
        // WebView takes focus so that it receives key events. Back is consumed on both down and up
        // but acted on only at ACTION_UP, so one press triggers once and the WebView never
        // navigates its own history.
        mBinding = WebViewBinding.bind(view.findViewById(R.id.loginFormScrollView));

        mBinding.forwardButton.setOnClickListener(__ -> onClickBackToTopImg());

        // 戻るキーはトップへ戻るボタンと同じ処理にする
        mBinding.webView.setFocusableInTouchMode(true);
        mBinding.webView.requestFocus();
        mBinding.webView.setOnKeyListener((__, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onClickBackToTopImg();
                }
                return true;
            }
            return false;
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter from this view before the view is destroyed; onViewCreated
        // re-attaches it for the next view. mBinding is nulled last so that late callbacks guarded
        // by null checks see the view as gone.
        mLoginAuPresenter.detachView();
        mLoginAuPresenter.detachBaseView();
        super.onDestroyView();

        setAuAuthTokenFlag(false);
        mBinding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBinding != null) {
            mBinding.webView.onPause();
            // Records that this method paused the WebView, so onResume resumes only what it paused
            // here.
            this.isWebViewPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 初回表示時のみ読み込み中表示を開始する
        if (isFirstUrlLoad) {
            // The indicator starts only on the first resume; onPageFinished or moveToNext stops
            // it.
            onStartAccess(true);
            isFirstUrlLoad = false;
        }
        if (mBinding != null && this.isWebViewPaused) {
            mBinding.webView.onResume();
            this.isWebViewPaused = false;
        }
        // Replays navigation deferred by moveToNext; each moveToNext call sets at most one of the
        // two flags.
        if (this.shouldBackstack) {
            this.shouldBackstack = false;
            this.mScreenChangeListener.onBackStack(null);
        }
        else if (this.shouldMoveToNext) {
            this.shouldMoveToNext = false;
            this.mLoginAuPresenter.moveToNextScreen();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBinding != null) {
            // Saves the WebView history together with the login URL and VTKT; onViewCreated
            // restores all three instead of reloading.
            mBinding.webView.saveState(outState);
        }
        outState.putString(ARGUMENTS_KEY_LOGIN_URL, this.auLoginUrl);
        outState.putString(ARGUMENTS_KEY_VTKT, this.vtkt);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mBinding.webView, true);

        // The client is kept in a field, so a re-created view reuses it along with its last-logged
        // URL.
        if (mLoginWebViewClient == null) {
            mLoginWebViewClient = new LoginAuWebViewClient();
        }
        mBinding.webView.setWebViewClient(mLoginWebViewClient);
        mLoginAuPresenter.attachView(this);
        mLoginAuPresenter.attachBaseView(this);

        // On a fresh start the step is set to LOGIN_URL_WEB before loading so the first
        // navigations are logged as login pages. After restoration the saved page state is
        // restored and no screen view is logged.
        if (savedInstanceState == null) {
            auLoginUrl = getArguments().getString(ARGUMENTS_KEY_LOGIN_URL);
            String url = auLoginUrl + AU_LOGIN_PARAMETERS;

            if (mBinding != null) {
                mLoginAuPresenter.setLoginStep(DetailUseCase.LoginStep.LOGIN_URL_WEB);
                mBinding.webView.loadUrl(url);
                mLoginAuPresenter.sendLoginPageLog(isAfterLoggedIn(), url);
                mScreenLog.logScreen((isAfterLoggedIn() ? Screen.LOGIN_AU_FOR_VTKT_FROM_AU : Screen.LOGIN_AU).getScreenInfo());
            }
        } else {
            mBinding.webView.restoreState(savedInstanceState);
            auLoginUrl = savedInstanceState.getString(ARGUMENTS_KEY_LOGIN_URL);
            vtkt = savedInstanceState.getString(ARGUMENTS_KEY_VTKT);
        }
    }

    @Override
    public void sendErrorReportAndBackToTop(String pid, String dataKey) {
        // Names whichever values were empty, plus the lifecycle state. An empty pid with a
        // non-empty dataKey gives "enc_pid not found in login complete parameter!!  isAdded() :
        // true isResumed() : true".
        String fragmentState = "isAdded() : " + this.isAdded() + " isResumed() : " + this.isResumed();
        String pidErrorMessage = TextUtils.isEmpty(pid) ? "enc_pid " : "";
        String dataKeyErrorMessage = TextUtils.isEmpty(dataKey) ? "enc_DataKey " : "";

        ErrorLogger.logException(new Exception(pidErrorMessage + dataKeyErrorMessage + "not found in login complete parameter!!  " + fragmentState));

        onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
    }

    @Override
    public void setBackStack() {
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onBackStack(null);
        }
    }

    @Override
    public void showNetworkError() {
        onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
    }

    @Override
    public void showPontaIdConnect() {
        mLoginAuPresenter.setLoginStep(DetailUseCase.LoginStep.PID_CONNECT_WEB);
        AppUtils.runOnMainThread(() -> {
            // Always loads the fixed connect URL, whereas gotoPontaIdConnect asks the presenter
            // which URL to use and also resumes the WebView.
            mBinding.webView.loadLocalUrl(PONTA_ID_CONNECT_URL, PONTA_ID_CONNECT_UA);
            mScreenLog.logScreenWithUrl(Screen.LOGIN_AU_FOR_LINK.getScreenInfo(), PONTA_ID_CONNECT_URL);
        });
    }

    @Override
    public void showPontaStatusSelectDialog() {
        AppUtils.runOnMainThread(() -> {
            onFinishAccess(true);
            StatusSelectDialog.newInstance().showDialog(getChildFragmentManager());

            // ダイアログ表示中はWebViewを一時停止する
            mBinding.webView.onPause();
        });
    }

    /**
     * Drives the login flow from the WebView's navigation events, reading and writing the
     * fragment's vtkt, loading indicator and error view.
     */
    private class LoginAuWebViewClient extends WebViewClient {

        private String mRecentUrlForLog = ""; // 同じURLのログを重複して送らないよう直前のURLを保持

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            // Each new URL is logged once. In LOGIN_URL_WEB every page except the initial login
            // URL is logged as a login page, in PID_CONNECT_WEB every page is logged as a connect
            // page, and other steps log nothing. onUrlChanged still runs on repeats, and the
            // recorded URL updates either way.
            if (!mRecentUrlForLog.equals(url)) {
                if (mLoginAuPresenter.getLoginStep() == DetailUseCase.LoginStep.LOGIN_URL_WEB
                        && !url.equals(auLoginUrl + AU_LOGIN_PARAMETERS)) {
                    mLoginAuPresenter.sendLoginPageLog(isAfterLoggedIn(), url);
                }
                else if (mLoginAuPresenter.getLoginStep() == DetailUseCase.LoginStep.PID_CONNECT_WEB) {
                    mLoginAuPresenter.sendPidConnectPageLog(url);
                }
            }

            if (mBinding != null) {
                mLoginAuPresenter.onUrlChanged(url);
            }

            mRecentUrlForLog = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Only the redirect page leaves the indicator running; every other finished page stops
            // it.
            if (url.equals(AU_LOGIN_REDIRECT_URL)) {
                return;
            }

            onFinishAccess(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Errors are ignored while the card scanner is open. A failure that is not an .htm or
            // .html page and that reports ERR_INSUFFICIENT_RESOURCES is also ignored, so an image
            // failing that way is skipped while an .html page failing that way is not. Of the
            // remaining errors, only main-frame ones show the network error.
            if (isScanningPontaCard ||
                    (!request.getUrl().toString().endsWith(".htm") &&
                            !request.getUrl().toString().endsWith(".html") &&
                            error.getDescription() != null &&
                            error.getDescription().toString().contains("ERR_INSUFFICIENT_RESOURCES"))) {
                return;
            }

            if (request.isForMainFrame()) {
                if (mBinding != null) {
                    onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The checks run in order: external browser during PID connect, camera, in-app policy
            // pages, then VTKT handling. vtkt is overwritten from the login URL's cookies on every
            // navigation that gets this far, possibly with null. Only AU_LOGIN_REDIRECT_URL is
            // intercepted: a blank VTKT shows an error whose code depends on login state, and
            // otherwise the flow finishes or requests login.
            String url = request.getUrl().toString();

            // PID Connectで外部ブラウザを開く
            if (mLoginAuPresenter.getLoginStep() == DetailUseCase.LoginStep.PID_CONNECT_WEB && isOpenWebBrowser(url)) {
                UrlLauncher.openUrl(url, mActivity);
                return true;
            }

            // カメラ起動
            if (url.contains(INVOKE_CAMERA_PATH)) {
                CardScanDialog.newInstance().showDialog(getChildFragmentManager());
                isScanningPontaCard = true;
                mBinding.webView.onPause();
                return true;
            }

            // ポリシーのページはアプリ内で表示
            if(url.startsWith("https://policy.example")){
                mScreenChangeListener.onAddFragment(PontaCardWebViewFragment.newInstance(url));
                return true;
            }

            vtkt = getCookieValue(CookieManager.getInstance().getCookie(auLoginUrl), "VTKT");

            if (!url.startsWith(AU_LOGIN_REDIRECT_URL)) {
                onStartAccess(true);
                return super.shouldOverrideUrlLoading(view, request);
            }

            // VTKTが取得できなければエラー
            if (AppUtils.isBlank(vtkt)) {
                onError(isAfterLoggedIn() ? ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN : ErrorCodeMapper.ResultCode.SERVER);
                return true;
            }

            // VTKTが存在する場合
            if (isAfterLoggedIn()) {
                moveToNext();
            }
            else {
                mLoginAuPresenter.requestLogin(vtkt);
            }

            return true;
        }

        private boolean isOpenWebBrowser(@NonNull String url){
            // Joins host and path, so host "h" and path "/p" give "h/p". A URL leaves the app when
            // it matches no account domain, or when it matches a legal page path even if it
            // matches an account domain.
            Uri uri = Uri.parse(url);
            String hostAndPath = uri.getHost() + uri.getPath();
            return !isStartsWithUrlList(DomainLists.accountDomains, hostAndPath) || isStartsWithUrlList(DomainLists.legalPagePaths, hostAndPath);
        }

        /**
         * Matches when any entry occurs anywhere in the string, not only at its start; an empty
         * array never matches.
         */
        private boolean isStartsWithUrlList(String[] urlArray, @NonNull String url){
            for (String domain: urlArray){
                if(url.contains(domain)){
                    return true;
                }
            }
            return false;
        }

        private String getCookieValue(String cookies, String findKey) {

            // Returns the first entry whose key matches, so "a=1; VTKT=v" yields "v". An entry
            // without '=' is skipped, and null input or no match returns null.
            if (cookies == null || findKey == null) {
                return null;
            }

            String[] split = cookies.split(";");
            for (String text : split) {

                // With limit 2, key_value[1] holds all text after the first '=', including any
                // further '='. The key is trimmed, the value is not.
                String[] key_value = text.split("=", 2);
                if (key_value.length >= 2 && key_value[0].trim().equals(findKey)) {
                    return key_value[1];
                }
            }
            return null;
        }
    }
}
