/*
 * Runs one login request at a time inside a single fragment, using request values carried as
 * intent extras. On first creation, init copies the launching intent into fields and adds a
 * fragment. On recreation it copies the fields back from saved state and relies on the
 * FragmentManager to restore the fragment. Later intents arrive through onNewIntent, which ignores
 * them, treats them as the same request, or treats them as an interruption that replaces or defers
 * the fragment. The fragment reports back through onFinishLogin, which drops stale results, then
 * either resumes a deferred request or calls the LoginResponse, wakes the client and finishes.
 * mRequestID ties the two together: every fragment argument bundle increments it, and non-enforced
 * results must carry the current value.
 */
package com.lanretix.android.ast.client.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.R;
import com.lanretix.android.ast.client.LibraryInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.oidc.OidcParam;

public class LoginActivity extends AppCompatActivity implements LoginFragment.LoginFragmentListener {

    /**
     * Saved-state key under which mFragmentTag is stored; it is not itself the fragment's tag.
     */
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * Callback taken from the intent or saved state. doCallback nulls it after use, so each
     * response object is answered at most once there.
     */
    private LoginResponse mLoginResponse = null;

    protected String mLoginRequest;
    private String mGaTrackerID;
    private String mParentPackageName;
    protected String mClientPackageName;
    private boolean mSchemeCallingFromSelf = false; // アプリ自身からスキーム呼び出し
    /**
     * Never read from an intent. It is incremented for each fragment bundle and restored from
     * saved state, so results from an earlier fragment can be told apart.
     */
    protected int mRequestID = 0;

    /**
     * Set when a new request arrives while the fragment is in a permission operation.
     * onFinishLogin consumes it to start the deferred request.
     */
    private boolean mPendingRequest = false;
    /**
     * Tag reported by the current fragment. getLoginFragment uses it for lookup, so it must be
     * persisted across recreation.
     */
    private String mFragmentTag;

    private String mAlias;
    private String mLoginRequestApiID;
    private boolean mSelfParent = false;
    private boolean mEnforceManualLogin = false;
    private BroadcastReceiver mCommandRequestReceiver;

    String mRequestResolveUrl;

    boolean mOnlyRuntimePermission;
    String mCpId, mAuthTokenType;
    boolean mRefresh;


    private String mPageID;
    private String mClientAstCoreClientVersion;

    private int mScreenOrientation;
    private boolean mRequestFromScheme = false; // スキーマからの操作時にtrue
    private Bundle mVerifyCustomerIDRequestParam;
    private String mLoginAuthType;
    private Bundle mLoginFeature;

    private boolean mIsSchemeFromOidc = false;
    private BroadcastReceiver mCommandRequestReceiverOidc;
    private String mOidcExtraParam;

    private boolean mPpmViaAgreementRequest = false; // AgreementApi経由のPPMful定義ダイアログ表示依頼を受けた場合にtrue

