/*
 * Runs a member login inside a WebView. On a fresh start the presenter's startLogin answers
 * through onFinishStartLogin with a URL that the WebView loads. The inner LoginWebViewClient then
 * watches each navigation for the auth_complete_login.htm path. On that path the csrf_token query
 * value must match the token held by UserRepository, and only then are enc_pid and enc_data_key
 * handed to the presenter's completeLogin; failures go to onAccessError as an auth or network
 * error. Across a state save the fragment keeps the WebView history, the CSRF token and the cookie
 * string for KEY_RCOKIE, and the first intercepted navigation after a restore is refused if the
 * R2SESSIONID value has changed.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ErrorLogger;

import analytics.ApiEventLogger;
import analytics.ScreenViewLogger;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import javax.inject.Inject;

import app.binding.CommonWebViewBinding;
import app.callback.LoginView;
import app.common.Screen;
import app.presenter.ImportantUseCase;
import res.LayoutIds;
import res.ResourceIds;
import app.listener.AccessListener;

import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.entity.apientity.StartLoginResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.view.WebPageViewClient;

public class LoginFragment extends BaseFragment implements LoginView {
    @Inject
    ImportantUseCase mLoginPresenter;

    @Inject
    ScreenViewLogger mScreenLog;

    @Inject
    ApiEventLogger mWebApiLog;

    /**
     * Bundle key under which both factories store the provider ID that onViewCreated reads back.
     */
    private static final String ARGUMENTS_KEY_PROVIDER_ID = "arguments_key_provider_id";
    /**
     * API name under which sendAuthCompleteLog reports the outcome of the login completion page.
     */
    private static final String AUTH_COMPLETE_API_NAME = "os_/auth/complete";
    /**
     * Bundle key for the repository's CSRF token; onViewCreated passes it to restoreCsrfToken so
     * the completion check can still compare against it after the fragment is recreated.
     */
    private static final String KEY_CSRF_TOKEN = "key_csrf_token";

    private CommonWebViewBinding mBinding;
    /**
     * Set by onFinishStartLogin; errBtnRetry uses it to choose between repeating startLogin and
     * replacing this screen with a new LoginFragment.
     */
    private boolean isStartLoginSucceeded;
    private StartLoginRequest.ProviderID mProviderID;
    private LoginWebViewClient mLoginWebViewClient;

    private static final String R2SESSIONID = "R2SESSIONID";
    /**
     * Cookie string restored from saved state; checkR2SESSIONID reads it once and sets it back to
     * null, so it is non-null only until the first intercepted navigation after a restore.
     */
    private String savedCookie;

    // Cookie URL, also used as the bundle key for the saved cookies
    private static final String KEY_RCOKIE = "https://point.recruit.co.jp/";

    /**
     * The provider ID travels in the arguments so that it survives fragment recreation.
     */
    public static LoginFragment newInstance(
            @NonNull final StartLoginRequest.ProviderID providerID) {
        final LoginFragment fragment = new LoginFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS_KEY_PROVIDER_ID, providerID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes all cookies from the WebView cookie store before building a MEMBER_WEB fragment, so
     * the login page starts without an earlier session.
     */
    public static LoginFragment newInstance() {
        CookieManager.getInstance().removeAllCookies(null);
        final LoginFragment fragment = new LoginFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS_KEY_PROVIDER_ID, StartLoginRequest.ProviderID.MEMBER_WEB);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    public int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentLogin;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = CommonWebViewBinding.bind(view.findViewById(ResourceIds.contentContainer));
        // On key-up the WebView goes back in its own history when it can, and otherwise the
        // fragment asks the screen listener to pop the back stack; any other key passes through
        // untouched.
        mBinding.webView.setOnKeyListener((v, keyCode, event) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if(mBinding.webView.canGoBack()) {
                            mBinding.webView.goBack();
                        } else {
                            mScreenChangeListener.onBackStack(null);
                        }
                        return true;
                    } else {
                        // Consume the other back key actions as well
                        return true;
                    }
                default:
                    return false;
            }
        });
        setHasOptionsMenu(true);
        // The toolbar back button is handed to the presenter rather than handled here.
        mToolbarBackButtonListener = v -> mLoginPresenter.onToolbarBackPressed();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching comes first so the presenter stops calling into this fragment. mBinding is
        // nulled last, and the null checks in onFinishStartLogin, onPause, onResume and
        // onSaveInstanceState rely on that.
        mLoginPresenter.detachView();
        mLoginPresenter.detachBaseView();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onFinishStartLogin(final StartLoginResponse response) {
        dismissErrorView();
        // Recorded even when the view is already gone, so errBtnRetry still knows the start call
        // succeeded.
        isStartLoginSucceeded = true;
        if (mBinding != null) {
            // Posted to the main thread because the WebView must be driven from it; the same URL
            // is also logged as the login screen view.
            AppUtils.runOnMainThread(() -> {
                mBinding.webView.loadUrl(response.getUrl());
                mScreenLog.logScreenWithUrl(Screen.LOGIN.getScreenInfo(), response.getUrl());
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBinding != null) {
            mBinding.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBinding != null) {
            mBinding.webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView history is saved only while a view exists; the CSRF token is written again
        // below so it is kept even without one.
        if (mBinding != null) {
            outState.putString(KEY_CSRF_TOKEN, UserRepository.getInstance(mActivity).getCsrfToken());
            mBinding.webView.saveState(outState);
        }

        // キーとしてURLを使う
        String cookies = CookieManager.getInstance().getCookie(KEY_RCOKIE);
        // CookieManager gives null when no cookie is stored, and a null saved string makes
        // checkR2SESSIONID skip its comparison.
        outState.putString(KEY_RCOKIE, cookies);
        outState.putString(KEY_CSRF_TOKEN, UserRepository.getInstance(mActivity).getCsrfToken());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both factories set this argument, so the cast always receives a ProviderID.
        mProviderID = (StartLoginRequest.ProviderID) getArguments().get(ARGUMENTS_KEY_PROVIDER_ID);
        DebugLog.d(getClass().getSimpleName(), "provider id : %s", mProviderID.name());
        // Kept in a field because showAuthLoginError and showNetworkError route through its
        // onAccessError.
        mLoginWebViewClient = new LoginWebViewClient(this);
        mBinding.webView.setWebViewClient(mLoginWebViewClient);
        // Attached before startLogin, because the presenter reports back through
        // onFinishStartLogin and the error methods.
        mLoginPresenter.attachView(this);
        mLoginPresenter.attachBaseView(this);
        // A fresh start requests the login URL. After recreation no new login starts; instead the
        // WebView history, the CSRF token and the cookie string for the first session check are
        // restored.
        if (savedInstanceState == null) {
            mLoginPresenter.startLogin(mProviderID);
        } else {
            mBinding.webView.restoreState(savedInstanceState);
            mLoginPresenter.restoreCsrfToken(savedInstanceState.getString(KEY_CSRF_TOKEN));
            savedCookie = savedInstanceState.getString(KEY_RCOKIE);
        }
    }

    @Override
    public void showAuthLoginError() {
        mLoginWebViewClient.onAccessError(WebPageViewClient.WebErrorType.AUTH_LOGIN_ERROR);
    }

    @Override
    public void showNetworkError() {
        mLoginWebViewClient.onAccessError(WebPageViewClient.WebErrorType.NETWORK_ERROR);
    }

    @Override
    public void errBtnDefault() {
        mLoginPresenter.startLogin(mProviderID);
    }

    @Override
    public void errBtnRetry() {
        // Before a login URL has been obtained, the start call is repeated; after that, the whole
        // screen is replaced by a new LoginFragment for the same provider, so the WebView begins
        // again.
        if (!isStartLoginSucceeded) {
            mLoginPresenter.startLogin(mProviderID);
        } else {
            if (mScreenChangeListener != null) {
                mScreenChangeListener.onScreenChanged(LoginFragment.newInstance(mProviderID));
            }
        }
    }

    @Override
    public void moveToBackStack(String name) {
        mScreenChangeListener.onBackStack(name, true);
    }

    @Override
    public void moveToCardIntegration() {
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onReplaceFragment(CardIntegrationFragment.newInstance(), true);
        }
    }

    @Override
    public void moveToNext() {
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(PontaTabDrawerActivity.class);
            // Finishing the activity after starting the tab screen keeps back navigation from
            // returning to login.
            mActivity.finish();
        }
    }

    /**
     * Adds a multi-load guard, login-completion interception and analytics logging on top of
     * WebPageViewClient, reporting errors to the listener passed in, which is this fragment.
     */
    private class LoginWebViewClient extends WebPageViewClient {
        LoginWebViewClient(AccessListener listener) {
            super(LoginFragment.this.mActivity, listener);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // When checkMultiLoad, given the current time in milliseconds and the URL, returns
            // true, the superclass page-start handling is skipped for this load.
            if (checkMultiLoad(new Date().getTime(), url)) {
                return;
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            onFinishMultiLoad(url);
            super.onPageFinished(webView, url);
            final String cookies = CookieManager.getInstance().getCookie(KEY_RCOKIE);
            CookieManager.getInstance().setCookie(KEY_RCOKIE, cookies);
            final Uri uri = Uri.parse(url);
            final String path = uri.getPath();
            // The completion page is left out here because shouldOverrideUrlLoading already logs
            // it through sendAuthCompleteLog.
            if (!"/system/content/common/auth_complete_login.htm".equals(path)){
                AnalyticsLogger.getInstance().logLoginWebviewEvent(url, this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The session check comes first: if R2SESSIONID changed since the state was saved, the
            // navigation is cancelled and reported as an auth error.
            if (!checkR2SESSIONID()) {
                // R2SESSIONIDが書き換わっていたら処理終了
                onAccessError(WebErrorType.AUTH_LOGIN_ERROR);
                return true;
            } else {
                final Uri uri = request.getUrl();
                final String path = uri.getPath();
                if ("/system/content/common/auth_complete_login.htm".equals(path)) {
                    LoginFragment.this.dismissLoadingDialog();
                    final String csrfToken = uri.getQueryParameter("csrf_token");
                    // Logged before validation, so each completion that reaches this point is
                    // recorded, including failed ones.
                    sendAuthCompleteLog(csrfToken, uri.getQueryParameter("errorCode"));
                    // A blank token counts as a network error and a token that differs from the
                    // stored one as an auth error; only a matching token moves on to the encrypted
                    // values.
                    if (AppUtils.isBlank(csrfToken)) {
                        onAccessError(WebErrorType.NETWORK_ERROR);
                    } else if (!TextUtils.equals(csrfToken,
                            UserRepository.getInstance(LoginFragment.this.mActivity).getCsrfToken())){
                        onAccessError(WebErrorType.AUTH_LOGIN_ERROR);
                    } else {
                        final String encPid = uri.getQueryParameter("enc_pid");
                        final String encDataKey = uri.getQueryParameter("enc_data_key");
                        if (AppUtils.isBlank(encPid) || AppUtils.isBlank(encDataKey)){
                            isMissingEncryptedData(encPid, encDataKey);
                        } else {
                            mLoginPresenter.completeLogin(LoginFragment.this.mActivity, encDataKey, mProviderID, encPid);
                        }
                    }
                    // Returning true keeps the WebView from loading the completion page itself,
                    // since its query parameters already carry the result.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        }

        /**
         * Names the empty value in the message together with the fragment state, then shows a
         * network error. Example: an empty encPid with encDataKey present gives a message
         * beginning "enc_pid not found in login complete parameter!!".
         */
        private void isMissingEncryptedData(final String encPid, final String encDataKey) {
            final String additionalMessage = "not found in login complete parameter!! "
                    + " isAdded() : " + isAdded()
                    + " isResumed() : " + isResumed();
            final String pid = TextUtils.isEmpty(encPid) ? "enc_pid " : "";
            final String key = TextUtils.isEmpty(encDataKey) ? "enc_DataKey " : "";
            ErrorLogger.logException(new Exception(pid + key + additionalMessage));
            onAccessError(WebErrorType.NETWORK_ERROR);
        }

        /**
         * auth/complete のAPIレスポンスを送信する
         *
         * @param csrfToken クエリパラメータ csrf_token の値
         * @param errorCode クエリパラメータ errorCode の値
         */
        private void sendAuthCompleteLog(@Nullable final String csrfToken,
                @Nullable final String errorCode) {
            // An errorCode takes precedence; otherwise a blank csrf_token is logged as an error
            // named csrf_token. Only a present token with no errorCode counts as success, and
            // status 200 is passed in each case.
            if (!AppUtils.isBlank(errorCode)) {
                mWebApiLog.logError(AUTH_COMPLETE_API_NAME, 200, errorCode);
            } else if (AppUtils.isBlank(csrfToken)) {
                mWebApiLog.logError(AUTH_COMPLETE_API_NAME, 200, "csrf_token");
            } else {
                mWebApiLog.logSuccess(AUTH_COMPLETE_API_NAME, 200);
            }
        }
    }

    /**
     * Returns true when no cookie was saved or its R2SESSIONID is blank, and compares at most once
     * per restore because savedCookie is cleared. Example: saved "A=1; R2SESSIONID=abc" and
     * current "R2SESSIONID=xyz" compare "abc" with "xyz" and give false.
     */
    private boolean checkR2SESSIONID() {
        boolean equal = false;
        if (savedCookie != null) {
            final String savedSESSIONID = getCookieValue(savedCookie, R2SESSIONID);
            savedCookie = null;

            if (AppUtils.isBlank(savedSESSIONID)) {
                // 保存されているR2SESSIONIDがblankの場合はチェックしない
                equal = true;
            } else {
                // 保存R2SESSIONIDと現在のR2SESSIONIDをチェック
                final String currentCookie = CookieManager.getInstance().getCookie(KEY_RCOKIE);
                final String currentSESSIONID = getCookieValue(currentCookie, R2SESSIONID);
                // The saved value is non-blank here, so equals is called on it; a missing current
                // value yields null and compares false.
                equal = savedSESSIONID.equals(currentSESSIONID);
            }
        } else {
            equal = true;
        }
        return equal;
    }

    /**
     * Splits on ";" and each part on "=", trims only the name and returns the raw value. Example:
     * "A=1; R2SESSIONID=abc" with name R2SESSIONID gives "abc". Parts without "=" are skipped, and
     * null input or no match gives null.
     */
    private String getCookieValue(String sourceCookie, String name) {
        if (sourceCookie != null && name != null) {
            final String cookies[] = sourceCookie.split(";");
            for (String cookie : cookies) {
                final String token[] = cookie.split("=", 0);
                if (token.length >= 2) {
                    if (token[0].trim().equals(name)) {
                        return token[1];
                    }
                }
            }
        }
        return null;
    }
}
