/*
 * Runs a web login inside a WebView and turns its end into the next step of a barcode flow.
 * onViewCreated loads the supplied URL plus a fixed suffix whose done address marks completion,
 * and reports the start to the AccountUseCase presenter. The inner WebViewClient reads the VTKT
 * cookie into vtkt on each navigation and intercepts the done address. There it either asks the
 * presenter for a connect check or returns to the previous screen. Presenter callbacks through
 * AuPayBarcodeView then return, show the PidDialogFragment, or show an error dialog that also
 * clears vtkt and logs out.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.ErrorCodeMapper;
import app.util.NetworkUtils;

import app.res.R;

import app.common.Screen;

import app.binding.WebViewBinding;

import app.dialog.MessageDialogFragment;
import app.dialog.PidDialogFragment;

import app.presenter.AccountUseCase;

import app.callback.AuPayBarcodeView;

import android.content.DialogInterface;
import android.os.Bundle;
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

import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckRequest;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * AU Pay Barcode flow, AU user login fragment
 */

public class LoginAuPayFragment extends BaseFragment
        implements AuPayBarcodeView, PidDialogFragment.OnDialogCloseListener {

    /**
     * These keys serve both the arguments and the saved state, so a restored fragment reads its
     * values under the same strings as a new one.
     */
    private static final String ARGUMENTS_KEY_ID_RID_FIRST_LOGIN = "argument_key_is_rid_first_login";
    private static final String ARGUMENTS_KEY_VTKT = "argument_key_vtkt";

    private static final String INSTANCE_STATE_KEY_IS_FIRST_URL_LOAD = "isFirstUrlLoad";

    private String auLoginUrl;
    /**
     * Last VTKT cookie value read in shouldOverrideUrlLoading. It is overwritten on every
     * navigation check, possibly with null, and survives recreation through onSaveInstanceState.
     */
    private String vtkt;
    /**
     * Decides what happens at the done address: true runs the connect check, false returns
     * straight away. It also picks which screen is logged.
     */
    private boolean isRidFirstLogin;

    private LoginAuWebViewClient mLoginWebViewClient;
    private WebViewBinding mBinding;

    AccountUseCase mLoginAuPayPresenter;

    private MessageDialogFragment closeConfirmDialog;

    /** true: first url load flag */
    private boolean isFirstUrlLoad = true;

    /**
     * webView onPause()
     */
    private boolean isWebViewPaused;

    /**
     * Set when a return to the previous screen is requested while the fragment is not resumed;
     * onResume performs that return once.
     */
    private boolean shouldBackstack;

    @Override
    public int getLayoutId() {
        return R.layout.webview;
    }

    public static LoginAuPayFragment newInstance(final String loginUrl, final boolean isFirstLogin) {
        LoginAuPayFragment fragment = new LoginAuPayFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("argument_key_login_url", loginUrl);
        arguments.putSerializable(ARGUMENTS_KEY_ID_RID_FIRST_LOGIN, isFirstLogin);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int isDispToolbar() {
        return View.GONE;
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager childFragmentManager, @NonNull Fragment fragment) {
        super.onAttachFragment(childFragmentManager, fragment);
        // The listener is set each time a PidDialogFragment attaches as a child, so a dialog the
        // child manager re-creates still reports onDialogClose here.
        if (fragment instanceof PidDialogFragment) {
            PidDialogFragment pidDialogFragment = (PidDialogFragment) fragment;
            pidDialogFragment.setListener(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = WebViewBinding.bind(view.findViewById(R.id.webView));

        mBinding.forwardButton.setOnClickListener(v -> onClickBackToTopImg());

        mBinding.webView.setFocusableInTouchMode(true);
        mBinding.webView.requestFocus();

        // The back key is consumed on both key-down and key-up, so the WebView never handles it.
        // The confirmation opens only on ACTION_UP, giving one dialog per press.
        mBinding.webView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    onClickBackToTopImg();
                return true;
            }
            return false;
        });

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mBinding.webView, true);
        if (mLoginWebViewClient == null) {
            mLoginWebViewClient = new LoginAuWebViewClient();
        }
        mBinding.webView.setWebViewClient(mLoginWebViewClient);
        // The presenter must already be injected here; attachView is paired with detachView in
        // onDestroyView.
        mLoginAuPayPresenter.attachView(this);
        mLoginAuPayPresenter.setFragment(this);
        if (savedInstanceState == null) {
            auLoginUrl = getArguments().getString("argument_key_login_url");
            isRidFirstLogin = getArguments().getBoolean(ARGUMENTS_KEY_ID_RID_FIRST_LOGIN);
            // The suffix starts with '&', so the base URL is expected to carry a query already.
            // onPageFinished rebuilds this exact string to recognise the first page, so both must
            // change together.
            String loginUrl = auLoginUrl + "&ccalg=true&done=https://www.au.com/au-id/";
            if (mBinding != null) {
                // The request type is set before loading so onPageFinished knows the web login
                // phase is running and re-reports redirected URLs.
                mLoginAuPayPresenter.setRequestType(AccountUseCase.RequestType.LOGIN_URL_WEB);
                mBinding.webView.loadUrl(loginUrl);
                mLoginAuPayPresenter.startLoginFlow(isRidFirstLogin, loginUrl);
                mScreenLog.logScreen((isRidFirstLogin ? Screen.LOGIN_AU_FOR_RID_LOGIN : Screen.LOGIN_AU_FOR_VTKT_FROM_AUPAY).getScreenInfo());
            }
            return;
        }
        // On recreation nothing is reloaded or re-reported: the WebView restores its own history,
        // and the fields come back from the saved Bundle.
        mBinding.webView.restoreState(savedInstanceState);
        auLoginUrl = savedInstanceState.getString("argument_key_login_url");
        vtkt = savedInstanceState.getString(ARGUMENTS_KEY_VTKT);
        isRidFirstLogin = savedInstanceState.getBoolean(ARGUMENTS_KEY_ID_RID_FIRST_LOGIN);
        isFirstUrlLoad = savedInstanceState.getBoolean(INSTANCE_STATE_KEY_IS_FIRST_URL_LOAD);
    }

    @Override
    public void onDestroyView() {
        mLoginAuPayPresenter.detachView();
        mLoginAuPayPresenter.destroy();
        super.onDestroyView();
        BaseFragment.setAuAuthTokenFlag(false);
        mBinding = null;
    }

    @Override
    public void onDialogClose() {
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBinding != null) {
            mBinding.webView.onPause();
            isWebViewPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the loading indicator only on the first resume of a fresh fragment. The flag is
        // saved, so recreation does not start it again.
        if (isFirstUrlLoad){
            onStartAccess(true);
            isFirstUrlLoad = false;
        }
        // Resumes the WebView only if onPause paused it, keeping the two calls paired.
        if (mBinding != null && isWebViewPaused) {
            mBinding.webView.onResume();
            isWebViewPaused = false;
        }
        // Performs a return that was requested while paused. The flag is cleared first so it runs
        // only once.
        if (shouldBackstack) {
            shouldBackstack = false;
            mScreenChangeListener.onBackStack(null);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBinding != null){
            mBinding.webView.saveState(outState);
        }
        outState.putString("argument_key_login_url", auLoginUrl);
        outState.putString(ARGUMENTS_KEY_VTKT, vtkt);
        outState.putBoolean(ARGUMENTS_KEY_ID_RID_FIRST_LOGIN, isRidFirstLogin);
        outState.putBoolean(INSTANCE_STATE_KEY_IS_FIRST_URL_LOAD, isFirstUrlLoad);
    }

    /**
     * retry button action
     */
    @Override
    public void errBtnRetry() {
        // Without a network the retry does nothing and the error view stays shown.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            return;
        }
        dismissErrorView();
        mLoginAuPayPresenter.retryConnect();
    }

    @Override
    public void errBtnLogOut() {
        BaseFragment.setAuAuthTokenFlag(false);
        super.errBtnLogOut();
    }

    @Override
    public void errBtnDefault() {
        barcodeDialogAuPayReset();
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void barcodeDialogAuPayResetAndSetBackStack() {
        barcodeDialogAuPayReset();
        if (mScreenChangeListener != null) {
            // バーコード画面へ戻る
            mScreenChangeListener.onBackStack(null);
        }
    }

    @Override
    public void backToBarCodeTicketSurface() {
        // When the fragment is not resumed, the return is deferred to onResume through
        // shouldBackstack.
        if (!isResumed()) {
            shouldBackstack = true;
            return;
        }
        // バーコード画面へ戻る
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void callPidConnectCheckIfNeeded() {
        // Skipped while no VTKT value has been read or the value is blank.
        if (!AppUtils.isBlank(vtkt)) {
            callPidConnectCheck(vtkt);
        }
    }

    @Override
    public void showAuPayPidNonConnectDialog() {
        PidDialogFragment.newInstance().showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorDialog() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(R.string.photo_error_message), mActivity.getString(R.string.error_dialog));
        dialog.setPositiveListener((dialogInterface, i) -> {
            barcodeDialogAuPayReset();
            mScreenChangeListener.onBackStack(null);
            dialogInterface.dismiss();
        });
        // The dialog cannot be cancelled, so its positive button is the only way out: reset the
        // barcode screen and return.
        dialog.setCancelable(false);
        showDialog(dialog);

        AnalyticsLogger.getInstance().logErrorShow(this);

        mScreenLog.logScreen(Screen.ERROR_P990023.getScreenInfo());

        // The stored ticket is cleared and the login manager logged out as soon as the dialog
        // appears, not when the user taps it.
        removeVtktAndLogoutAuid();
    }

    private void callPidConnectCheck(String vtkt) {
        // PID連携　CheckAPI呼び出し
        mLoginAuPayPresenter.setRequestType(AccountUseCase.RequestType.PID_CONNECT_CHECK_API);
        // The request type is set first so the presenter treats the next response as a connect
        // check. The request pairs the device UUID from UserRepository with the cookie ticket.
        mLoginAuPayPresenter.requestKddiConnectCheck(
                new KddiConnectCheckRequest(UserRepository.getInstance(mActivity).getUUID(), vtkt));
    }

    /**
     * バーコード画面をリセットする
     */
    private void barcodeDialogAuPayReset() {
        // Scans the fragments of the parent manager and resets only the first BaseFragment whose
        // barcode is on. Other fragment types are skipped, and nothing happens if none match.
        List<Fragment> childFragments = getParentFragmentManager().getFragments();
        for (Fragment childFragment : childFragments) {
            if (!(childFragment instanceof BaseFragment)) {
                continue;
            }

            BaseFragment baseFragment = (BaseFragment) childFragment;
            if (baseFragment.isBarcodeOn()) {
                baseFragment.setBarcodeDialogAuPayReset();
                break;
            }
        }
    }

    private void onClickBackToTopImg() {
        String message = getString(mIsAuLogin ? R.string.confirm_login_au_id : R.string.confirm_login_au);
        closeConfirmDialog = MessageDialogFragment.newInstance("", message,
                getString(R.string.ok), getString(R.string.cancel));
        closeConfirmDialog.setPositiveListener((dialog, which) -> {
            dialog.dismiss();
            // When mIsAuLogin is set, confirming logs out. Any other non-negative button,
            // including positive while mIsAuLogin is false, resets the barcode screen and returns.
            if (which == DialogInterface.BUTTON_POSITIVE && mIsAuLogin) {
                BaseFragment.setAuAuthTokenFlag(false);
                logout();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Do nothing
            } else {
                barcodeDialogAuPayReset();
                // バーコード画面へ戻る
                mScreenChangeListener.onBackStack(null);
            }
        });
        closeConfirmDialog.setCancelable(false);
        closeConfirmDialog.showDialog(getChildFragmentManager());
    }

    private void removeVtktAndLogoutAuid() {
        mLoginAuPayPresenter.clearVtkt();
        getLoginAuManager().logOut(mActivity);
    }

    private class LoginAuWebViewClient extends WebViewClient {

        private String getCookieValue(final String cookies, final String name) {
            if (cookies == null || name == null) {
                return null;
            }

            // Example: "A=1; VTKT=xy; B" with name VTKT gives "xy". Parts without '=' are skipped,
            // and names are trimmed but values are not. All text after the first '=' is
            // returned. Null input or no match gives null.
            String[] pairs = cookies.split(";");
            for (String pair : pairs) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length < 2) {
                    continue;
                }

                if (nameValue[0].trim().equals(name)) {
                    return nameValue[1];
                }
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Every finished page except the done address stops the loading indicator started in
            // onResume or shouldOverrideUrlLoading.
            if (!url.equals("https://www.au.com/au-id/")) {
                onFinishAccess(false);

                // LOGIN_URL_WEB 実行中に別のURLへ遷移した場合は、遷移後のURLで再度通知する
                if (mLoginAuPayPresenter.getRequestType() == AccountUseCase.RequestType.LOGIN_URL_WEB &&
                        !url.equals(auLoginUrl + "&ccalg=true&done=https://www.au.com/au-id/")) {
                    // The comparison above must match the URL built in onViewCreated, or the first
                    // page would be reported to the presenter a second time.
                    mLoginAuPayPresenter.startLoginFlow(isRidFirstLogin, url);
                }
            }
        }

        @Override
        public void onReceivedError(final WebView webView, final WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Only main-frame failures show the network error; failed subresources such as images
            // or scripts are ignored.
            if (request.isForMainFrame()) {
                onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The cookie is read for the base login URL on every navigation, so vtkt is refreshed,
            // or set to null, before the URL is checked.
            vtkt = getCookieValue(CookieManager.getInstance().getCookie(auLoginUrl), "VTKT");
            // Ordinary navigations show the loading indicator and are left to the WebView. Only
            // the done address is intercepted below.
            if (!url.equals("https://www.au.com/au-id/")) {
                onStartAccess(true);
                return super.shouldOverrideUrlLoading(webView, request);
            }

            if (AppUtils.isBlank(vtkt)) {
                // Reaching the done address without a ticket is an error whose code depends on
                // mIsAuLogin, and the page is not loaded.
                onError(mIsAuLogin ? ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN_DELETE_UUID : ErrorCodeMapper.ResultCode.SERVER_LOGGED_IN);
                return true;
            }

            // The ticket is saved with the presenter before branching, so both modes keep it.
            mLoginAuPayPresenter.saveVtkt(vtkt);
            if (isRidFirstLogin) {
                callPidConnectCheck(vtkt);
            } else {
                if (mScreenChangeListener != null) {
                    if (!isResumed()) {
                        shouldBackstack = true;
                    } else {
                        mScreenChangeListener.onBackStack(null);
                    }
                    onFinishAccess(false);
                }
            }

            // Returning true keeps the WebView from loading the done address in every intercepted
            // case.
            return true;
        }

    }

}