    /**
     * Listens on the in-process LocalBroadcastManager. Only the cancel action reacts.
     */
    private class CommandRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // A broadcast without an action is ignored rather than compared, which avoids a
            // NullPointerException.
            if (action == null) {// no-op
            } else if (action.equals("intent.action.CANCEL_COMMAND")) {
                // Cancelling finishes the activity without calling mLoginResponse or sending the
                // analytics end event.
                abortLogin();
            }
        }
    }



    /*
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogUtil.i("#debug#", "===========================");
        LogUtil.i("#debug#", "   Login operation start.");
        LogUtil.i("#debug#", "===========================");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_astacore_login);

        // カスタムビュー表示設定
        ActionBar actionBar = getSupportActionBar();
        // The theme may provide no action bar, in which case the custom title view is skipped.
        if( actionBar != null ) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.abs_layout);
        }

        // Must run before setRequestedOrientation, because it fills mScreenOrientation from the
        // intent or saved state. When the extra is absent the value defaults to portrait.
        init(savedInstanceState);

        // 画面の向きを設定
        setRequestedOrientation( mScreenOrientation );

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

            // Each key written here is read back under the same name by setRequestParams(Bundle).
            // A new field needs an entry in both places or it is lost on recreation.
            outState.putParcelable("loginResponse", mLoginResponse);
            outState.putString("loginRequest", mLoginRequest);
            outState.putString("loginGaTrackerID", mGaTrackerID);
            outState.putString("loginParentPackageName", mParentPackageName);
            outState.putString("loginClientPackageName", mClientPackageName);
            outState.putBoolean("schemeCallingFromSelf", mSchemeCallingFromSelf);
            outState.putInt("loginRequestID", mRequestID);
            outState.putString(FRAGMENT_TAG, mFragmentTag);
            outState.putString("loginAlias", mAlias);
            outState.putString("loginRequestApiID", mLoginRequestApiID);
            outState.putBoolean("loginParentSelf", mSelfParent);
            outState.putBoolean("enforceManualLogin", mEnforceManualLogin);
            outState.putString("loginPageID", mPageID);
            outState.putBoolean("loginRequestOnlyPermission", mOnlyRuntimePermission);

            outState.putString("aSTCoreArgCpId", mCpId);
            outState.putString("aSTCoreArgAuthTokenType", mAuthTokenType);
            outState.putBoolean("aSTCoreArgRefresh", mRefresh);

            outState.putString("requestResolveURL", mRequestResolveUrl);
            outState.putString("astCoreClientVersion", mClientAstCoreClientVersion);
            outState.putInt("loginScreenOrientation", mScreenOrientation);
            outState.putBoolean("loginRequestFromScheme", mRequestFromScheme);

            outState.putBundle("loginRequestVerifyCustomerIdParam", mVerifyCustomerIDRequestParam);

            outState.putString("loginAuthType", mLoginAuthType);
            outState.putBundle("loginFeature", mLoginFeature);

            outState.putString("oidcExtraParam", mOidcExtraParam);

            outState.putBoolean("ppmViaAgreementRequest",mPpmViaAgreementRequest);

    }

    /**
     * Managers are initialised first because later steps use their singletons. LoginManager always
     * takes the parent package from the intent, even when restoring.
     */
    protected void init(Bundle savedInstanceState) {
        auLoginManager.init(getApplicationContext());
        LoginManager.newInstance(getApplicationContext(), LoginHelper.getParam(getIntent(), "loginParentPackageName"));
        GAManager.init(getApplicationContext());

        // On recreation no fragment is created here. The restored mFragmentTag lets
        // getLoginFragment find the fragment that the FragmentManager brings back.
        if (savedInstanceState != null) {
            setRequestParams(savedInstanceState);

        } else {
            setRequestParams(getIntent());

            Bundle param = createParamsForFragment();
            // createParamsForFragment raises mRequestID from 0 to 1, so the first fragment is
            // request 1.
            createLoginFragment(param);
        }

        // Runs on both the fresh and the restored path.
        startGoogleAnalytics();

        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // finishLogin also unregisters, so the same receiver can be passed here a second time.
        unregisterReceiver();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);


        // フラグメント未生成の場合は何もしない
        if( getLoginFragment() == null ){
            return;
        }


        String packageName = newIntent.getStringExtra("loginClientPackageName");
        String loginRequest = newIntent.getStringExtra("loginRequest");
        boolean loginContinue = newIntent.getBooleanExtra("loginContinue", false);
        boolean isSchemeFromOIDC = newIntent.getBooleanExtra("isSchemaFromOidc",false);

        // 処理を続行しない
        if (isIgnoreRequest(loginRequest)) {
            LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Ignore Request ###");
            return;
        }


        if (mClientPackageName.equals(packageName)) {
            String reqId = newIntent.getStringExtra("loginRequestApiID");
            boolean isSameRequest;

            // Sameness is decided in one of three ways. An explicit API ID is compared with the
            // stored one. For non-OIDC intents, request kinds without arguments are compared with
            // empty cp and token values and refresh false, so those extras are ignored; other
            // kinds compare all three. An OIDC scheme intent is never the same request.
            if(reqId != null ){
                isSameRequest = reqId.equals(mLoginRequestApiID); // reqIDが指定された場合、同じリクエストなら同じref.リクエストとみなす
            }else {
                if (!isSchemeFromOIDC) {
                    if (isLoginRequestWithoutParams(loginRequest)) {
                        isSameRequest = getLoginFragment().isSameRequest(loginRequest, "", "", false);
                    } else {
                        isSameRequest = getLoginFragment().isSameRequest(loginRequest,
                                LoginHelper.getParam(newIntent, "aSTCoreArgCpId"),
                                LoginHelper.getParam(newIntent, "aSTCoreArgAuthTokenType"),
                                newIntent.getBooleanExtra("aSTCoreArgRefresh", false));
                    }
                }else {
                    isSameRequest = false;
                }
            }

            // 同じ
            if (isSameRequest && !isSchemeFromOIDC) {

                if (!loginContinue) {
                    setRequestParams(newIntent);
                }

                LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Same Request ###");
                return;
            }
        }


        LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Interrupt Request ###");

        // 前回のリクエストを打ち切り
        if( !isSchemeFromOIDC && (!mClientPackageName.equals(packageName) || LoginHelper.isSchemeCommand(loginRequest)) ){
            if( mLoginResponse != null ) {
                mLoginResponse.onError(mLoginRequest, LoginResult.INTERRUPT_LOGIN.getCode(), null);
            }
        }

        // 最新のリクエストに置き換える
        setRequestParams(newIntent);

        // 画面の向きを設定
        setRequestedOrientation( mScreenOrientation );

        // For an OIDC intent setRequestParams only updated OidcParam and the OIDC flag.
        // mClientPackageName, mLoginResponse and the other fields still hold the earlier request's
        // values.
        getLoginFragment().onInterruptLogin(loginRequest);

        boolean newRequestOnlyPermission = newIntent.getBooleanExtra("loginRequestOnlyPermission", false);

        // 古いリクエストが許可処理中で、新しいリクエストが許可操作の場合
        if (getLoginFragment().isPermissionOperationInProgress() && newRequestOnlyPermission) {
            LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Permission operation in progress and request is only permission. ###");
            return;
        }

        // 前のリクエストが許可処理中で新しいリクエストが許可操作でない場合。
        if (getLoginFragment().isPermissionOperationInProgress()) {
            mPendingRequest = true;
            return;
        }


        // The new bundle carries an incremented mRequestID, so late results from the replaced
        // fragment are rejected as invalid.
        Bundle param = createParamsForFragment();
        createFragment(param);

    }

    @Override
    public void onFinishLogin(LoginRequestResult result) {
        LogUtil.d("#debug#", "LoginActivity.onFinishLogin()  finish request.");

        // Callers must never pass null. It is rejected with an exception before anything else
        // happens.
        if (result == null) {
            throw new IllegalArgumentException();
        }

        result.printParams();

        // 強制終了でない場合、不正なコールバックは無視する
        if (!result.isEnforce()) {
            if (isInvalidCallback(result)) {
                LogUtil.e("#debug#", "LoginActivity.onFinishLogin()  invalid callback.");
                return;
            }
        }

        // ログインを続行するかを判定する。
        if (mPendingRequest && canLoginContinue(result)) {

            // 保留中のリクエストを続行する。
            loginContinue();
            mPendingRequest = false;

        } else {
            notifyResult(result);
        }
    }


    /*
     * 表示関連
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key other than a back-button press, and every back release, takes the normal path.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // A back press is consumed only if the fragment exists and accepts the cancel. Otherwise
        // false is returned without calling super, so the default handlers never see the press.
        return getLoginFragment() != null && getLoginFragment().onUserCancel();
    }


    /*
     * 処理制御
     */

    private void startGoogleAnalytics() {
        // Only the two scheme request kinds below produce start events; every other request sends
        // none.
        if (mLoginRequest == null) {
            return;
        }

        switch (mLoginRequest) {
            case "showSettingMenuFromScheme":
                GAManager.getInstance().sendApiStartEvent(
                        mGaTrackerID,
                        "showSettingMenuFromScheme",
                        getApplicationContext()
                );
                break;

            case "passwordRecoveryFromScheme":
                GAManager.getInstance().sendApiStartEvent(
                        mGaTrackerID,
                        "passwordRecoveryFromScheme",
                        getApplicationContext()
                );
                break;
        }
    }

    private void endGoogleAnalytics(LoginResult error) {
        if (mLoginRequest == null) {
            return;
        }

        // The analytics error text is derived from the numeric code of the result.
        String errorCode = Util.getErrorForGAEasyLogin(error.getCode());

        switch (mLoginRequest) {
            case "showSettingMenuFromScheme":
                GAManager.getInstance().sendApiEndEvent(
                        mGaTrackerID,
                        "showSettingMenuFromScheme",
                        errorCode
                );
                break;

            case "passwordRecoveryFromScheme":
                GAManager.getInstance().sendApiEndEvent(
                        mGaTrackerID,
                        "passwordRecoveryFromScheme",
                        errorCode
                );
                break;
        }
    }

    private void abortLogin() {
        finishLogin();
    }

    private void notifyResult(LoginRequestResult result) {
        finishLogin(result);
    }

    /**
     * The response is called and the client woken before finishing. The end event comes last and
     * still sees the unchanged mLoginRequest.
     */
    void finishLogin(LoginRequestResult result) {
        doCallback(result);
        finishLogin();

        endGoogleAnalytics(result.getLoginResult());
    }

    private void finishLogin() {
        // A scheme command launched from another app sends the whole task to the back, so the
        // caller stays in front.
        if (LoginHelper.isSchemeCommand(mLoginRequest)) {
            if (!mSchemeCallingFromSelf) {
                moveTaskToBack(true);
            }
        }

        // From API 21 the task is also removed from the recent-apps list. Older versions only
        // finish the activity.
        if( Build.VERSION.SDK_INT >= 21 ){
            finishAndRemoveTask();
        }else{
            finish();
        }

        unregisterReceiver();
    }

    /**
     * Opens BackToChildActivity inside the client's package to bring the caller forward. A
     * RuntimeException is swallowed, for example the activity is not found or a security check
     * fails, so the login still finishes.
     */
    void wakeUpClient() {
        if (needsWakeUpClient()) {
            final Intent intent = new Intent();
            intent.setClassName(mClientPackageName, BackToChildActivity.class.getName());

            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                // 呼び出し元アプリを起動できない場合は無視する
            }

        }
    }

    /**
     * Scheme commands and scheme-originated requests never wake a client. Subclasses may override
     * this.
     */
    protected boolean needsWakeUpClient() {
        return !LoginHelper.isSchemeCommand(mLoginRequest) && !mRequestFromScheme;
    }

    private boolean isIgnoreRequest(String loginRequest) {
        return LoginHelper.isAgreementRequest(loginRequest);
    }

    /**
     * コールバックに不正が無いかを判定する。
     * リクエストを中断した時に古いリクエストの結果が返却されることを防ぐ。
     *
     * @param result ログイン結果
     */
    private boolean isInvalidCallback(LoginRequestResult result) {
        // Example: after an interrupt mRequestID goes from 1 to 2, so a late result from the first
        // fragment, carrying 1, is rejected even when the client matches.
        return !(result.getClient().equals(mClientPackageName) && result.getRequestID() == mRequestID);
    }


    /**
     * Any of these three codes counts as success. The same test gates both onSuccess and
     * continuing a pending request.
     */
    private boolean isSuccessFinish(LoginRequestResult error) {
        return error.getLoginResult().equals(LoginResult.SUCCESS) ||
                error.getLoginResult().equals(LoginResult.AST_CORE_OK) ||
                error.getLoginResult().equals(LoginResult.GRANT_PERMISSION);
    }

    /**
     * A user cancel on register-ID is reported through onSuccess in doCallback, not as an error.
     */
    private boolean isUserCancelOnRegisterId(LoginRequestResult error) {
        return LoginHelper.isRegisterIdRequest(error.getLoginRequest())
                && error.getLoginResult().equals(LoginResult.USER_CANCEL);
    }

    /**
     * A user cancel on the settings menu is likewise reported through onSuccess.
     */
    private boolean isUserCancelOnShowSettingMenu(LoginRequestResult error) {
        return LoginHelper.isShowSettingMenuRequest(error.getLoginRequest())
                && error.getLoginResult().equals(LoginResult.USER_CANCEL);
    }


    /*
     *  フラグメント関連
     */
    protected void createFragment(Bundle param) {
        // Used for interrupts. replace drops the previous fragment, and commitAllowingStateLoss
        // does not throw if state was already saved, though the transaction can then be lost on
        // restore.
        LoginFragment loginFragment = createLoginFragment();
        if (loginFragment == null) {
            // If no fragment can be made, the request ends at once with UNKNOWN_ERROR using the
            // already incremented request ID, and the activity finishes.
            finishLogin(new LoginRequestResult(
                    mClientPackageName,
                    mRequestID,
                    mLoginRequest,
                    LoginResult.UNKNOWN_ERROR,
                    true,
                    null
            ));
            return;
        }

        mFragmentTag = loginFragment.getFragmentTag();

        loginFragment.setArguments(param);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, loginFragment, mFragmentTag);
        ft.commitAllowingStateLoss();

    }

    /**
     * Used at first creation and when resuming a pending request. It adds rather than replaces and
     * uses a plain commit.
     */
    protected void createLoginFragment(Bundle param) {
        LoginFragment loginFragment = createLoginFragment();
        if (loginFragment == null) {
            finishLogin(new LoginRequestResult(
                    mClientPackageName,
                    mRequestID,
                    mLoginRequest,
                    LoginResult.UNKNOWN_ERROR,
                    true,
                    null
            ));
            return;
        }

        mFragmentTag = loginFragment.getFragmentTag();

        loginFragment.setArguments(param);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, loginFragment, mFragmentTag);
        ft.commit();

    }

    /**
     * Looks the fragment up by the stored tag. Returns null when no committed fragment has that
     * tag.
     */
    protected LoginFragment getLoginFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (LoginFragment) fm.findFragmentByTag(mFragmentTag);
    }

    /**
     * Factory hook that subclasses override to supply a different fragment type.
     */
    protected LoginFragment createLoginFragment() {
        return LoginAuIDFragment.newInstance();
    }

    /*
     *  ログイン状態管理
     */
    private boolean canLoginContinue(LoginRequestResult error) {
        // Only a successful end of the current request lets the pending one start.
        return isSuccessFinish(error);
    }

    private void loginContinue() {
        Bundle params = createParamsForFragment();
        createLoginFragment(params);
    }

    /**
     * These request kinds are identified only by their name, so the cp, token-type and refresh
     * extras do not affect sameness.
     */
    private boolean isLoginRequestWithoutParams(String loginRequest) {
        return LoginHelper.isShowSettingMenuRequest(loginRequest)
                || LoginHelper.isLoginWithAnotherIdRequest(loginRequest)
                || LoginHelper.isPasswordRecoveryFromSchema(loginRequest)
                || LoginHelper.isRegisterIdFromSchema(loginRequest);
    }



    private void setRequestParams(Intent intent) {
        // The OIDC flag is pushed into the OidcParam singleton before the branch, so that
        // singleton always matches the latest intent.
        mIsSchemeFromOidc = intent.getBooleanExtra("isSchemaFromOidc",false);
        OidcParam.getInstance().setIsSchemaFromOidc(mIsSchemeFromOidc);

        // request params for OIDC
        if (mIsSchemeFromOidc){

            // An OIDC intent supplies only these three values. Every other field keeps its earlier
            // value.
            OidcParam.getInstance().setSchemeParamFor13i(
                    LoginHelper.getParam(intent,"loginOidcAuthzAuResCode"),
                    LoginHelper.getParam(intent,"loginOidcAuthzAuResState"),
                    LoginHelper.getParam(intent,"loginOidcResErrorDescription"));

        } else {
            // Every non-OIDC field is overwritten, so a missing extra becomes null or false, and
            // orientation falls back to portrait. mRequestID and mFragmentTag are not touched.
            mLoginResponse = intent.getParcelableExtra("loginResponse");

            mLoginRequest = LoginHelper.getParam(intent, "loginRequest");
            mGaTrackerID = LoginHelper.getParam(intent, "loginGaTrackerID");
            mParentPackageName =  LoginHelper.getParam(intent, "loginParentPackageName");
            mClientPackageName =  LoginHelper.getParam(intent, "loginClientPackageName");
            mSchemeCallingFromSelf =   intent.getBooleanExtra("schemeCallingFromSelf", false);
            mAlias =  LoginHelper.getParam(intent, "loginAlias");
            mSelfParent = intent.getBooleanExtra("loginParentSelf", false);
            mEnforceManualLogin = intent.getBooleanExtra("enforceManualLogin", false);
            mLoginRequestApiID = LoginHelper.getParam(intent, "loginRequestApiID");
            mOnlyRuntimePermission = intent.getBooleanExtra("loginRequestOnlyPermission",false);

            mCpId = LoginHelper.getParam(intent,"aSTCoreArgCpId");
            mAuthTokenType = LoginHelper.getParam(intent,"aSTCoreArgAuthTokenType");
            mRefresh = intent.getBooleanExtra("aSTCoreArgRefresh", false);

            mRequestResolveUrl = intent.getStringExtra("requestResolveURL");

            mPageID =  LoginHelper.getParam(intent, "loginPageID");
            mClientAstCoreClientVersion = LoginHelper.getParam(intent, "astCoreClientVersion");
            mScreenOrientation = intent.getIntExtra("loginScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            mRequestFromScheme = intent.getBooleanExtra("loginRequestFromScheme", false);

            mVerifyCustomerIDRequestParam =  intent.getBundleExtra("loginRequestVerifyCustomerIdParam");
            mLoginAuthType = intent.getStringExtra("loginAuthType");
            mLoginFeature = intent.getBundleExtra("loginFeature");

            mOidcExtraParam = intent.getStringExtra("oidcExtraParam");
            // The extra parameter is mirrored into OidcParam so OIDC code reads the same value.
            OidcParam.getInstance().setOidcExtraParam(mOidcExtraParam);

            mPpmViaAgreementRequest = intent.getBooleanExtra("ppmViaAgreementRequest", false);
        }
    }

    /**
     * Mirror of onSaveInstanceState. Restoring mRequestID and mFragmentTag keeps the restored
     * fragment's results valid and findable.
     */
    private void setRequestParams(Bundle saveInstanceState) {
        mLoginResponse = saveInstanceState.getParcelable("loginResponse");
        mLoginRequest = saveInstanceState.getString("loginRequest");
        mGaTrackerID = saveInstanceState.getString("loginGaTrackerID");
        mParentPackageName = saveInstanceState.getString("loginParentPackageName");
        mClientPackageName = saveInstanceState.getString("loginClientPackageName");
        mSchemeCallingFromSelf = saveInstanceState.getBoolean("schemeCallingFromSelf", false);
        mRequestID = saveInstanceState.getInt("loginRequestID");
        mFragmentTag = saveInstanceState.getString(FRAGMENT_TAG);
        mAlias =  saveInstanceState.getString("loginAlias");
        mSelfParent = saveInstanceState.getBoolean("loginParentSelf");
        mEnforceManualLogin = saveInstanceState.getBoolean("enforceManualLogin");
        mLoginRequestApiID = saveInstanceState.getString("loginRequestApiID");
        mOnlyRuntimePermission = saveInstanceState.getBoolean("loginRequestOnlyPermission",false);

        mCpId = saveInstanceState.getString("aSTCoreArgCpId");
        mAuthTokenType = saveInstanceState.getString("aSTCoreArgAuthTokenType");
        mRefresh = saveInstanceState.getBoolean("aSTCoreArgRefresh", false);

        mRequestResolveUrl = saveInstanceState.getString("requestResolveURL");

        mPageID = saveInstanceState.getString("loginPageID");
        mClientAstCoreClientVersion = saveInstanceState.getString("astCoreClientVersion");

        mScreenOrientation = saveInstanceState.getInt("loginScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mRequestFromScheme = saveInstanceState.getBoolean("loginRequestFromScheme", false);

        mVerifyCustomerIDRequestParam = saveInstanceState.getBundle("loginRequestVerifyCustomerIdParam");
        mLoginAuthType = saveInstanceState.getString("loginAuthType");
        mLoginFeature = saveInstanceState.getBundle("loginFeature");

        mOidcExtraParam = saveInstanceState.getString("oidcExtraParam");
        // The OidcParam singleton is refilled from the restored field.
        OidcParam.getInstance().setOidcExtraParam(mOidcExtraParam);

        mPpmViaAgreementRequest = saveInstanceState.getBoolean("ppmViaAgreementRequest");
    }

    /**
     * Builds the fragment's arguments from the current fields. mLoginResponse, orientation and the
     * OIDC extra are not included.
     */
    private Bundle createParamsForFragment() {
        Bundle param = new Bundle();
        param.putString("loginRequest", mLoginRequest);
        param.putString("loginGaTrackerID", mGaTrackerID);
        param.putBoolean("loginRequestOnlyPermission", mOnlyRuntimePermission);

        param.putString("aSTCoreArgCpId",mCpId);
        param.putString("aSTCoreArgAuthTokenType",mAuthTokenType);
        param.putBoolean("aSTCoreArgRefresh",mRefresh);

        param.putString("loginParentPackageName", mParentPackageName);
        param.putString("loginClientPackageName", mClientPackageName);
        param.putBoolean("schemeCallingFromSelf", mSchemeCallingFromSelf);
        param.putString("requestResolveURL", mRequestResolveUrl);
        // Pre-increment: each call raises the ID before storing it, so calls return 1, 2, 3 in
        // turn, and the fragment's ID always equals the new mRequestID.
        param.putInt("loginRequestID", ++mRequestID);
        param.putString("loginAlias", mAlias);
        param.putBoolean("loginParentSelf", mSelfParent);
        param.putBoolean("enforceManualLogin", mEnforceManualLogin);

        param.putString("loginPageID", mPageID);
        param.putString("astCoreClientVersion",mClientAstCoreClientVersion);

        param.putBoolean("loginRequestFromScheme", mRequestFromScheme);

        param.putBundle("loginRequestVerifyCustomerIdParam", mVerifyCustomerIDRequestParam);
        param.putString("loginAuthType", mLoginAuthType);
        param.putBundle("loginFeature", mLoginFeature);

        param.putBoolean("ppmViaAgreementRequest", mPpmViaAgreementRequest);
        return param;
    }

    /*
     * 外部とのインタラクション
     */
    private void doCallback(LoginRequestResult error) {
        // Without a response nothing is reported, but the field is still cleared and the client is
        // still woken.
        if (mLoginResponse != null) {

            Bundle info;
            // The result's own info bundle is reused, so the added version key is also written
            // into it.
            if (error.getInfo() != null) {
                info = error.getInfo();
            } else{
                info = new Bundle();
            }
            // The version reported is this library's, taken from the application context, not the
            // client's stored version.
            info.putString("astCoreClientVersion", LibraryInfo.getAstCoreClientVersion(getApplicationContext()));

            if (isSuccessFinish(error)) {
                mLoginResponse.onSuccess(error.getLoginRequest(), info);

            } else if (isUserCancelOnRegisterId(error)) {
                mLoginResponse.onSuccess(error.getLoginRequest(), info);

            } else if (isUserCancelOnShowSettingMenu(error)) {
                mLoginResponse.onSuccess(error.getLoginRequest(), info);

            } else {
                mLoginResponse.onError(error.getLoginRequest(), error.getLoginResult().getCode(), info);
            }
        }

        // Cleared so that a later interrupt or finish cannot report to the same response again.
        mLoginResponse = null;

        // Runs whether or not a response existed, subject to needsWakeUpClient.
        wakeUpClient();
    }


    /*
     *  LocalBroadcastManager でアプリ内のキャンセル通知を受け取る
     */
    protected void registerReceiver() {
        // A new receiver is created and registered on each call. Only broadcasts sent through this
        // process's LocalBroadcastManager reach it.
        mCommandRequestReceiver = new CommandRequestReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommandRequestReceiver, new IntentFilter("intent.action.CANCEL_COMMAND"));
    }

    protected void unregisterReceiver() {
        if(mCommandRequestReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommandRequestReceiver);
        }
    }

    /**
     * Logs a subset of the fields at debug level.
     */
    public void printParams() {
        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  LoginActivity");
        LogUtil.d("#debug#", "     #-- mLoginResponse              = " + mLoginResponse);
        LogUtil.d("#debug#", "     #-- mLoginRequest               = " + mLoginRequest);
        LogUtil.d("#debug#", "     #-- mGaTrackerID                = " + mGaTrackerID);
        LogUtil.d("#debug#", "     #-- mParentPackageName          = " + mParentPackageName);
        LogUtil.d("#debug#", "     #-- mClientPackageName          = " + mClientPackageName);
        LogUtil.d("#debug#", "     #-- mSchemeCallingFromSelf      = " + mSchemeCallingFromSelf);
        LogUtil.d("#debug#", "     #-- mRequestID                  = " + mRequestID);
        LogUtil.d("#debug#", "     #-- mEnforceManualLogin         = " + mEnforceManualLogin);
        LogUtil.d("#debug#", "     #-- mClientAstCoreClientVersion = " + mClientAstCoreClientVersion);
        LogUtil.d("#debug#", "     #-- mScreenOrientation          = " + mScreenOrientation);
        LogUtil.d("#debug#", " ------------------------------------------------");
    }


}
