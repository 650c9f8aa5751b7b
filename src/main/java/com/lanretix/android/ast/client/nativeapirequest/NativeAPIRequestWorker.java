/*
 * Receives named requests from the login web page, runs each against the login core (aSTCore), and
 * posts a result back on the main thread. handleNativeRequest picks a handler from the "api"
 * parameter. Most handlers call startRequest, which records the pending request in
 * mNativeAPIRequest, checks the parameters and initialises the core. They then start an
 * asynchronous core call whose callback answers through one of the finishRequest overloads. State
 * kept in fields between requests (captcha id, PIN, password, registration alias, SMS timers and
 * receivers, email context, pending operation) means some APIs only work after an earlier one.
 * Values the page reads back live in the NativeAPIRequestInfo store.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.Status;
import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.BarcodeCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.EmailAuthenticationCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.GenericCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.IDAttributeCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.astCoreCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.astWebViewCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.auID2stepLoginCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.ASTaCore.model.CaptchaAnswer;
import com.lanretix.android.ast.ASTaCore.model.InvitationInfo;
import com.lanretix.android.ast.ASTaCore.model.WowIDAttribute;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.aSTCoreResult2;
import com.lanretix.android.ast.client.login.oidc.OidcCustomTabsHelper;
import com.lanretix.android.ast.client.login.oidc.OidcParam;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.LoginRequestParam;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamAuIDLogin;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamGetOIDCMetaData;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamLoadURLForOIDCAuthzAuReq;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamRequestMDNAuth;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamSendGAEvent;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponse;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponseLoadURLForExternal;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers arrive from several threads: core callbacks, Timer threads and broadcast receivers can
 * all reach finishRequest. For that reason every answer is posted to the main looper, and the
 * helpers that cancel timers and receivers are synchronized.
 */
public class NativeAPIRequestWorker {

    /**
     * Overall limit for the received-ticket check that requestMDNAuthCheck starts.
     * getReceiveSmsAuthenticationTimeout uses the 1 s value below instead for the test_k1 and
     * test_k3 build modes.
     */
    private static final long RECEIVE_SMS_AUTHENTICATION_TIMEOUT = 30 * 1000;           // 30s
    private static final long RECEIVE_SMS_AUTHENTICATION_TIMEOUT_FOR_TEST = 1000;           // 1s
    /**
     * After the core has accepted a receive-SMS request, this is how long
     * userLoginByReceiveSMSForSMSRetrieverAPI waits for the SMS Retriever broadcast before
     * answering SMS_RECEIVING_TIMEOUT_ERROR.
     */
    private static final long RECEIVE_SMS_AUTHENTICATION_WAIT_BROADCAST_RECEIVER_TIMEOUT = 5 * 1000;           // 5s
    /**
     * Overall limit for the server check that starts once the user returns from the messaging app
     * in sendSmsAuthTicketByUser.
     */
    private static final long SEND_SMS_AUTHENTICATION_BY_USER_TIMEOUT = 10 * 1000;      // 10s
    /**
     * Overall limit for the server check that starts right after the app sends the ticket SMS
     * itself in sendSmsAuthTicketOneself.
     */
    private static final long SEND_SMS_AUTHENTICATION_ONESELF_TIMEOUT = 30 * 1000;      // 30s
    /**
     * Delay before each retry while the server answers with detail 3201. With the 30 s limit this
     * allows at most about 60 retries, and fewer once the time of each round trip is added.
     */
    private static final long SEND_SMS_AUTHENTICATION_POLLING_INTERVAL_TIME = 500;      // 500ms
    private static final String EASY_LOGIn_URL_QUERY = "&ccalg=true&done=";
    /**
     * Parameter key that selects the handler in handleNativeRequest; checkParams compares its
     * value with the expected API name.
     */
    private static final String NATIVE_REQUEST_API = "api";
    /**
     * An mdn parameter equal to this value is treated the same as a missing one in requestMDNAuth.
     */
    private static final String DUMMY_PHONE_NUMBER = "00000000000";
    /**
     * SMS format that getUserLoginByReceiveSMSFormat uses only when URL decoding throws
     * UnsupportedEncodingException.
     */
    private static final String USER_LOGIN_BY_RECEIVE_SMS_FORMAT_FALLBACK = "%d 【操作不要】au IDログインに伴う自動送信　ExampleCo";
    /**
     * JSON key names for each rule object that createAgreementInfoSets builds.
     */
    private static final String DISAGREE_INFO_RULE_CODE = "ruleCode";
    private static final String DISAGREE_INFO_RULE_NUM_CODE = "ruleNumCode";
    /**
     * Key/value store the page reads through getInfo and getParamForArray. Handlers write the
     * active ID's attributes here, and initParams wipes it except for a fixed set of launch keys.
     */
    private final NativeAPIRequestInfo mNativeAPIRequestInfo;
    /**
     * Used to initialise the core, start activities and register receivers. Every Intent started
     * through it sets FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
     * Activity.
     */
    private Context mContext = null;
    /**
     * Tracker id for Google Analytics; saveAuID sends the setting-type event only when this has
     * been set.
     */
    private String mGaTrackerID;
    /**
     * Captcha id from the last password-login onNeedCaptcha. doManualLogin and
     * verifyCustomerIDByPassword share it, and it is required for the captcha retry; initParams
     * resets it to null.
     */
    private String mCaptchaID = "";
    /**
     * Security password kept by checkSecurityPassword for a later sendSMS, which fails while this
     * is null or empty.
     */
    private String mPin;
    /**
     * Confirmation code stored raw (not URL-decoded) by saveConfirmCode;
     * confirmCodeAndChangeAliasId fails while it is null or empty.
     */
    private String mConfirmCode;
    /**
     * Password from the last auIDLogin. fallbackAuIDLogin logs in again with it, and
     * loadURLForExternal puts it into its typed response.
     */
    private String mLoginPassword;
    /**
     * Address reserved by customerEmailSendReserve; once confirmCodeAndChangeAliasId succeeds it
     * is written to the store as "id".
     */
    private String mCustomerEmail;
    /**
     * Alias returned by getUserMDN in the registration branch of requestIDAuth; requestIDRegist
     * fails while it is null.
     */
    private String mRegistrationAlias;
    /**
     * Barcode image cached by loadBarcode until clearBarcode or initParams; displayBarcode answers
     * LOAD_BARCODE_ERROR while it is null.
     */
    private String mBarcodeImageBase64;
    /**
     * Size returned with the barcode; displayBarcode sends both numbers as strings.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * The "type" parameter of the last requestMDNAuth ("unknown" when absent). The ticket-check
     * timeout uses it to choose the error code it answers.
     */
    private String mNetworkAuthenticationType;
    /**
     * Page request waiting for an answer, set by the startRequest variants that take a callback.
     * The finishRequest overloads that use it do nothing while it is null.
     * NativeAPIRequest.doCallback resets it after delivering, so core callbacks that arrive after
     * delivery or after cleanUp are dropped.
     */
    private NativeAPIRequest mNativeAPIRequest = null;
    /**
     * Receiver for the sent-status broadcast of a ticket SMS sent by the app; registered in
     * sendSmsAuthTicketOneself and unregistered in cancelSendSmsSendingCheck.
     */
    private BroadcastReceiver mSendSmsAuthTicketReceive;
    /**
     * State of one SMS Retriever attempt: the extracted ticket and whether the page has already
     * been told. Created only after the retriever starts; requestMDNAuthCheck reads it once and
     * clears it.
     */
    private ReceiveSMSAuthentication mReceiveSMSAuthentication = null;
    /**
     * MDN and cached-MDN flag saved by the ReceiveSMSAuth branch of requestMDNAuth, so that
     * requestMDNAuthCheck passes the same values to the ticket check.
     */
    private String mReceiveSMSAuthenticationMDN;
    private boolean mReceiveSMSAuthenticationUseCachedMDN;
    /**
     * Watches activity resumes so that sendSmsAuthTicketByUser can tell when the user is back in
     * LoginActivity.
     */
    private NativeAPIRequestActivitySpy mActivitySpy;
    /**
     * Login request name from the last handleNativeRequest call; saveAuID sends it with the GA
     * setting-type event.
     */
    private String mLoginRequest;
    /**
     * Label of the last authentication method (IPDBAuth, SendSMSAuth, ReceiveSMSAuth, ManualAuth
     * or EmailAuth), sent with the same GA event.
     */
    private String mAuthenticationType;
    /**
     * Set by a successful clearID. The next initASTCore then re-runs initAsParent whatever the
     * login state, and clears the flag once that succeeds.
     */
    private boolean mLogout = false;
    /**
     * Rules not yet accepted, stored by finishRequestForPPMAgreement or
     * setPpmAllDisagreeInfoArray; doRequestAgreeToTerm answers UNKNOWN_ERROR while it is null or
     * empty.
     */
    private aSTCore.allDisagreeInfo[] mAllDisagreeInfoArray;
    /**
     * Two-state switch for password login. TWO_STEP_LOGIN sends id and password only; CAPTCHA also
     * sends mCaptchaID and the captcha answer. onNeedCaptcha moves to CAPTCHA, and every captcha
     * attempt moves straight back.
     */
    private AuIDLoginState mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
    /**
     * Captcha id and size from the email-authentication onNeedCaptcha, used to build the
     * CaptchaAnswer on the next emailAuthentication; reset to null after a success or a failure.
     */
    private NativeAPIRequestCaptchaInfo mCaptchaInfo;
    /**
     * Email-authentication context (id, use type, token type, invitation). emailAuthentication or
     * a successful manual login creates it, idAuthResult and setWowIDAttribute read it, and
     * saveAuID drops it.
     */
    private EmailAuthentication mEmailAuthentication;
    /**
     * Operation announced with startOperation. While it is LINK_ID_TO_CONTRACT, a successful login
     * answers LINK_ID_TO_CONTRACT instead of the plain result. A copy is kept in OidcParam, and
     * clearRequestOperation resets both.
     */
    private RequestOperation mRequestOperation = RequestOperation.NONE;
    /**
     * Overall timeout of the running ticket check; a non-null value means a check is in progress.
     * Once it is null, onFailure of the shared callback ignores late results.
     */
    private Timer mUserLoginBySMSFromAuthTicketTimer = null;
    /**
     * One-shot timer for the next 500 ms retry; each retry replaces it with a new Timer.
     */
    private Timer mSMSPollingTimer = null;
    /**
     * Callback shared by the first ticket check and every retry, so that all of them end in the
     * same success, failure or retry handling.
     */
    private GenericCallback<Integer> mUserLoginBySMSFromAuthTicketCallback = null;
    /**
     * Receiver registered for the SMS Retriever broadcast while a ReceiveSMSAuth attempt is
     * waiting; null at all other times.
     */
    private SmsRetrieverClientBroadcastReceiver mSmsRetrieverClientBroadcastReceiver = null;
    /**
     * Timer armed once the core accepts a receive-SMS request; it waits
     * RECEIVE_SMS_AUTHENTICATION_WAIT_BROADCAST_RECEIVER_TIMEOUT for the retriever broadcast.
     */
    private Timer mReceiveSMSAuthenticationTimer = null;

    /**
     * The store passed in is the only place where the worker keeps values for the page.
     */
    public NativeAPIRequestWorker( final Context context, NativeAPIRequestInfo nativeAPIRequestInfo ) {
        mContext = context;
        mNativeAPIRequestInfo = nativeAPIRequestInfo;
    }

    public String getInfo( final String key ) {
        return mNativeAPIRequestInfo.getInfo( key );
    }

    public String[] getParamForArray( final String key ) {
        return mNativeAPIRequestInfo.getInfoArray( key );
    }

    /**
     * Entry point for one page request. The four arguments checked below must be non-null,
     * otherwise IllegalArgumentException goes to the caller. loginParam is cast to the subclass
     * the chosen API needs; a wrong subclass throws ClassCastException, which is caught below like
     * any other runtime error. Failures inside asynchronous callbacks happen after this method has
     * returned and are not caught here.
     */
    public void handleNativeRequest( final String loginRequest, final aSTCore astCore, final Map<String, String> params, final LoginRequestParam loginParam, final NativeAPIRequestCallback callback ) {
        if( loginRequest == null || astCore == null || params == null || callback == null ) {
            throw new IllegalArgumentException();
        }
        // Kept for the GA setting-type event in saveAuID.
        mLoginRequest = loginRequest;

        // A null default is used here, unlike the three-argument getRequestParam, so that a
        // missing "api" key can be told apart from an empty value.
        final String api = getRequestParam( params, NATIVE_REQUEST_API, false, null );

        // With no API name the caller gets a null result instead of a response.
        if( api == null ) {
            abortRequest( params, callback );
            return;
        }

        try {
            // Every case passes params and callback along. Only requestMDNAuth, sendGAEvent,
            // auIDLogin, fallbackAuIDLogin, getOIDCMetaData and the three OIDC authorization cases
            // use loginParam. Those three cases share one handler and differ only in the URL type.
            switch( api ) {
                case "requestMDNAuth":
                    requestMDNAuth( astCore, params, ( RequestParamRequestMDNAuth ) loginParam, callback );
                    break;
                case "requestIDAuth":
                    requestIDAuth( astCore, params, callback );
                    break;
                case "requestIDRegist":
                    requestIDRegist( astCore, params, callback );
                    break;
                case "setIDAttribute":
                    setIDAttribute( astCore, params, callback );
                    break;
                case "checkSecurityPassword":
                    checkSecurityPassword( astCore, params, callback );
                    break;
                case "getIDAttribute":
                    getIDAttribute( astCore, params, callback );
                    break;
                case "refresh":
                    refresh( astCore, params, callback );
                    break;
                case "cancel":
                    cancel( params, callback );
                    break;
                case "openURL":
                    openURL( params, callback );
                    break;
                case "requestResolveURL":
                    requestResolveURL( params, callback );
                    break;
                case "sendGAEvent":
                    sendGAEvent( params, ( RequestParamSendGAEvent ) loginParam, callback );
                    break;
                case "setQuery":
                    setQuery( params, callback );
                    break;
                case "requestRemoteLogin":
                    requestRemoteLogin( astCore, params, callback );
                    break;
                case "requestRemoteLoginCheck":
                    requestRemoteLoginCheck( astCore, params, callback );
                    break;
                case "getSecretQuestions":
                    getSecretQuestions( params, callback );
                    break;
                case "requestMDNAuthCheck":
                    requestMDNAuthCheck( astCore, params, callback );
                    break;
                case "sendSMS":
                    sendSMS( astCore, params, callback );
                    break;
                case "checkWifiStatus":
                    checkWifiStatus( params, callback );
                    break;
                case "returnToOldLibApp":
                    returnToOldLibApp( params, callback );
                    break;
                case "requestRemoteLoginManualCheck":
                    requestRemoteLoginManualCheck( astCore, params, callback );
                    break;
                case "requestRemoteLoginCancel":
                    requestRemoteLoginCancel( astCore, params, callback );
                    break;
                case "requestPermission":
                    requestPermission( params, callback );
                    break;
                case "checkPermission":
                    checkPermission( params, callback );
                    break;
                case "sendCommand":
                    sendCommand( params, callback );
                    break;
                case "finish":
                    finish( params, callback );
                    break;
                case "auIDLogin":
                    auIDLogin( astCore, params, ( RequestParamAuIDLogin ) loginParam, callback );
                    break;
                case "getOIDCMetaData":
                    getOIDCMetaData( astCore, params, ( RequestParamGetOIDCMetaData ) loginParam, callback );
                    break;
                case "loadURLForOIDCAuthzAuReq":
                    loadURLForOIDCAuthzAuReq( astCore, params, api, ( RequestParamLoadURLForOIDCAuthzAuReq ) loginParam, OIDCAuthzAuReqUrlType.DEFAULT_URL_TYPE, callback );
                    break;
                case "loadURLForOIDCAuthzAuReqAnotherId":
                    loadURLForOIDCAuthzAuReq( astCore, params, api, ( RequestParamLoadURLForOIDCAuthzAuReq ) loginParam, OIDCAuthzAuReqUrlType.ANOTHER_ID_URL_TYPE, callback );
                    break;
                case "loadURLForOIDCAuthzAuReqRegisterId":
                    loadURLForOIDCAuthzAuReq( astCore, params, api, ( RequestParamLoadURLForOIDCAuthzAuReq ) loginParam, OIDCAuthzAuReqUrlType.REGISTER_ID_URL_TYPE, callback );
                    break;
                case "getAstBravoVelTokenOIDC":
                    getAstBravoVelTokenOIDC( astCore, params, callback );
                    break;
                case "requestAgreeToTermForShareLogin":
                    agreeToTermForShareLogin( astCore, params, callback );
                    break;
                case "requestAgreeToTerm":
                    requestAgreeToTerm( astCore, params, callback );
                    break;
                case "retAgreeToTermForShareLogin":
                    retAgreeToTermForShareLogin( astCore, params, callback );
                    break;
                case "fallbackAuIDLogin":
                    fallbackAuIDLogin( astCore, params, ( RequestParamAuIDLogin ) loginParam, callback );
                    break;
                case "clearID":
                    clearID( astCore, params, callback );
                    break;
                case "saveAuID":
                    saveAuID( astCore, params, callback );
                    break;
                case "setIDLoginState":
                    setIDLoginState( astCore, params, callback );
                    break;
                case "customerEmailSendReserve":
                    customerEmailSendReserve( astCore, params, callback );
                    break;
                case "saveConfirmCode":
                    saveConfirmCode( params, callback );
                    break;
                case "confirmCodeAndChangeAliasId":
                    confirmCodeAndChangeAliasId( astCore, params, callback );
                    break;
                case "getChangeAuInfo":
                    getChangeAuInfo( astCore, params, callback );
                    break;
                case "loadBarcode":
                    loadBarcode( astCore, params, callback );
                    break;
                case "clearBarcode":
                    clearBarcode( params, callback );
                    break;
                case "displayBarcode":
                    displayBarcode( params, callback );
                    break;
                case "isExistID":
                    isExistID( astCore, params, callback );
                    break;
                case "emailAuthentication":
                    emailAuthentication( astCore, params, callback );
                    break;
                case "idAuthResult":
                    idAuthResult( astCore, params, callback );
                    break;
                case "getWowIDAttribute":
                    getWowIDAttribute( astCore, params, callback );
                    break;
                case "setWowIDAttribute":
                    setWowIDAttribute( astCore, params, callback );
                    break;
                case "linkIDToContract":
                    linkIDToContract( astCore, params, callback );
                    break;
                case "startOperation":
                    startOperation( params, callback );
                    break;
                case "verifyCustomerIDByPassword":
                    verifyCustomerIDByPassword( astCore, params, callback );
                    break;
                case "verifyCustomerIDByPin":
                    verifyCustomerIDByPin( astCore, params, callback );
                    break;
                case "openURLWithLogin":
                    openURLWithLogin( astCore, params, callback );
                    break;
                case "getSendSmsType":
                    getSendSmsType( params, callback );
                    break;
                case "loadURLForExternal":
                    loadURLForExternal( params, callback );
                    break;
                // An unknown API name gets the same null answer as a missing one.
                default:
                    abortRequest( params, callback );
                    break;
            }
        } catch( RuntimeException e ) {
            LogUtil.printStackTrace( e );
            abortRequest( params, callback );
        }
    }

    /**
     * Releases everything a pending request may hold. Dropping mNativeAPIRequest makes later core
     * callbacks do nothing. The calls below also unregister the sent-SMS receiver, stop both
     * ticket-check timers and drop their callback, remove the SMS Retriever receiver and timer,
     * and stop the activity spy.
     */
    public void cleanUp() {
        mNativeAPIRequest = null;
        cancelSendSmsSendingCheck();
        initSendSMSAuthentication();
        cancelReceiveSMSAuthentication();
        cancelActivitySpy();
        mActivitySpy = null;
    }

    public void setGaTrackerID( final String gaTrackerID ) {
        mGaTrackerID = gaTrackerID;
    }

    /**
     * Publishes the active ID for the page. If either argument is null, the five keys are reset to
     * blank values. Otherwise cntrctKbn must be non-null, because switching on a null Integer
     * throws NullPointerException. An unknown login state makes isIDSetting throw
     * IllegalStateException, which is only logged here. By then id and mdn have already been
     * written, and the last two keys keep their old values.
     */
    public void setNativeAPIRequestInfoForActiveIdInfo( final aSTLoginInfo loginInfo, final aSTCore.auIDAttributeInfo activeIdInfo ) {
        if( ( loginInfo == null ) || ( activeIdInfo == null ) ) {
            setInfo( "id", "" );
            setInfo( "mdn", "" );
            setInfo( "isSetAuID", false );
            setInfo( "cntrctKbn", "none" );
            setInfo( "loginableaddr", "" );
            return;
        }

        try {
            setInfo( "id", activeIdInfo.auid != null ? activeIdInfo.auid : "" );
            setInfo( "mdn", activeIdInfo.mdnMain != null ? activeIdInfo.mdnMain : "" );
            setInfo( "isSetAuID", isIDSetting( loginInfo ) );
            setInfo( "cntrctKbn", toStringForCntrctKbn( activeIdInfo.cntrctKbn ) );
            setInfo( "loginableaddr", activeIdInfo.loginableaddr );
        } catch( IllegalStateException e ) {
            LogUtil.printStackTrace( e );
        }
    }

    /**
     * Keeps the array reference as given; createAgreementInfoSets reads it later.
     */
    public void setPpmAllDisagreeInfoArray( aSTCore.allDisagreeInfo[] allDisagreeInfoArray ) {
        mAllDisagreeInfoArray = allDisagreeInfoArray;
    }

    /**
     * Checks that params names this API and that a LoginRequestParam is present exactly for the
     * four APIs that need one. Every failure throws IllegalArgumentException, which
     * handleNativeRequest turns into abortRequest. The startRequest variants that take a callback
     * have already set mNativeAPIRequest before this can throw.
     */
    private void checkParams( final String api, final Map<String, String> params, final LoginRequestParam value ) {
        if( !params.containsKey( NATIVE_REQUEST_API ) ) {
            throw new IllegalArgumentException( "invalid parameter" );
        }
        // Catches a handler reached under another name; each handler passes the dispatch key it
        // was reached by, for example requestAgreeToTermForShareLogin.
        if( !params.get( NATIVE_REQUEST_API ).equals( api ) ) {
            throw new IllegalArgumentException( "invalid parameter" );
        }

        switch( api ) {
            case "auIDLogin":
            case "fallbackAuIDLogin":
            case "requestMDNAuth":
            case "sendGAEvent":
                if( value == null ) {
                    throw new IllegalArgumentException( "invalid parameter" );
                }
                break;

            // getOIDCMetaData and loadURLForOIDCAuthzAuReq pass null here even though they read
            // fields of loginParam, so they must land in this branch.
            default:
                if( value != null ) {
                    throw new IllegalArgumentException( "invalid parameter" );
                }
                break;
        }

        // Parameters are logged only after they have passed the checks above.
        printParams( params );
    }

    /**
     * Debug dump of one request. For sendGAEvent every value, and for other APIs only the "URL"
     * value, is also shown URL-decoded; for example "a%20b" prints as "a%20b (a b)". Relies on
     * "api" being present, which checkParams has just verified.
     */
    private void printParams( final Map<String, String> params ) {
        LogUtil.d( "#debug#", "----------------------------------------" );
        LogUtil.d( "#debug#", "  Native API : " + params.get( "api" ) );
        LogUtil.d( "#debug#", "  callback   : " + params.get( "callback" ) );
        LogUtil.d( "#debug#", "  parameter  : " );

        for( Map.Entry<String, String> param : params.entrySet() ) {
            if( param.getKey().equals( "api" ) || param.getKey().equals( "callback" ) ) {
                continue;
            }

            if( params.get( "api" ).equals( "sendGAEvent" ) || param.getKey().equals( "URL" ) ) {
                try {
                    String decodedValue = URLDecoder.decode( param.getValue(), "UTF-8" );
                    LogUtil.d( "#debug#", "     #-- " + param.getKey() + " : " + param.getValue() + " (" + decodedValue + ")" );
                } catch( UnsupportedEncodingException e ) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d( "#debug#", "     #-- " + param.getKey() + " : " + param.getValue() );
            }
        }

        LogUtil.d( "#debug#", "----------------------------------------" );
    }

    /**
     * Returns "" for a missing key, so callers can call equals on the result; null only comes from
     * a failed decode. With decode true the value goes through decoderUrl, so "a%2Bb+c" becomes
     * "a+b c".
     */
    private String getRequestParam( final Map<String, String> params, final String key, final boolean decode ) {
        String param = "";
        if( params.containsKey( key ) ) {
            param = params.get( key );
        }

        if( decode ) {
            return decoderUrl( param );
        }

        return param;
    }

    /**
     * Same as above, but a missing key gives defaultValue. That default is decoded too when decode
     * is true, and a null default stays null.
     */
    private String getRequestParam( final Map<String, String> params, final String key, final boolean decode, final String defaultValue ) {
        String param;
        if( !params.containsKey( key ) ) {
            param = defaultValue;
        } else {
            param = params.get( key );
        }

        if( decode ) {
            return decoderUrl( param );
        }

        return param;
    }

    /**
     * Resets the login-session fields and wipes the store, keeping seven launch-context keys.
     * Their values must be read before clearAll and written back after it, so the order of the
     * three steps matters. A kept key that was absent is written back as whatever getInfo returned
     * for it.
     */
    private void initParams() {
        mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
        mCaptchaID = null;
        mPin = null;
        mConfirmCode = null;
        mLoginPassword = null;
        mCustomerEmail = null;
        mCaptchaInfo = null;
        mEmailAuthentication = null;
        mAuthenticationType = null;
        mRequestOperation = RequestOperation.NONE;
        mRegistrationAlias = null;
        mBarcodeImageBase64 = null;
        mNetworkAuthenticationType = null;
        mActivitySpy = null;
        mSendSmsAuthTicketReceive = null;
        mReceiveSMSAuthentication = null;

        // Keys that survive refresh and clearID because they describe how this screen was launched
        // rather than the logged-in ID.
        final String[] remainParamKeyArray = new String[]{
                "action",
                "isDualSim",
                "isFromChild",
                "packageName",
                "hasSMSPermission",
                "sendSmsType",
                "isRegistrationID"
        };
        Map<String, String> remainParams = new HashMap<>();
        for( String key : remainParamKeyArray ) {
            remainParams.put( key, getInfo( key ) );
        }

        // clear all details
        mNativeAPIRequestInfo.clearAll();

        // clear error info added by setQuery()
        removeNativeAPIRequestInfoBySetQueryForError();

        // Restores the saved launch keys after the wipe.
        for( String key : remainParamKeyArray ) {
            mNativeAPIRequestInfo.setInfo( key, remainParams.get( key ) );
        }
    }

    /**
     * Removes the error keys a page can store with setQuery. updateASTCoreRequestResult calls this
     * after every successful core result, so the keys last only until the next success.
     */
    private void removeNativeAPIRequestInfoBySetQueryForError() {
        removeInfo( "code" );
        removeInfo( "message" );
        removeInfo( "referer" );
    }

    /**
     * Debug dump of the session fields; mPin is masked, so the log only shows whether it is set.
     */
    private void printMember() {
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()  Member variable" );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mLoginRequest       = " + mLoginRequest );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mAuthenticationType = " + mAuthenticationType );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mGaTrackerID        = " + mGaTrackerID );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mCaptchaID          = " + mCaptchaID );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mNativeAPIRequest   = " + mNativeAPIRequest );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mLogout             = " + mLogout );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mPin                = " + ( mPin != null ? "********" : null ) );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mRequestOperation   = " + mRequestOperation );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember()     #-- mRegistrationAlias  = " + mRegistrationAlias );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.printMember() ------------------------------------------------" );
    }

    private void showRequest( final String api ) {
        if( !api.equals( "sendGAEvent" ) ) {
            Toast.makeText( mContext, api, Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Null in, null out. Java requires UTF-8 support, so the UnsupportedEncodingException branch
     * is not expected to run. A malformed escape such as "%zz" throws IllegalArgumentException
     * instead; when that happens before the handler returns, handleNativeRequest answers with
     * abortRequest.
     */
    private String decoderUrl( final String urlString ) {
        if( urlString == null ) {
            return null;
        }

        try {
            return URLDecoder.decode( urlString, "UTF-8" );
        } catch( UnsupportedEncodingException e ) {
            LogUtil.printStackTrace( e );
            return null;
        }
    }

    /**
     * Maps the "operation" parameter of startOperation. Anything else, including the "" a missing
     * key gives, becomes NONE. A null would throw NullPointerException in the switch.
     */
    private RequestOperation toRequestOperation( String operation ) {
        switch( operation ) {
            case "linkIDToContract":
                return RequestOperation.LINK_ID_TO_CONTRACT;
            case "registrationID":
                return RequestOperation.REGISTRATION_ID;
            default:
                return RequestOperation.NONE;
        }
    }

    /**
     * Contract code 1 and 2 map to the two labels below, and any other value gives "none". The
     * argument must be non-null, since the switch unboxes it.
     */
    private String toStringForCntrctKbn( Integer cntrctKbn ) {
        switch( cntrctKbn ) {
            case 1:
                return "au";
            case 2:
                return "UQ";
            default:
                return "none";
        }
    }

    /**
     * Only records the label; saveAuID sends it later with the GA setting-type event.
     */
    private void setAuthTypeForGoogleAnalytics( final String authType ) {
        mAuthenticationType = authType;
    }

    /**
     * True only for login states 2 and 3; states 0, 1, 4 and 5 give false. Any other state throws
     * IllegalStateException, which every caller catches and turns into UNKNOWN_ERROR or a log
     * entry.
     */
    private boolean isIDSetting( final aSTLoginInfo loginInfo ) {
        boolean ret;
        switch( loginInfo.getLoginState() ) {
            case 0:
            case 1:
                ret = false;
                break;
            case 2:
            case 3:
                ret = true;
                break;
            case 4:
            case 5:
                ret = false;
                break;
            default:
                throw new IllegalStateException();
        }

        return ret;
    }

    /*
      API handler
     */
    private void startRequest( final String api, final Map<String, String> params, final LoginRequestParam value, final NativeAPIRequestCallback callback ) {
        // The pending request is recorded before the checks, so finishRequest calls made after
        // this point have a request to answer.
        mNativeAPIRequest = new NativeAPIRequest( params, callback );
        checkParams( api, params, value );
    }

    /**
     * Variant used by most core handlers: record the request, check the parameters, then
     * initialise the core. A non-zero result means the handler must report it and stop.
     */
    private aSTCoreResult startRequest( final String api, final aSTCore astCore, final Map<String, String> params, final LoginRequestParam value, final NativeAPIRequestCallback callback ) {
        startRequest( api, params, value, callback );
        return initASTCore( astCore );
    }

    /**
     * Check only; mNativeAPIRequest is left as it is, so handlers using this variant answer
     * through the finishRequest overloads that take params and callback.
     */
    private void startRequest( final String api, final Map<String, String> params, final LoginRequestParam value ) {
        checkParams( api, params, value );
    }

    /**
     * Checks the parameters and initialises the core without recording a request.
     * requestRemoteLoginManualCheck and requestRemoteLoginCancel then answer through the callback
     * directly.
     */
    private aSTCoreResult startRequest( final String api, final aSTCore astCore, final Map<String, String> params ) {
        startRequest( api, params, null );
        return initASTCore( astCore );
    }

    /**
     * Answers with a specific page result code and description together with the raw core result;
     * used for codes such as GET_CHANGE_WOW_INFO_ERROR. The core result is recorded first, even
     * when no request is waiting.
     */
    private void finishRequest( final aSTCoreResult result, final NativeAPIRequestJsResultCode code, final String description ) {
        updateASTCoreRequestResult( result );

        if( mNativeAPIRequest == null ) {
            return;
        }

        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( code, description, null ) );
        mNativeAPIRequest.doCallback( networkResponse, result );
    }

    /**
     * Answers a core result together with a map of attribute values. Here createResult already
     * returns the JSON text, so toJson is not applied.
     */
    private void finishRequest( final aSTCoreResult result, final Map<String, Object> map ) {
        updateASTCoreRequestResult( result );

        if( mNativeAPIRequest == null ) {
            return;
        }

        final String networkResponse = NativeAPIRequestResultHelper.createResult( result, map );
        mNativeAPIRequest.doCallback( networkResponse, result );
    }

    /**
     * Central reporting overload. With ignoreError true the answer is always sent. With false it
     * is sent only for a failed result, because a zero code means an asynchronous call has started
     * and its callback will answer. For example, finishRequest(OK, null, false) sends nothing,
     * while finishRequest(UNKNOWN_ERROR, null, false) sends the error. The last core result is
     * recorded either way.
     */
    private void finishRequest( final aSTCoreResult result, final String[][] arrays, final boolean ignoreError ) {
        updateASTCoreRequestResult( result );

        if( ( mNativeAPIRequest == null ) || ( !ignoreError ) && ( result.getCode() == 0 ) ) {
            return;
        }

        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result, arrays ) );
        mNativeAPIRequest.doCallback( networkResponse, result );
    }

    /**
     * Always answers, because ignoreError is true.
     */
    private void finishRequest( final aSTCoreResult result ) {
        finishRequest( result, true /* ignoreError */ );
    }

    private void finishRequest( final aSTCoreResult result, final boolean ignoreError ) {
        finishRequest( result, null, ignoreError );
    }

    /**
     * Answers through the given callback rather than mNativeAPIRequest, so it works for requests
     * that were never recorded; the core result is still saved in LoginManager.
     */
    private void finishRequest( final aSTCoreResult result, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        updateASTCoreRequestResult( result );

        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result ) );
        doCallback( networkResponse, result, params, callback );
    }

    /**
     * Sends the string as the whole response, without JSON wrapping. Used for resolved URLs and
     * for the secondary-action command from getRulesAcptStat.
     */
    private void finishRequest( final String url ) {
        if( mNativeAPIRequest == null ) {
            return;
        }

        mNativeAPIRequest.doCallback( url );
    }

    /**
     * Fixed success or failure answer through the given callback; no core result is recorded.
     */
    private void finishRequest( final InternalResult result, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result ) );
        doCallback( networkResponse, null, params, callback );
    }

    /**
     * As above, but also attaches a typed response object; only loadURLForExternal uses it.
     */
    private void finishRequest( final InternalResult result, final Map<String, String> params, final NativeAIPRequestResponse response, final NativeAPIRequestCallback callback ) {
        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result ) );
        doCallback( networkResponse, null, params, response, callback );
    }

    /**
     * Fixed answer through the pending request, mostly FAILED for missing or invalid inputs found
     * by this worker.
     */
    private void finishRequest( final InternalResult result ) {
        if( mNativeAPIRequest == null ) {
            return;
        }

        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result ) );
        mNativeAPIRequest.doCallback( networkResponse );
    }

    /**
     * Page result code without output values; the last core result is left as it was.
     */
    private void finishRequest( final NativeAPIRequestJsResultCode result, final String description ) {
        finishRequest( result, description, null );
    }

    /**
     * Page result code with optional name/value pairs, such as {{"mdn", alias}} or {{"captchaURL",
     * url}}.
     */
    private void finishRequest( final NativeAPIRequestJsResultCode result, final String description, final String[][] output ) {
        if( mNativeAPIRequest == null ) {
            return;
        }

        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result, description, output ) );
        mNativeAPIRequest.doCallback( networkResponse );
    }

    private void finishRequest( final NativeAPIRequestJsResultCode result, final String description, final String[][] output, final boolean ignoreError ) {
        if( ( mNativeAPIRequest == null ) || ( !ignoreError ) && ( result.getCode() == 0 ) ) {
            return;
        }

        final String networkResponse = NativeAPIRequestResultHelper.toJson( NativeAPIRequestResultHelper.createResult( result, description, output ) );
        mNativeAPIRequest.doCallback( networkResponse );
    }

    /**
     * Every core result passes through here: LoginManager keeps the latest one, and a success also
     * clears the error keys stored by setQuery.
     */
    private void updateASTCoreRequestResult( final aSTCoreResult result ) {
        setLastASTCoreResult( result );
        if( result.getCode() == 0 ) {
            removeNativeAPIRequestInfoBySetQueryForError();
        }
    }

    private void setLastASTCoreResult( final aSTCoreResult result ) {
        LoginManager.getInstance().setLastASTCoreResult( result );
    }

    /**
     * A null NativeAPIRequestResult tells the caller the request was not handled. It is posted to
     * the main looper like every other answer, so the callback never runs inside
     * handleNativeRequest.
     */
    private void abortRequest( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        if( callback == null ) {
            return;
        }

        Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable() {
            @Override
            public void run() {
                callback.onResult( params, null );
            }
        } );
    }

    /**
     * Posts the answer to the main looper; with a null callback nothing is sent.
     */
    private void doCallback( final String networkResponse, final aSTCoreResult result, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        if( callback == null ) {
            return;
        }

        Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable() {
            @Override
            public void run() {
                callback.onResult( params, new NativeAPIRequestResult( networkResponse, result ) );
            }
        } );
    }

    private void doCallback( final String networkResponse, final aSTCoreResult result, final Map<String, String> params, final NativeAIPRequestResponse response, final NativeAPIRequestCallback callback ) {
        if( callback == null ) {
            return;
        }

        Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable() {
            @Override
            public void run() {
                callback.onResult( params, new NativeAPIRequestResult( networkResponse, response, result ) );
            }
        } );
    }

    private void addInfo( final String key, final String value ) {
        mNativeAPIRequestInfo.addInfo( key, value );
    }

    private void setInfo( final String key, final boolean value ) {
        mNativeAPIRequestInfo.setInfo( key, value );
    }

    private void setInfo( final String key, final String value ) {
        mNativeAPIRequestInfo.setInfo( key, value );
    }

    private void setInfo( final String key, final String[] values ) {
        mNativeAPIRequestInfo.setInfo( key, values );
    }

    private void removeInfo( final String key ) {
        mNativeAPIRequestInfo.removeInfo( key );
    }

    /**
     * Reads the login state through LoginManager. After a logout, or when the state is 0 or 5, the
     * core is initialised as parent with an empty login info. mLogout is cleared only when that
     * succeeds, so a failed re-initialisation is tried again on the next request. Any other state
     * is left alone and OK is returned.
     */
    private aSTCoreResult initASTCore( final aSTCore astCore ) {
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult result = LoginManager.getInstance().getLoginState( mContext, loginInfo );
        if( result.getCode() != 0 ) {
            return result;
        }
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.initASTCore()  #-- loginInfo.getLoginState() = " + LoginManager.getStringLoginState( loginInfo.getLoginState() ) );

        if( mLogout || loginInfo.getLoginState() == 0 || loginInfo.getLoginState() == 5 ) {
            result = doInitAsParent( astCore, new aSTLoginInfo() );
            if( result.getCode() != 0 ) {
                return result;
            }
            mLogout = false;
        }

        return aSTCoreResult.OK;
    }

    /**
     * Turns an aSTCoreException from initAsParent into UNKNOWN_ERROR, so callers only have to
     * handle result codes.
     */
    private aSTCoreResult doInitAsParent( final aSTCore astCore, final aSTLoginInfo loginInfo ) {
        aSTCoreResult result;
        try {
            result = astCore.initAsParent( mContext, loginInfo, LoginManager.getInstance().isReceiveScheme() );
        } catch( aSTCoreException e ) {
            result = aSTCoreResult.UNKNOWN_ERROR;
        }
        return result;
    }

    /*
      Native lib API handler
     */
    private void requestMDNAuth( final aSTCore astCore, final Map<String, String> params, final RequestParamRequestMDNAuth values, final NativeAPIRequestCallback callback ) {
        // MDN authentication by one of three methods chosen by the "type" parameter. values must
        // be non-null; checkParams enforces this for this API.
        final aSTCoreResult initResult = startRequest( "requestMDNAuth", astCore, params, values, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        // The mdn parameter is not URL-decoded, and an empty value or DUMMY_PHONE_NUMBER becomes
        // null.
        String mdn = getRequestParam( params, "mdn", false );
        String authMdn = "";
        if( mdn == null ) {
            mdn = "";
        }
        if( mdn.equals( DUMMY_PHONE_NUMBER ) || mdn.isEmpty() ) {
            mdn = null;
        }

        final boolean checkOnly = getRequestParam( params, "checkOnly", false ).equals( "true" );
        // The MDN the store held before this request; every outcome below sends it back as "mdn".
        final String alias = mNativeAPIRequestInfo.getInfo( "mdn" );
        final boolean useCachedMDN = Boolean.valueOf( values.useCachedMdn );
        aSTCoreResult result = initResult;
        // Without the cached MDN, the core must first confirm that network authentication is
        // possible, and the number is then read from the SIM. With the cached MDN, result keeps
        // the OK init result and authMdn stays "".
        if( !useCachedMDN ) {
            result = astCore.isNetworkAuthAvailable();
            if( result.getCode() == 0 ) {
                authMdn = new MobileNetworkOperatorSimInfo().getPhoneNumber( mContext );
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.requestMDNAuth() simInfo.getPhoneNumber mdn : " + authMdn );
            } else {
                authMdn = mdn;
            }
        }
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.requestMDNAuth()  #-- aSTCore.isNetworkAuthAvailable() = " + result );

        if( result.getCode() == 0 ) {
            // An unknown or missing type falls to the default branch and answers FAILED.
            mNetworkAuthenticationType = getRequestParam( params, "type", false, "unknown" );
            switch( mNetworkAuthenticationType ) {
                case "IPDBAuth":
                    // IPDB authentication is a single network login. Its callback answers code 17
                    // as MOBILE_NETWORK_NOT_FOUND and everything else with ignoreError true,
                    // always with the alias attached.
                    result = astCore.userLoginByNetwork( authMdn, useCachedMDN, new astCoreCallback() {
                        @Override
                        public void onResult( final aSTCoreResult aSTCoreResult, final String name ) {
                            if( isMobileNetworkNotFound( aSTCoreResult ) ) {
                                finishRequest( NativeAPIRequestJsResultCode.MOBILE_NETWORK_NOT_FOUND, aSTCoreResult.getDescription(), new String[][]{
                                        new String[]{"mdn", alias}
                                } );
                            } else {
                                finishRequest( aSTCoreResult, new String[][]{
                                        new String[]{"mdn", alias}
                                }, true );
                            }
                        }
                    } );
                    setAuthTypeForGoogleAnalytics( "IPDBAuth" );
                    break;

                case "SendSMSAuth":
                    // Send-SMS authentication: fetches a ticket, then sends it either from the app
                    // itself or through the user's messaging app.
                    result = doSendSMSAuthentication( astCore, values.activity, values.sendSMSType );
                    setAuthTypeForGoogleAnalytics( "SendSMSAuth" );
                    break;

                case "ReceiveSMSAuth":
                    // Receive-SMS authentication: the MDN and flag are saved for
                    // requestMDNAuthCheck, which does the actual ticket check after the SMS
                    // arrives. This branch leaves result unchanged, so the final finishRequest
                    // sends nothing for it.
                    mReceiveSMSAuthenticationMDN = authMdn;
                    mReceiveSMSAuthenticationUseCachedMDN = useCachedMDN;
                    doReceiveSMSAuthentication( astCore, params, authMdn, useCachedMDN );
                    setAuthTypeForGoogleAnalytics( "ReceiveSMSAuth" );
                    break;

                default:
                    finishRequest( InternalResult.FAILED );
                    return;
            }
        }

        // Maps the synchronous outcome: code 17 becomes MOBILE_NETWORK_NOT_FOUND and code 5
        // becomes COULD_NOT_GET_IMSI_MDN, both with the alias. For example, if
        // isNetworkAuthAvailable returns 17, the request ends here without starting any
        // authentication.
        if( isMobileNetworkNotFound( result ) ) {
            finishRequest( NativeAPIRequestJsResultCode.MOBILE_NETWORK_NOT_FOUND, null, new String[][]{
                    new String[]{"mdn", alias}
            } );
            return;
        }

        if( result.getCode() == 5 ) {
            finishRequest( NativeAPIRequestJsResultCode.COULD_NOT_GET_IMSI_MDN, null, new String[][]{
                    new String[]{"mdn", alias}
            } );
            return;
        }

        // Anything else is answered only if it failed; a started IPDB or SMS flow answers from its
        // callback.
        finishRequest( result, false /* ignoreError */ );
    }

    /**
     * Code 17 is the only value treated as a missing mobile network.
     */
    private boolean isMobileNetworkNotFound( final aSTCoreResult result ) {
        return ( result.getCode() == 17 );
    }

    private void requestMDNAuthCheck( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Second half of receive-SMS authentication: checks the ticket that arrived by SMS.
        final aSTCoreResult initResult = startRequest( "requestMDNAuthCheck", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }
        // Needs either the cached-MDN flag or an MDN saved by the ReceiveSMSAuth branch of
        // requestMDNAuth.
        if( ( !mReceiveSMSAuthenticationUseCachedMDN ) && ( !Util.isStringValid( mReceiveSMSAuthenticationMDN ) ) ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        // The page may send the ticket itself, but a ticket extracted by the SMS Retriever
        // receiver takes precedence. The retriever state is cleared once it is read, so its ticket
        // is used only once.
        String ticket = getRequestParam( params, "receivedSMSTicket", true );
        if( ( mReceiveSMSAuthentication != null ) && mReceiveSMSAuthentication.hasSmsAuthTicket() ) {
            ticket = mReceiveSMSAuthentication.getSmsAuthTicket();
            mReceiveSMSAuthentication = null;
        }
        // tkt_type true marks this as the received-SMS check; the send-SMS checks pass false.
        final long timeout = getReceiveSmsAuthenticationTimeout();
        userLoginBySMSFromAuthTicketResult( astCore, ticket, mReceiveSMSAuthenticationMDN, mReceiveSMSAuthenticationUseCachedMDN, true /* tkt_type */, timeout );
    }

    /**
     * test_k1 and test_k3 builds use 1 s and every other build uses 30 s; a null or empty build
     * mode counts as a non-test build.
     */
    private long getReceiveSmsAuthenticationTimeout() {
        final String BUILD_MODE = LoginManager.getBuildMode( mContext );
        if( Util.isStringValid( BUILD_MODE ) && ( BUILD_MODE.equals( "test_k1" ) || BUILD_MODE.equals( "test_k3" ) ) ) {
            return RECEIVE_SMS_AUTHENTICATION_TIMEOUT_FOR_TEST;
        }
        return RECEIVE_SMS_AUTHENTICATION_TIMEOUT;
    }

    private void sendSMS( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Remote login by SMS with the PIN saved by an earlier checkSecurityPassword; without that
        // PIN the request answers FAILED.
        final aSTCoreResult initResult = startRequest( "sendSMS", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String mdn = getRequestParam( params, "mdn", true );
        if( ( mdn == null ) || ( mPin == null ) || mPin.isEmpty() ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        final aSTCoreResult result = astCore.remoteLoginBySMS( mdn, mPin, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                finishRequest( aSTCoreResult );
            }
        } );

        finishRequest( result, false /* ignoreError */ );
    }

    private void checkSecurityPassword( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Checks the security password over the network. The password stays in mPin for sendSMS
        // even when the check fails.
        final aSTCoreResult initResult = startRequest( "checkSecurityPassword", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        // A missing parameter gives "", which is kept and sent to the core; null only comes from a
        // decode failure.
        mPin = getRequestParam( params, "securityPW", true );
        if( mPin == null ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        final aSTCoreResult result = astCore.checkSecurityPasswordByNetwork( mPin, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void object ) {
                finishRequest( aSTCoreResult.OK );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void cancel( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Only checks the parameters and answers SUCCESS with the original params; no worker state
        // changes.
        startRequest( "cancel", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void refresh( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Reloads the active ID. initParams first wipes the session fields and the store, then a
        // fresh (not cached) attribute fetch publishes the ID again. If no ID is set, the answer
        // is SUCCESS at once.
        final aSTCoreResult initResult = startRequest( "refresh", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        initParams();

        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult loginState = astCore.getLoginState( LoginManager.getInstance().getParentCandidates( mContext ), loginInfo );
        if( loginState.getCode() != 0 ) {
            finishRequest( loginState );
            return;
        }

        try {
            if( !isIDSetting( loginInfo ) ) {
                finishRequest( InternalResult.SUCCESS );
                return;
            }
        } catch( IllegalStateException e ) {
            finishRequest( aSTCoreResult.UNKNOWN_ERROR );
            return;
        }

        // Non-fatal refresh errors are answered as UNKNOWN_ERROR, while errors that
        // isAstCoreFatalError accepts are passed through unchanged. The same mapping recurs in the
        // other updateNativeAPIRequestInfo callbacks.
        final aSTCoreResult result = updateNativeAPIRequestInfo( astCore, false /* useCachedToken */, new aSTCoreRequestCallback() {
            @Override
            public void onComplete( final aSTCoreResult result ) {
                printMember();
                if( ( result.getCode() != 0 ) && !NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                } else {
                    finishRequest( result );
                }
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void getIDAttribute( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Fetches the active ID's attributes, using the cached token only when no ID is set
        // (isIDSetting false).
        final aSTCoreResult initResult = startRequest( "getIDAttribute", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult loginState = astCore.getLoginState( LoginManager.getInstance().getParentCandidates( mContext ), loginInfo );
        if( loginState.getCode() != 0 ) {
            finishRequest( loginState );
            return;
        }

        boolean isIDSetting;
        try {
            isIDSetting = isIDSetting( loginInfo );
        } catch( IllegalStateException e ) {
            finishRequest( aSTCoreResult.UNKNOWN_ERROR );
            return;
        }

        final aSTCore.auIDAttributeInfo activeIdInfo = new aSTCore.auIDAttributeInfo();
        final aSTCoreResult result = astCore.getIDAttribute( activeIdInfo, !isIDSetting /* useCachedToken */, new IDAttributeCallback() {
            @Override
            public void onSuccess( final String status ) {
                // The attributes are written one by one. setNativeAPIRequestInfoForActiveIdInfo
                // then writes id, mdn, cntrctKbn and loginableaddr again and adds isSetAuID from
                // the login state.
                setInfo( "id", activeIdInfo.auid );
                setInfo( "mdn", activeIdInfo.mdnMain );
                setInfo( "birthday", activeIdInfo.birthdate );
                setInfo( "nickname", activeIdInfo.nickname );
                setInfo( "mdnMain", activeIdInfo.mdnMain );
                setInfo( "mdnNormal", activeIdInfo.mdnNormal );
                setInfo( "ezmailaddr", activeIdInfo.ezmailaddr );
                setInfo( "emailaddr", activeIdInfo.emailaddr );
                setInfo( "cntrctKbn", toStringForCntrctKbn( activeIdInfo.cntrctKbn ) );
                setInfo( "loginableaddr", activeIdInfo.loginableaddr );
                try {
                    setNativeAPIRequestInfoForActiveIdInfo( loginInfo, activeIdInfo );
                } catch( IllegalStateException e ) {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                    return;
                }

                // In this answer the ID appears under the key "auIDAlias".
                Map<String, Object> output = new HashMap<>();
                output.put( "auIDAlias", activeIdInfo.auid );
                output.put( "birthday", activeIdInfo.birthdate );
                output.put( "nickname", activeIdInfo.nickname );
                output.put( "mdnMain", activeIdInfo.mdnMain );
                output.put( "mdnNormal", activeIdInfo.mdnNormal );
                output.put( "emailaddr", activeIdInfo.emailaddr );
                output.put( "ezmailaddr", activeIdInfo.ezmailaddr );
                finishRequest( aSTCoreResult.OK, output );
            }

            @Override
            public void onEmailList( final String[] emailList ) {
                // The email-list outcome answers with the attributes gathered so far and a fixed
                // result built from code 27 and detail 3061.
                Map<String, Object> output = new HashMap<>();
                output.put( "auIDAlias", activeIdInfo.auid );
                output.put( "birthday", activeIdInfo.birthdate );
                output.put( "nickname", activeIdInfo.nickname );
                output.put( "mdnMain", activeIdInfo.mdnMain );
                output.put( "mdnNormal", activeIdInfo.mdnNormal );
                output.put( "emailaddr", activeIdInfo.emailaddr );
                output.put( "ezmailaddr", activeIdInfo.ezmailaddr );
                aSTCoreResult result = new aSTCoreResult( 27, 3061, "" );
                finishRequest( result, output );
            }

            @Override
            public void onFailure( final aSTCoreResult result ) {
                // A failure still sends whatever attributes were filled in before it.
                Map<String, Object> output = new HashMap<>();
                output.put( "auIDAlias", activeIdInfo.auid );
                output.put( "birthday", activeIdInfo.birthdate );
                output.put( "nickname", activeIdInfo.nickname );
                output.put( "mdnMain", activeIdInfo.mdnMain );
                output.put( "mdnNormal", activeIdInfo.mdnNormal );
                output.put( "emailaddr", activeIdInfo.emailaddr );
                output.put( "ezmailaddr", activeIdInfo.ezmailaddr );
                finishRequest( result, output );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void checkWifiStatus( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Only checks the parameters and answers SUCCESS with the original params.
        startRequest( "checkWifiStatus", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void returnToOldLibApp( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "returnToOldLibApp", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void requestRemoteLogin( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Starts remote login. The core returns a URL, which is stored together with the requested
        // mdn for the page to read.
        final aSTCoreResult initResult = startRequest( "requestRemoteLogin", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String userAgentString = getRequestParam( params, "userAgent", true );
        final String mdn = getRequestParam( params, "mdn", true );
        if( mdn == null ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        final aSTCoreResult result = astCore.remoteLoginStart( userAgentString, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String URL ) {
                // A missing URL answers FAILED, whatever the result code was.
                if( URL == null ) {
                    finishRequest( InternalResult.FAILED );
                    return;
                }

                // Stored before answering, so the page can read them as soon as it receives the
                // result.
                setInfo( "URL", URL );
                setInfo( "mdn", mdn );
                finishRequest( aSTCoreResult );
            }
        } );

        finishRequest( result, false /* ignoreError */ );
    }

    private void requestRemoteLoginCheck( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Checks whether remote login has completed. On success the stored ID is refreshed from
        // the cached token and the refresh callback gives the answer. If the refresh cannot even
        // start, the original check result is answered instead.
        final aSTCoreResult initResult = startRequest( "requestRemoteLoginCheck", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final aSTCoreResult result = astCore.remoteLoginCheck( new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                if( aSTCoreResult.getCode() == 0 ) {
                    final aSTCoreResult resultSub = updateNativeAPIRequestInfo( astCore, true /* useCachedToken */, new aSTCoreRequestCallback() {
                        @Override
                        public void onComplete( final aSTCoreResult result ) {
                            if( ( result.getCode() != 0 ) && !NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                                finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                            } else {
                                finishRequest( result );
                            }
                        }
                    } );
                    if( resultSub.getCode() == 0 ) {
                        return;
                    }
                }

                finishRequest( aSTCoreResult );
            }
        } );

        finishRequest( result, false /* ignoreError */ );
    }

    private void getSecretQuestions( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "getSecretQuestions", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void requestRemoteLoginManualCheck( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Both this handler and requestRemoteLoginCancel make a synchronous core call, and the
        // result goes straight back through the callback.
        final aSTCoreResult initResult = startRequest( "requestRemoteLoginManualCheck", astCore, params );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        finishRequest( astCore.remoteLoginManualCheck(), params, callback );
    }

    private void requestRemoteLoginCancel( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        final aSTCoreResult initResult = startRequest( "requestRemoteLoginCancel", astCore, params );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        finishRequest( astCore.remoteLoginCancel(), params, callback );
    }

    private void requestPermission( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "requestPermission", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void checkPermission( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "checkPermission", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void sendCommand( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "sendCommand", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void finish( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "finish", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void applicationContinue( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "applicationContinue", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void auIDLogin( final aSTCore astCore, final Map<String, String> params, final RequestParamAuIDLogin values, final NativeAPIRequestCallback callback ) {
        // Password login. The decoded password is saved in mLoginPassword before the login runs,
        // for fallbackAuIDLogin and loadURLForExternal.
        final aSTCoreResult initResult = startRequest( "auIDLogin", astCore, params, values, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        mLoginPassword = getRequestParam( params, "pw", true );
        final String id = getRequestParam( params, "id", true );
        final String captchaPW = getRequestParam( params, "captchaPW", true );

        doManualLogin( astCore, id, mLoginPassword, captchaPW, values.webViewFoClient, values.webViewFoASTCore );
    }

    private void fallbackAuIDLogin( final aSTCore astCore, final Map<String, String> params, final RequestParamAuIDLogin values, final NativeAPIRequestCallback callback ) {
        // Repeats the login with the password saved by the last auIDLogin and no captcha answer,
        // after clearing any pending operation. If no password was saved, doManualLogin answers
        // FAILED.
        final aSTCoreResult initResult = startRequest( "fallbackAuIDLogin", astCore, params, values, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String id = getRequestParam( params, "id", true );
        clearRequestOperation();

        doManualLogin( astCore, id, mLoginPassword, "", values.webViewFoClient, values.webViewFoASTCore );
    }

    /**
     * Hands both WebViews and the client URL to the core. onOpenURL opens a link in an external
     * app. onResult, on success, refreshes the ID from the cached token and answers
     * LINK_ID_TO_CONTRACT when that operation is pending. The operation is cleared after every
     * completed refresh.
     */
    @SuppressLint( "SetJavaScriptEnabled" )
    private aSTCoreResult doSetWebView( final aSTCore astCore, final WebView webViewForClient, final WebView webViewForASTCore, final URL clientURL ) {
        aSTCoreResult result = astCore.setWebView( webViewForClient, webViewForASTCore, clientURL, new astWebViewCallback() {
            @Override
            public void onOpenURL( final String URL ) {
                if( ( URL == null ) || ( URL.isEmpty() ) ) {
                    finishRequest( InternalResult.FAILED );
                    return;
                }

                Uri uri = Uri.parse( URL );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                try {
                    mContext.startActivity( intent );
                } catch( RuntimeException e ) {
                    finishRequest( InternalResult.FAILED );
                }
            }

            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                aSTCoreResult resultSub = aSTCoreResult;
                if( aSTCoreResult.getCode() == 0 ) {
                    resultSub = updateNativeAPIRequestInfo( astCore, true /* useCachedToken */, new aSTCoreRequestCallback() {
                        @Override
                        public void onComplete( final aSTCoreResult result ) {
                            if( ( result.getCode() != 0 ) && !NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                                finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                            } else if( ( result.getCode() == 0 ) && mRequestOperation.equals( RequestOperation.LINK_ID_TO_CONTRACT ) ) {
                                finishRequest( NativeAPIRequestJsResultCode.LINK_ID_TO_CONTRACT, "" );
                            } else {
                                finishRequest( result );
                            }
                            clearRequestOperation();
                        }
                    } );

                    // A refresh that has started answers from its own callback; a refresh that
                    // failed to start falls through and its result is answered.
                    if( resultSub.getCode() == 0 ) {
                        return;
                    }
                }

                finishRequest( resultSub );
            }
        } );
        return result;
    }

    /**
     * Shared by auIDLogin and fallbackAuIDLogin. All three inputs must be non-null, though "" is
     * accepted. Which core call is made depends on mAuIDLoginState.
     */
    private void doManualLogin( final aSTCore astCore, final String id, final String password, final String captchaPassword, final WebView webViewForClient, final WebView webViewForASTCore ) {
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.doManualLogin()  @-- id              = " + id );
        // The password is masked in the log, so only whether it is null shows.
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.doManualLogin()  @-- password        = " + ( password != null ? "********" : null ) );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.doManualLogin()  @-- captchaPassword = " + captchaPassword );

        if( ( id == null ) || ( password == null ) || ( captchaPassword == null ) ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        aSTCoreResult result;
        auID2stepLoginCallback astCoreResultAuIDLogin = new auID2stepLoginCallback() {
            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.doManualLogin() auIDLogin.onFailure()  @-- result = " + aSTCoreResult );
                // A fatal failure also clears the pending operation, so a later successful login
                // answers normally rather than with LINK_ID_TO_CONTRACT.
                if( NativeAPIRequestResultHelper.isAstCoreFatalError( aSTCoreResult ) ) {
                    clearRequestOperation();
                }
                finishRequest( aSTCoreResult );
            }

            @Override
            public void onNeedCaptcha( final String captchaID, final String captchaUrl, final String s1, final String s2 ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.doManualLogin() auIDLogin.onNeedCaptcha()  @-- captchaUrl = " + captchaUrl );
                if( ( captchaID == null ) || ( captchaUrl == null ) ) {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                    return;
                }
                // Saved for the next attempt, which then sends the captcha answer with it.
                mCaptchaID = captchaID;

                setInfo( "captchaURL", captchaUrl );

                final String[][] captchaArray = new String[][]{
                        new String[]{"captchaURL", captchaUrl}
                };
                // The page gets AU_ID_AUTHENTICATION_LOCKED with the captcha image URL, and the
                // state switches to CAPTCHA.
                finishRequest( NativeAPIRequestJsResultCode.AU_ID_AUTHENTICATION_LOCKED, null, captchaArray );
                mAuIDLoginState = AuIDLoginState.CAPTCHA;
            }

            @Override
            public void onSuccess( final URL url ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.doManualLogin() auIDLogin.onSuccess()  @-- url = " + url );
                // A URL means the core still needs the WebView step; with no URL the login is
                // already complete.
                if( url != null ) {
                    setWebView( astCore, webViewForClient, webViewForASTCore, url );
                } else {
                    finishRequest( NativeAPIRequestJsResultCode.SUCCESS, null );
                }

                // Prepares the email context as an update of an existing ID with the regular token
                // type, for a later setWowIDAttribute. mExistID becomes true because the use type
                // is UPDATE.
                mEmailAuthentication = new EmailAuthentication( id, EmailAuthenticationUseType.UPDATE, EmailAuthenticationTokenType.AU_ID );
            }
        };

        // Example: the first attempt sends id and password only. If onNeedCaptcha fires, the next
        // call takes the else branch with mCaptchaID and the captcha answer and resets the state
        // at once, so another captcha request sets CAPTCHA again.
        if( mAuIDLoginState.equals( AuIDLoginState.TWO_STEP_LOGIN ) ) {
            result = astCore.auIDLogin( id, password, 0, 0, astCoreResultAuIDLogin );
        } else {
            // CAPTCHA state without a saved id, for example after initParams, answers FAILED and
            // returns to the first step.
            if( mCaptchaID == null ) {
                finishRequest( InternalResult.FAILED );
                mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
                return;
            }

            result = astCore.auIDLogin( id, password, mCaptchaID, captchaPassword, 0, 0, astCoreResultAuIDLogin );
            mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
        }

        setAuthTypeForGoogleAnalytics( "ManualAuth" );
        finishRequest( result, false /* ignoreError */ );
    }

    /**
     * Fetches the OIDC provider metadata from OidcParam's metadata URL and stores its
     * authorization_endpoint in OidcParam. A missing response, a missing or empty endpoint,
     * invalid JSON and cancellation all answer UNKNOWN; getString throws JSONException when the
     * key is absent.
     */
    private void doGetOIDCMetaData() {
        new NativeAPIRequestHttpConnection( new NativeAPIRequestHttpConnection.AsyncCallback() {
            @Override
            public void onPostExecute( String response ) {
                try {
                    if( Util.isStringValid( response ) ) {
                        JSONObject jsonObject = new JSONObject( response );
                        String endpoint = jsonObject.getString( "authorization_endpoint" );
                        if( Util.isStringValid( endpoint ) ) {
                            OidcParam.getInstance().setAuthorizationEndpoint( endpoint );
                            finishRequest( NativeAPIRequestJsResultCode.SUCCESS, null );
                        } else {
                            finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
                        }
                        LogUtil.d( "#debug#", " HttpConnection endpoint:" + endpoint );
                    } else {
                        finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
                    }
                } catch( JSONException e ) {
                    LogUtil.printStackTrace( e );
                    finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
                }
            }

            @Override
            public void onCancelled() {
                LogUtil.d( "#debug#", " HttpConnection Cancelled" );
                finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
            }
        } ).execute( OidcParam.getOidcOpMetadataAuReqUrl( mContext ) );
    }

    private void getOIDCMetaData( final aSTCore astCore, final Map<String, String> params, final RequestParamGetOIDCMetaData values, final NativeAPIRequestCallback callback ) {
        // Before fetching the metadata, OidcCustomTabsHelper checks that the browser can show
        // Custom Tabs. A disabled browser and one that is too old map to two different client
        // errors, always answered.
        final aSTCoreResult initResult = startRequest( "getOIDCMetaData", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true  /* ignoreError */ );
            return;
        }

        aSTCoreResult result = null;
        OidcCustomTabsHelper oidcHelper = OidcCustomTabsHelper.getInstance();
        if( !oidcHelper.isChromeEnabled( mContext ) ) {
            result = aSTCoreResult2.CLIENT_ERROR_CUSTOM_TABS_INVALID;
        } else if( !oidcHelper.canChromeUseForCustomTabs( values.mActivity ) ) {
            result = aSTCoreResult2.CLIENT_ERROR_CUSTOM_TABS_OLD_VERSION;
        }

        if( result != null ) {
            finishRequest( result, true /* ignoreError */ );
            return;
        }

        doGetOIDCMetaData();
    }

    private void customerEmailSendReserve( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Reserves an email confirmation for the given address. The address is kept in
        // mCustomerEmail and in the store until confirmCodeAndChangeAliasId uses it.
        final aSTCoreResult initResult = startRequest( "customerEmailSendReserve", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true );
            return;
        }

        mCustomerEmail = getRequestParam( params, "customerEmail", true );
        if( mCustomerEmail == null ) {
            finishRequest( InternalResult.FAILED );
            return;
        }
        setInfo( "customerEmail", mCustomerEmail );
        final aSTCoreResult result = astCore.customerEmailSendReserve( mCustomerEmail, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                finishRequest( aSTCoreResult, true );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void confirmCodeAndChangeAliasId( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Confirms the code saved by saveConfirmCode and changes the alias ID to the reserved
        // address. On success the stored ID is refreshed, and "id" is then set to mCustomerEmail;
        // a pending link-to-contract operation changes the answer to LINK_ID_TO_CONTRACT.
        final aSTCoreResult initResult = startRequest( "confirmCodeAndChangeAliasId", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true /* ignoreError */ );
            return;
        }

        if( ( mConfirmCode == null ) || ( mConfirmCode.equals( "" ) ) ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        final aSTCoreResult result = astCore.customerEmailDeliveryConfirmAndChangeAliasId( mConfirmCode, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                aSTCoreResult resultSub = aSTCoreResult;
                if( aSTCoreResult.getCode() == 0 ) {
                    resultSub = updateNativeAPIRequestInfo( astCore, true /* useCachedToken */, new aSTCoreRequestCallback() {
                        @Override
                        public void onComplete( final aSTCoreResult result ) {
                            if( ( result.getCode() != 0 ) && !NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                                finishRequest( aSTCoreResult.UNKNOWN_ERROR, true );
                            } else if( result.getCode() == 0 ) {
                                setInfo( "id", mCustomerEmail );
                                if( mRequestOperation.equals( RequestOperation.LINK_ID_TO_CONTRACT ) ) {
                                    finishRequest( NativeAPIRequestJsResultCode.LINK_ID_TO_CONTRACT, "" );
                                } else {
                                    finishRequest( result, true );
                                }
                            } else {
                                finishRequest( result, true );
                            }
                            clearRequestOperation();
                        }
                    } );

                    if( resultSub.getCode() == 0 ) {
                        return;
                    }
                }

                finishRequest( resultSub, true );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void getChangeAuInfo( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Builds the change-info URL: the user-info page for the current build mode goes to
        // doGetChangeIDInfo, which wraps it in an easy-login token URL.
        final aSTCoreResult initResult = startRequest( "getChangeAuInfo", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true  /* ignoreError */ );
            return;
        }

        // Only release, test_k1 and test_k3 have a target page; any other build mode gets null
        // from get.
        Map<String, String> buildIdMap = new HashMap<String, String>() {{
            put( "release", "https://account.example/id/userinfo/index.html?state=login" );
            put( "test_k1", "https://test.account.example/id/userinfo/index.html?state=login" );
            put( "test_k3", "https://test.account.example/id/userinfo/index.html?state=login" );
        }};
        aSTCoreResult result = doGetChangeIDInfo( astCore, buildIdMap );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.changeAuInfo()  doGetChangeIDInfo() = " + result );
        finishRequest( result, false  /* ignoreError */ );
    }

    /**
     * On success the URL is token + "&ccalg=true&done=" + the URL-encoded target, so a target
     * ending "?a=b&c" ends in "%3Fa%3Db%26c". It is answered as changeWowInfoURL. Server error
     * 3061 goes to handleRecommendedEmailAddr; any other failure answers
     * GET_CHANGE_WOW_INFO_ERROR.
     */
    private aSTCoreResult doGetChangeIDInfo( final aSTCore astCore, final Map<String, String> buildIds ) {
        aSTCoreResult result = getEasyLoginURL( astCore, new authTokenCallback() {
            @Override
            public void onSuccess( final aSTCoreResult aSTCoreResult, String token, final String sandboxURL, final boolean reauth ) {
                if( aSTCoreResult.getCode() == 0 ) {
                    final String BUILD_MODE = LoginManager.getBuildMode( mContext );
                    if( BUILD_MODE == null ) {
                        finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                        return;
                    }

                    try {
                        String changeWowInfoURL = token + "&ccalg=true&done=" + URLEncoder.encode( buildIds.get( BUILD_MODE ), "UTF-8" );
                        final String[][] changeWowInfoURLOutputArray = new String[][]{
                                new String[]{"changeWowInfoURL", changeWowInfoURL}
                        };

                        finishRequest( aSTCoreResult, changeWowInfoURLOutputArray, true  /* ignoreError */ );
                    } catch( UnsupportedEncodingException e ) {
                        LogUtil.printStackTrace( e );
                        finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                    }
                } else {
                    finishRequest( aSTCoreResult, true /* ignoreError */ );
                }
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                if( isServerResponseError( aSTCoreResult, 3061 ) ) {
                    handleRecommendedEmailAddr( astCore, aSTCoreResult, NativeAPIRequestJsResultCode.GET_CHANGE_WOW_INFO_ERROR );
                } else {
                    finishRequest( aSTCoreResult, NativeAPIRequestJsResultCode.GET_CHANGE_WOW_INFO_ERROR, "" );
                }

            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult, final URL targetUrl ) {
                if( isServerResponseError( aSTCoreResult, 3061 ) ) {
                    handleRecommendedEmailAddr( astCore, aSTCoreResult, NativeAPIRequestJsResultCode.GET_CHANGE_WOW_INFO_ERROR );
                } else {
                    finishRequest( aSTCoreResult, NativeAPIRequestJsResultCode.GET_CHANGE_WOW_INFO_ERROR, "" );
                }
            }
        } );
        return result;
    }

    /**
     * Requests a "bravovel_url" auth token for the service id of the current build mode. With a
     * null build mode it returns UNKNOWN_ERROR at once and the callback never runs.
     */
    private aSTCoreResult getEasyLoginURL( final aSTCore astCore, final authTokenCallback callback ) {
        Map<String, String> buildIdMap = new HashMap<String, String>() {{
            put( "release", "YOUR_RELEASE_SERVICE_ID" );
            put( "test_k1", "YOUR_TEST_K1_SERVICE_ID" );
            put( "test_k3", "YOUR_TEST_K3_SERVICE_ID" );
        }};

        final String BUILD_MODE = LoginManager.getBuildMode( mContext );
        if( BUILD_MODE == null ) {
            return aSTCoreResult.UNKNOWN_ERROR;
        }

        return astCore.getAuthToken( true, "bravovel_url", buildIdMap.get( BUILD_MODE ), callback );
    }

    private void linkIDToContract( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Links the ID to the contract; the pending operation is cleared on both success and
        // failure.
        final aSTCoreResult initResult = startRequest( "linkIDToContract", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true /* ignoreError */ );
            return;
        }

        final aSTCoreResult result = astCore.linkIDToContract( true, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void none ) {
                clearRequestOperation();
                finishRequest( aSTCoreResult.OK );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                clearRequestOperation();
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void startOperation( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Records the operation that later login answers depend on. It is stored in OidcParam as
        // well, because doGetAstBravoVelTokenOIDC reads it from there. Unknown names reset it to
        // NONE.
        startRequest( "startOperation", params, null );
        mRequestOperation = toRequestOperation( getRequestParam( params, "operation", false ) );
        OidcParam.getInstance().setRequestOperation( mRequestOperation );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void verifyCustomerIDByPassword( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Checks id and password like a login but answers OK without the WebView step or any
        // update of the stored ID. It shares mAuIDLoginState and mCaptchaID with doManualLogin, so
        // a captcha raised here is answered by the next password request of either kind.
        aSTCoreResult initResult = startRequest( "verifyCustomerIDByPassword", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        aSTCoreResult result;
        auID2stepLoginCallback astCoreResultAuIDLogin = new auID2stepLoginCallback() {
            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.verifyCustomerIDByPassword() auIDLogin.onFailure()  @-- result = " + aSTCoreResult );
                finishRequest( aSTCoreResult );
            }

            @Override
            public void onNeedCaptcha( final String captchaID, final String captchaUrl, final String s1, final String s2 ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.verifyCustomerIDByPassword() auIDLogin.onNeedCaptcha()  @-- captchaUrl = " + captchaUrl );
                if( ( captchaID == null ) || ( captchaUrl == null ) ) {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                    return;
                }
                mCaptchaID = captchaID;

                setInfo( "captchaURL", captchaUrl );

                final String[][] captchaArray = new String[][]{
                        new String[]{"captchaURL", captchaUrl}
                };
                finishRequest( NativeAPIRequestJsResultCode.AU_ID_AUTHENTICATION_LOCKED, null, captchaArray );
                mAuIDLoginState = AuIDLoginState.CAPTCHA;
            }

            @Override
            public void onSuccess( final URL url ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.verifyCustomerIDByPassword() auIDLogin.onSuccess()" );
                finishRequest( aSTCoreResult.OK );
            }
        };

        String id = getRequestParam( params, "id", true );
        String password = getRequestParam( params, "pw", true );
        String captchaPW = getRequestParam( params, "captchaPW", true );

        if( mAuIDLoginState.equals( AuIDLoginState.TWO_STEP_LOGIN ) ) {
            result = astCore.auIDLogin( id, password, 0, 0, astCoreResultAuIDLogin );
        } else {
            if( mCaptchaID == null ) {
                finishRequest( InternalResult.FAILED );
                mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
                return;
            }

            result = astCore.auIDLogin( id, password, mCaptchaID, captchaPW, 0, 0, astCoreResultAuIDLogin );
            mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
        }

        finishRequest( result, false /* ignoreError */ );
    }

    private void verifyCustomerIDByPin( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Checks the raw (not decoded) securityPW with the core's local checkSecurityPassword.
        // Unlike the checkSecurityPassword handler, it does not use the network variant and does
        // not keep the password.
        aSTCoreResult initResult = startRequest( "verifyCustomerIDByPin", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        String securityPW = getRequestParam( params, "securityPW", false );
        final aSTCoreResult result = astCore.checkSecurityPassword( securityPW, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void agreeToTermForShareLogin( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Checked under the dispatch key requestAgreeToTermForShareLogin; the work is the same as
        // requestAgreeToTerm.
        final aSTCoreResult initResult = startRequest( "requestAgreeToTermForShareLogin", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true  /* ignoreError */ );
            return;
        }

        doRequestAgreeToTerm( astCore );
    }

    private void retAgreeToTermForShareLogin( final aSTCore astcore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Only initialises the core and answers that result, success included.
        final aSTCoreResult result = startRequest( "retAgreeToTermForShareLogin", astcore, params, null, callback );
        finishRequest( result );
    }

    private void requestAgreeToTerm( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        final aSTCoreResult initResult = startRequest( "requestAgreeToTerm", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        doRequestAgreeToTerm( astCore );
    }

    /**
     * Submits acceptance of the rules in mAllDisagreeInfoArray, using the cached token only when
     * no ID is set. After acceptance the ID is refreshed and the page gets OK with "auIDAlias" set
     * to the stored mdn. A failure that LoginManager says needs a secondary action is answered
     * with its command string instead of a JSON result.
     */
    private void doRequestAgreeToTerm( final aSTCore astCore ) {
        if( ( mAllDisagreeInfoArray == null ) || ( mAllDisagreeInfoArray.length == 0 ) ) {
            finishRequest( aSTCoreResult.UNKNOWN_ERROR );
            return;
        }

        aSTLoginInfo loginInfo = new aSTLoginInfo();

        LoginManager loginManager = LoginManager.getInstance();
        aSTCoreResult result = astCore.getLoginState( loginManager.getParentCandidates( mContext ), loginInfo );
        if( result.getCode() != 0 ) {
            finishRequest( result );
            return;
        }

        boolean isIDSetting;
        try {
            isIDSetting = isIDSetting( loginInfo );
        } catch( IllegalStateException e ) {
            finishRequest( aSTCoreResult.UNKNOWN_ERROR );
            return;
        }

        boolean useCachedToken = !isIDSetting;
        result = astCore.getRulesAcptStat( createAgreementInfoSets(), useCachedToken, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void object ) {
                LogUtil.d( "#debug#", "getRulesAcptStat() onSuccess" );
                final aSTCoreResult aSTCoreResultUpdateID = updateNativeAPIRequestInfo( astCore, useCachedToken, new aSTCoreRequestCallback() {
                    @Override
                    public void onComplete( final aSTCoreResult result ) {
                        if( result.getCode() == 0 ) {
                            finishRequest( result, new String[][]{
                                    new String[]{"auIDAlias", mNativeAPIRequestInfo.getInfo( "mdn" )}
                            }, true );
                        } else if( NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                            finishRequest( result );
                        } else {
                            finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                        }
                    }
                } );

                // Answers a refresh that could not start; a started refresh answers from its
                // callback.
                if( aSTCoreResultUpdateID.getCode() != 0 ) {
                    finishRequest( aSTCoreResultUpdateID );
                }
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                LogUtil.d( "#debug#", "getRulesAcptStat() onFailure" + " reason:" + aSTCoreResult.getDescription() );
                if( LoginManager.needsGetRulesAcptStatSecondaryAction( aSTCoreResult ) ) {
                    final String commandInfo = LoginManager.getRulesAcptStatSecondaryAction( aSTCoreResult );
                    finishRequest( commandInfo );
                } else {
                    finishRequest( aSTCoreResult );
                }
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void requestIDAuth( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Authenticates the current ID and picks the next step from the result. Code 0 loads the
        // attributes or enters the rule-agreement path. Code 14 with setIDIfPasswordIsSet
        // refreshes the ID. Server error 3316 fetches the user MDN for registration. Anything else
        // is answered as it is.
        final aSTCoreResult initResult = startRequest( "requestIDAuth", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        // Only the exact string "true" turns this on.
        final boolean setIDIfPasswordIsSet = getRequestParam( params, "setIDIfPasswordIsSet", false ).equals( "true" );
        aSTCoreResult result = astCore.auIDAuth( new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() auIDAuth.onResult()  @-- result = " + LoginManager.getResult( aSTCoreResult ) );

                aSTCoreResult resultSub;
                // The answer keeps code 14 as its result but adds the alias, and is sent with
                // ignoreError true.
                if( ( aSTCoreResult.getCode() == 14 ) && setIDIfPasswordIsSet ) {
                    resultSub = updateNativeAPIRequestInfo( astCore, true /* useCachedToken */, new aSTCoreRequestCallback() {
                        @Override
                        public void onComplete( final aSTCoreResult result ) {
                            if( ( result.getCode() == 0 ) ) {
                                setInfo( "settingType", "changePassword" );
                                finishRequest( aSTCoreResult, new String[][]{
                                        new String[]{"auIDAlias", mNativeAPIRequestInfo.getInfo( "mdn" )}
                                }, true );
                            } else if( NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                                finishRequest( result );
                            } else {
                                finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                            }
                        }
                    } );
                } else {
                    if( aSTCoreResult.getCode() == 0 ) {
                        setInfo( "settingType", "changePassword" );

                        final aSTCore.auIDAttributeInfo activeIdInfo = new aSTCore.auIDAttributeInfo();
                        // Uses the core held by LoginManager rather than the astCore argument.
                        resultSub = LoginManager.getInstance().getASTCore().getIDAttribute( activeIdInfo, true /* useCachedToken */, new IDAttributeCallback() {
                            @Override
                            public void onSuccess( final String status ) {
                                // Unaccepted rules lead to finishRequestForPPMAgreement, which
                                // keeps them for requestAgreeToTerm and answers NOT_PPM_AGREEMENT.
                                if( activeIdInfo.allDisagreeInfolist != null && activeIdInfo.allDisagreeInfolist.length > 0 ) {
                                    finishRequestForPPMAgreement( activeIdInfo );
                                } else {
                                    setInfo( "id", activeIdInfo.auid );
                                    setInfo( "mdn", activeIdInfo.mdnMain );
                                    setInfo( "cntrctKbn", toStringForCntrctKbn( activeIdInfo.cntrctKbn ) );
                                    setInfo( "loginableaddr", activeIdInfo.loginableaddr );
                                    setInfo( "birthday", activeIdInfo.birthdate );
                                    setInfo( "nickname", activeIdInfo.nickname );
                                    setInfo( "mdnMain", activeIdInfo.mdnMain );
                                    setInfo( "mdnNormal", activeIdInfo.mdnNormal );
                                    setInfo( "ezmailaddr", activeIdInfo.ezmailaddr );
                                    setInfo( "emailaddr", activeIdInfo.emailaddr );

                                    finishRequest( aSTCoreResult.OK, new String[][]{
                                            new String[]{"auIDAlias", mNativeAPIRequestInfo.getInfo( "mdn" )},
                                    }, true );
                                }
                            }

                            @Override
                            public void onEmailList( final String[] emailList ) {
                                LogUtil.d( "#debug#", "NativeAPIRequestWorker.requestIDAuth() getIDAttribute().onEmailList()" );
                                aSTCoreResult result = new aSTCoreResult( 27, 3061, "" );
                                finishRequest( result );
                            }

                            @Override
                            public void onFailure( final aSTCoreResult result ) {
                                if( NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                                    finishRequest( result );
                                } else {
                                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                                }
                            }
                        } );
                        finishRequest( resultSub, false /* ignoreError */ );
                    } else if( isServerResponseError( aSTCoreResult, 3316 ) ) {
                        resultSub = astCore.getUserMDN( new astCoreCallback() {
                            @Override
                            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                                LogUtil.e( "#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() getUserMDN.onResult()  @-- result = " + LoginManager.getResult( aSTCoreResult ) );
                                if( aSTCoreResult.getCode() == 0 ) {
                                    if( s == null ) {
                                        finishRequest( InternalResult.FAILED );
                                        return;
                                    }
                                    mRegistrationAlias = s;
                                    setInfo( "mdn", mRegistrationAlias );
                                    setInfo( "settingType", "registerID" );
                                    setInfo( "id", "" );
                                    finishRequest( NativeAPIRequestJsResultCode.REQUEST_AU_ID_REGISTRATION, null, new String[][]{
                                            new String[]{"auIDAlias", mNativeAPIRequestInfo.getInfo( "mdn" )}
                                    } );
                                } else if( NativeAPIRequestResultHelper.isAstCoreFatalError( aSTCoreResult ) ) {
                                    finishRequest( aSTCoreResult );
                                } else {
                                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                                }
                            }
                        } );
                    } else {
                        resultSub = aSTCoreResult;
                    }
                }

                // A follow-up call that started answers from its own callback; otherwise its start
                // failure, or the original non-zero result, is answered here.
                if( resultSub.getCode() == 0 ) {
                    return;
                }
                finishRequest( resultSub );
            }
        } );

        finishRequest( result, false /* ignoreError */ );
    }

    private void requestIDRegist( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Registers a new ID under the alias saved by the 3316 branch of requestIDAuth; the
        // pending operation is cleared on both outcomes.
        final aSTCoreResult initResult = startRequest( "requestIDRegist", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        if( mRegistrationAlias == null ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        final String userPassword = getRequestParam( params, "pw", true );
        final aSTCoreResult result = astCore.registerAuID( mRegistrationAlias, userPassword, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void object ) {
                clearRequestOperation();
                finishRequest( aSTCoreResult.OK );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                clearRequestOperation();
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    /**
     * Resets the operation in both places it is kept, so this worker and OidcParam stay in step.
     */
    private void clearRequestOperation() {
        mRequestOperation = RequestOperation.NONE;
        OidcParam.getInstance().setRequestOperation( RequestOperation.NONE );
    }

    /**
     * Use type the core receives as an integer: NONE -1, NEW_REGISTRATION 0, UPDATE 1.
     */
    private enum EmailAuthenticationUseType {
        NONE( -1 ),
        NEW_REGISTRATION( 0 ),
        UPDATE( 1 );

        private int mType;

        EmailAuthenticationUseType( int type ) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Asks the core for an SMS ticket, then sends it. sendSMSType "oneself" makes the app send it;
     * any other value opens the messaging app for the user. Returns the synchronous start result.
     * A failure or a null ticket is answered from the callback, with the mdn read at the start
     * attached.
     */
    private aSTCoreResult doSendSMSAuthentication( final aSTCore astCore, final Activity activity, final String sendSMSType ) {
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.doSendSMSAuthentication()  Start SMS Authentication." );
        final String mdn = mNativeAPIRequestInfo.getInfo( "mdn" );
        return astCore.getSmsAuthTicketNoCMail( new GenericCallback<String>() {
            @Override
            public void onSuccess( final String smsAuthTicket ) {
                if( smsAuthTicket == null ) {
                    finishRequest( InternalResult.FAILED );
                    return;
                }
                printSmsAuthTicket( smsAuthTicket );

                if( sendSMSType.equals( "oneself" ) ) {
                    sendSmsAuthTicketOneself( astCore, smsAuthTicket );
                } else {
                    sendSmsAuthTicketByUser( astCore, smsAuthTicket, activity );
                }
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult, new String[][]{
                        new String[]{"mdn", mdn}
                }, true );
            }
        } );
    }

    private void printSmsAuthTicket( final String smsAuthTicket ) {
    }

    /**
     * Opens the messaging app with the ticket, then waits until LoginActivity resumes before
     * starting the server check with a 10 s limit. ActivityNotFoundException answers
     * SENDING_SMS_ERROR and other runtime errors answer FAILED. The spy is created once and
     * reused.
     */
    private void sendSmsAuthTicketByUser( final aSTCore astCore, final String smsAuthTicket, final Activity activity ) {
        try {
            launchTextMessagingApp( smsAuthTicket );
        } catch( ActivityNotFoundException e ) {
            finishRequest( NativeAPIRequestJsResultCode.SENDING_SMS_ERROR, null );
            return;
        } catch( RuntimeException e ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        // Kept across attempts; cancelActivitySpy only stops it.
        if( mActivitySpy == null ) {
            mActivitySpy = new NativeAPIRequestActivitySpy( activity );
        }
        // wait until the user comes back to the login screen from the messaging app
        mActivitySpy.start( new NativeAPIRequestActivitySpy.NativeAPIRequestActivitySpyCallback() {
            @Override
            public void onActivityResumed( final Activity resumedActivity ) {
                // Only the return of LoginActivity counts; other resumed activities are ignored.
                // The check runs with an empty mdn and without the cached MDN.
                if( resumedActivity.getClass().getName().equals( LoginActivity.class.getName() ) ) {
                    cancelActivitySpy();
                    userLoginBySMSFromAuthTicketResult( astCore, smsAuthTicket, "", false, false /* tkt_type */, SEND_SMS_AUTHENTICATION_BY_USER_TIMEOUT );
                }
            }
        } );
    }

    /**
     * Opens the default SMS app addressed to the destination for the current build mode, with the
     * ticket in brackets at the start of the body. A null build mode, or no app that handles
     * smsto:, answers an error without throwing.
     */
    private void launchTextMessagingApp( final String smsAuthTicket ) {
        Map<String, String> buildIdMap = new HashMap<String, String>() {{
            put( "release", "00010001" );
            put( "test_k1", "00010002" );
            put( "test_k3", "00010002" );
        }};

        final String BUILD_MODE = LoginManager.getBuildMode( mContext );
        if( BUILD_MODE == null ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        final String destination = buildIdMap.get( BUILD_MODE );
        // For example, ticket ABC gives a body that starts "[ABC]", then a blank line, then the
        // fixed instruction text.
        final String body = "[" + smsAuthTicket + "]\n\nそのまま送信してください(無料)。送信後、バックキーを押下して終了してください";

        Uri uri = Uri.parse( "smsto:" + destination );
        Intent intent = new Intent( Intent.ACTION_SENDTO, uri );
        intent.putExtra( "sms_body", body );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // resolveActivity returns null when no installed activity accepts the Intent, so
        // startActivity is only called when one does.
        if( intent.resolveActivity( mContext.getPackageManager() ) != null ) {
            mContext.startActivity( intent );
        } else {
            finishRequest( NativeAPIRequestJsResultCode.SENDING_SMS_ERROR, null );
        }
    }

    /**
     * Stops the spy but keeps the instance, so sendSmsAuthTicketByUser can start it again.
     */
    private synchronized void cancelActivitySpy() {
        if( mActivitySpy != null ) {
            mActivitySpy.stop();
        }
    }

    /**
     * Receives the sent-status broadcast of the ticket SMS. RESULT_OK lets the server check carry
     * on. Any other code, whether logged below or not, aborts the whole send-SMS authentication.
     */
    private class SendSmsAuthTicketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive( final Context context, final Intent intent ) {
            boolean isSuccess = false;
            // The result code is the one the system set on the sent PendingIntent.
            int resultCode = getResultCode();
            switch( resultCode ) {
                case Activity.RESULT_OK:
                    isSuccess = true;
                    LogUtil.d( "#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Success : Sending SMS ###" );
                    break;

                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    LogUtil.e( "#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : Generic failure ###" );
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    LogUtil.e( "#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : No service ###" );
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    LogUtil.e( "#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : Null PDU ###" );
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    LogUtil.e( "#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : Radio off ###" );
                    break;
                default:
                    break;
            }

            if( !isSuccess ) {
                abortSendSMSAuthentication();
            }
        }
    }

    /**
     * Unregisters the sent receiver, stops the retry and the overall timer, then answers
     * SENDING_SMS_ERROR.
     */
    private void abortSendSMSAuthentication() {
        LogUtil.e( "#debug#", "NativeAPIRequestWorker  ### abort Send SMS Authentication. ###" );
        cancelSendSmsSendingCheck();
        cancelUserLoginBySMSFromAuthTicketResult();
        finishRequest( NativeAPIRequestJsResultCode.SENDING_SMS_ERROR, null );
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * here it is only logged.
     */
    private synchronized void cancelSendSmsSendingCheck() {
        try {
            if( mSendSmsAuthTicketReceive != null ) {
                mContext.unregisterReceiver( mSendSmsAuthTicketReceive );
                mSendSmsAuthTicketReceive = null;
            }
        } catch( final IllegalArgumentException e ) {
            LogUtil.printStackTrace( e );
        }
    }

    /**
     * Cancels the pending retry, if any. Synchronized because it is reached from Timer threads as
     * well as the main thread.
     */
    private synchronized void cancelSMSPolling() {
        if( mSMSPollingTimer != null ) {
            mSMSPollingTimer.cancel();
            mSMSPollingTimer = null;
        }
    }

    /**
     * Stops both the retry and the overall timeout. Setting the timer to null is what makes later
     * onFailure results be ignored.
     */
    private synchronized void cancelUserLoginBySMSFromAuthTicketResult() {
        cancelSMSPolling();
        if( mUserLoginBySMSFromAuthTicketTimer != null ) {
            mUserLoginBySMSFromAuthTicketTimer.cancel();
            mUserLoginBySMSFromAuthTicketTimer = null;
        }
    }

    /**
     * Resets the ticket-check machinery before a new check, dropping the old shared callback too.
     */
    private void initSendSMSAuthentication() {
        cancelSMSPolling();
        cancelUserLoginBySMSFromAuthTicketResult();
        mUserLoginBySMSFromAuthTicketCallback = null;
    }

    /**
     * Schedules one retry of the ticket check 500 ms from now on a new Timer, replacing any
     * pending retry. The retry uses the shared callback, so its result ends the check, fails it,
     * or schedules the next retry. A non-zero start result is answered with the stored mdn.
     */
    private void doSMSPolling( final aSTCore astCore, final String smsAuthTicket, final String mdn, final boolean useCachedMdn, final boolean tkt_type ) {
        LogUtil.d( "#debug#", "Start SMS polling." );
        cancelSMSPolling();

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; finishRequest posts its answer to the main looper.
                final aSTCoreResult result = astCore.userLoginBySMSFromAuthTicket( smsAuthTicket, mdn, useCachedMdn, tkt_type, mUserLoginBySMSFromAuthTicketCallback );
                if( result.getCode() != 0 ) {
                    finishRequest( result, new String[][]{
                            new String[]{"mdn", mNativeAPIRequestInfo.getInfo( "mdn" )}
                    }, true );
                }
            }
        };
        mSMSPollingTimer = new Timer();
        mSMSPollingTimer.schedule( task, SEND_SMS_AUTHENTICATION_POLLING_INTERVAL_TIME );
    }

    /**
     * Runs the ticket check with retries, bounded by timeout. It clears any earlier check,
     * installs the shared callback, makes the first call and, only if that call starts, arms the
     * overall timer. Success answers OK with the alias and contract label, detail 3201 schedules a
     * retry, and any other failure ends the check. Example: with the 10 s user-send limit and 3201
     * every time, roughly 20 retries run before SENDING_SMS_ERROR.
     */
    private void userLoginBySMSFromAuthTicketResult( final aSTCore astCore, final String smsAuthTicket, final String mdn, final boolean useCachedMdn, final boolean tkt_type, final long timeout ) {
        final String alias = mNativeAPIRequestInfo.getInfo( "mdn" );
        initSendSMSAuthentication();

        mUserLoginBySMSFromAuthTicketCallback = new GenericCallback<Integer>() {
            @Override
            public void onSuccess( final Integer cntrctKbn ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.userLoginBySMSFromAuthTicketResult()  Finish SMS Authentication." );
                cancelSendSmsSendingCheck();
                cancelUserLoginBySMSFromAuthTicketResult();
                finishRequest( aSTCoreResult.OK, new String[][]{
                        new String[]{"mdn", alias},
                        new String[]{"cntrctKbn", toStringForCntrctKbn( cntrctKbn )}
                }, true );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                LogUtil.e( "#debug#", "Result of userLoginBySMSFromAuthTicket() = " + aSTCoreResult );
                // Null means the check has already ended by timeout or cancellation, so this late
                // result is dropped.
                if( mUserLoginBySMSFromAuthTicketTimer == null ) {
                    return;
                }

                if( isServerResponseError( aSTCoreResult, 3201 ) ) {
                    // the ticket has not been confirmed yet, so poll again
                    setLastASTCoreResult( aSTCoreResult );
                    // The retry is scheduled from the main thread.
                    Handler handler = new Handler( Looper.getMainLooper() );
                    handler.post( new Runnable() {
                        @Override
                        public void run() {
                            doSMSPolling( astCore, smsAuthTicket, mdn, useCachedMdn, tkt_type );
                        }
                    } );
                } else {
                    cancelSendSmsSendingCheck();
                    cancelUserLoginBySMSFromAuthTicketResult();
                    finishRequest( aSTCoreResult, new String[][]{
                            new String[]{"mdn", alias}
                    }, true );
                }
            }
        };

        // If this first call does not start, no timer is armed and the error is answered directly.
        final aSTCoreResult result = astCore.userLoginBySMSFromAuthTicket( smsAuthTicket, mdn, useCachedMdn, tkt_type, mUserLoginBySMSFromAuthTicketCallback );
        if( result.getCode() != 0 ) {
            finishRequest( result, new String[][]{
                    new String[]{"mdn", alias}
            }, true );
            return;
        }

        // On timeout the retries stop and the error code depends on the type of the last
        // requestMDNAuth: SendSMSAuth gives SENDING_SMS_ERROR, ReceiveSMSAuth gives
        // SMS_RECEIVING_ERROR, and anything else gives UNKNOWN.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.userLoginBySMSFromAuthTicketResult()  ### timeout ###" );
                cancelUserLoginBySMSFromAuthTicketResult();

                NativeAPIRequestJsResultCode code = NativeAPIRequestJsResultCode.UNKNOWN;
                switch( mNetworkAuthenticationType ) {
                    case "SendSMSAuth":
                        code = NativeAPIRequestJsResultCode.SENDING_SMS_ERROR;
                        break;
                    case "ReceiveSMSAuth":
                        code = NativeAPIRequestJsResultCode.SMS_RECEIVING_ERROR;
                        break;
                    default:
                        break;
                }
                finishRequest( code, null );
            }
        };
        // Armed only after the first call has started, so a non-null timer always means a check is
        // in flight.
        mUserLoginBySMSFromAuthTicketTimer = new Timer();
        mUserLoginBySMSFromAuthTicketTimer.schedule( task, timeout );
    }

    /**
     * Zero is ConnectionResult.SUCCESS, so this is true only when Google Play services is
     * available and up to date.
     */
    private boolean supportedPlayServices() {
        return ( com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( mContext ) == 0 );
    }

    /**
     * Stops the broadcast-wait timer and unregisters the retriever receiver; an
     * IllegalArgumentException from unregistering is only logged.
     */
    private synchronized void cancelReceiveSMSAuthentication() {
        cancelReceiveSMSTimer();

        try {
            if( mSmsRetrieverClientBroadcastReceiver != null ) {
                mContext.unregisterReceiver( mSmsRetrieverClientBroadcastReceiver );
                mSmsRetrieverClientBroadcastReceiver = null;
            }
        } catch( final IllegalArgumentException e ) {
            LogUtil.printStackTrace( e );
        }
    }

    private synchronized void cancelReceiveSMSTimer() {
        if( mReceiveSMSAuthenticationTimer != null ) {
            mReceiveSMSAuthenticationTimer.cancel();
            mReceiveSMSAuthenticationTimer = null;
        }
    }

    /**
     * Drops the retriever state and receiver, then answers FAILED; the overload below answers the
     * given core result instead.
     */
    private synchronized void abortReceiveSMSAuthentication() {
        LogUtil.e( "#debug#", "NativeAPIRequestWorker  ### abort ReceiveS SMS Authentication. ###" );

        mReceiveSMSAuthentication = null;
        cancelReceiveSMSAuthentication();
        finishRequest( InternalResult.FAILED );
    }

    private synchronized void abortReceiveSMSAuthentication( final aSTCoreResult result ) {
        LogUtil.e( "#debug#", "NativeAPIRequestWorker  ### abort ReceiveS SMS Authentication. ###" );

        mReceiveSMSAuthentication = null;
        cancelReceiveSMSAuthentication();
        finishRequest( result );
    }

    /**
     * Starts receive-SMS authentication after clearing any earlier attempt. key is the MDN passed
     * on to the core. Without Google Play services the answer is SMS_RECEIVING_ERROR.
     */
    private void doReceiveSMSAuthentication( final aSTCore astCore, final Map<String, String> params, final String key, final boolean useCachedToken ) {
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  Start Receive SMS Authentication." );

        cancelReceiveSMSAuthentication();

        if( supportedPlayServices() ) {
            startSmsRetriever( astCore, params, key, useCachedToken );
        } else {
            LogUtil.e( "#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  Unsupported Google Play Services." );
            finishRequest( NativeAPIRequestJsResultCode.SMS_RECEIVING_ERROR, null );
        }
    }

    /**
     * Starts the SMS Retriever API. Only after it has started are the attempt state created and
     * the receiver registered, and then userLoginByReceiveSMS is called with a format that
     * includes the app signature. If the retriever cannot start, recoveryForSmsRetriever makes the
     * request without the signature.
     */
    private void startSmsRetriever( final aSTCore astCore, final Map<String, String> params, final String key, final boolean useCachedToken ) {
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  Start Receive SMS Authentication by SMS Retriever API." );
        Task<Void> task = SmsRetriever.getClient( mContext ).startSmsRetriever();
        task.addOnSuccessListener( new OnSuccessListener<Void>() {
            @Override
            public void onSuccess( Void aVoid ) {
                mReceiveSMSAuthentication = new ReceiveSMSAuthentication();

                mSmsRetrieverClientBroadcastReceiver = new SmsRetrieverClientBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction( "com.google.android.gms.auth.api.phone.SMS_RETRIEVED" );
                // The state and receiver must exist before the next call, which otherwise throws
                // NullPointerException; the catch below turns that into FAILED.
                mContext.registerReceiver( mSmsRetrieverClientBroadcastReceiver, intentFilter );

                try {
                    final aSTCoreResult result = userLoginByReceiveSMSForSMSRetrieverAPI( astCore, params, key, useCachedToken );
                    if( result.getCode() != 0 ) {
                        abortReceiveSMSAuthentication( result );
                    }
                } catch( RuntimeException e ) {
                    abortReceiveSMSAuthentication();
                }
            }
        } );

        task.addOnFailureListener( new OnFailureListener() {
            @Override
            public void onFailure( @NonNull Exception e ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  failed to SMS Authentication by SMS Retriever API." );
                recoveryForSmsRetriever( astCore, params, key, useCachedToken );
            }
        } );
    }

    /**
     * Handles the SMS_RETRIEVED broadcast. The first broadcast of an attempt unregisters the
     * receiver and stops the timeout. It then stores the extracted ticket and answers SUCCESS with
     * the mdn, or answers SMS_RECEIVING_ERROR when the status is not a success.
     */
    private class SmsRetrieverClientBroadcastReceiver extends BroadcastReceiver {
        /**
         * A message starting with START_KEYWORD carries the ticket up to the first newline; any
         * other message is read from after START_KEYWORD_2 up to the next space.
         */
        private final static String START_KEYWORD = "<#> Pass:";
        private final static String START_KEYWORD_2 = "<#> ";

        /**
         * True while an attempt exists and the page has not been told yet, so repeated broadcasts
         * are ignored.
         */
        boolean canNotification( final ReceiveSMSAuthentication receiveSMSAuth ) {
            return ( ( receiveSMSAuth != null ) && ( !receiveSMSAuth.isNotification() ) );
        }

        /**
         * The message text, or "" when the intent has no extras or no message.
         */
        String getMessage( final Intent intent ) {
            String message = "";
            Bundle bundle = intent.getExtras();
            if( bundle != null ) {
                message = bundle.getString( "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "" );
            }
            return message;
        }

        /**
         * Success only when a Status extra is present and its p() returns 0; a missing extra
         * counts as failure.
         */
        boolean isSuccessStatus( final Intent intent ) {
            boolean success = false;
            Bundle bundle = intent.getExtras();
            Status status = null;
            if( bundle != null ) {
                status = ( Status ) bundle.get( "com.google.android.gms.auth.api.phone.EXTRA_STATUS" );
            }
            if( status != null ) {
                status.o();
                LogUtil.d( "#debug#", "SmsRetrieverClientBroadcastReceiver.onReceive()  #-- status = " + status );
                success = ( status.p() == 0 );
            }
            return success;
        }

        /**
         * Example: "<#> Pass:123456\nrest" gives start 9 and end 15, so "123456"; "<#> 654321
         * rest" gives start 4 and end 10, so "654321". No terminator, or nothing between start and
         * end, gives null.
         */
        private String getSmsAuthTicket( final String message ) {
            int startIndex;
            int endIndex;
            if( message.startsWith( START_KEYWORD ) ) {
                startIndex = START_KEYWORD.length();
                endIndex = message.indexOf( "\n" );
            } else {
                startIndex = START_KEYWORD_2.length();
                endIndex = message.indexOf( " ", startIndex );
            }

            if( ( endIndex == -1 ) || ( startIndex >= endIndex ) ) {
                return null;
            }

            return message.substring( startIndex, endIndex );
        }

        @Override
        public void onReceive( Context context, Intent intent ) {
            LogUtil.i( "#debug#", "SmsRetrieverClientBroadcastReceiver Broadcast Receive SMS Retriever Client." );
            // Broadcasts with other actions, and any broadcast after the first of an attempt, are
            // ignored.
            if( "com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals( intent.getAction() ) && ( canNotification( mReceiveSMSAuthentication ) ) ) {
                // Unregistering here makes isAlreadyNotifyForUserLoginByReceiveSMS return true, so
                // a timeout that is already running gives up without answering.
                cancelReceiveSMSAuthentication();

                if( isSuccessStatus( intent ) ) {
                    String message = getMessage( intent );
                    String ticket = getSmsAuthTicket( message );
                    // A null ticket is stored as it is; requestMDNAuthCheck then falls back to the
                    // page's receivedSMSTicket parameter.
                    mReceiveSMSAuthentication.setSmsAuthTicket( ticket );
                    mReceiveSMSAuthentication.setNotification( true );
                    finishRequest( NativeAPIRequestJsResultCode.SUCCESS, null, new String[][]{
                            new String[]{"mdn", mNativeAPIRequestInfo.getInfo( "mdn" )}
                    } );
                } else {
                    finishRequest( NativeAPIRequestJsResultCode.SMS_RECEIVING_ERROR, null );
                }
            }
        }
    }

    /**
     * Result holder for one retriever attempt: the extracted ticket and whether the page has been
     * told.
     */
    class ReceiveSMSAuthentication {
        private String mSmsAuthTicket = null;
        private boolean mNotification = false;

        boolean hasSmsAuthTicket() {
            return ( mSmsAuthTicket != null );
        }

        synchronized void setSmsAuthTicket( final String ticket ) {
            mSmsAuthTicket = ticket;
        }

        synchronized void setNotification( final boolean notification ) {
            mNotification = notification;
        }

        boolean isNotification() {
            return mNotification;
        }

        String getSmsAuthTicket() {
            return mSmsAuthTicket;
        }
    }

    /**
     * Requests receive-SMS login with the signed format; both retriever fields must already be
     * set, otherwise NullPointerException is thrown. When the core accepts, a 5 s timer waits for
     * the broadcast. If the timer fires first, the attempt is torn down and
     * SMS_RECEIVING_TIMEOUT_ERROR is answered. A rejected request aborts the attempt with the
     * core's result.
     */
    private aSTCoreResult userLoginByReceiveSMSForSMSRetrieverAPI( final aSTCore astCore, final Map<String, String> params, final String key, final boolean isNSAS ) {
        if( ( mSmsRetrieverClientBroadcastReceiver == null ) || ( mReceiveSMSAuthentication == null ) ) {
            throw new NullPointerException();
        }

        return astCore.userLoginByReceiveSMS( getRequestParam( params, "smsFormat", false ), key, getUserLoginByReceiveSMSFormat( getRequestParam( params, "formatPayload", false ), true /* useSignature */ ), isNSAS, true, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                if( aSTCoreResult.getCode() == 0 ) {
                    // The broadcast may already have arrived before this callback runs, in which
                    // case no timer is needed.
                    if( isAlreadyNotifyForUserLoginByReceiveSMS() ) {
                        return;
                    }

                    final TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // The timeout work is posted to the main looper so that it runs on the
                            // same thread as the broadcast receiver.
                            Handler handler = new Handler( Looper.getMainLooper() );
                            handler.post( new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.e( "#debug#", "NativeAPIRequestWorker.userLoginByReceiveSMS()  ### timeout ###" );
                                    // the SMS may have been received in the meantime
                                    if( isAlreadyNotifyForUserLoginByReceiveSMS() ) {
                                        return;
                                    }

                                    cancelReceiveSMSAuthentication();
                                    finishRequest( NativeAPIRequestJsResultCode.SMS_RECEIVING_TIMEOUT_ERROR, null );
                                    // Cleared after answering, so a late requestMDNAuthCheck finds
                                    // no retriever ticket.
                                    mReceiveSMSAuthentication = null;
                                }
                            } );
                        }
                    };
                    mReceiveSMSAuthenticationTimer = new Timer();
                    // Five seconds from the moment the core accepted the request.
                    mReceiveSMSAuthenticationTimer.schedule( task, RECEIVE_SMS_AUTHENTICATION_WAIT_BROADCAST_RECEIVER_TIMEOUT );
                } else {
                    abortReceiveSMSAuthentication( aSTCoreResult );
                }
            }
        } );
    }

    /**
     * Used when the retriever cannot start. The request is made with an unsigned format, and even
     * a success answers SMS_RECEIVING_TIMEOUT_ERROR with the mdn, since no receiver is registered
     * to pick up the ticket.
     */
    private void recoveryForSmsRetriever( final aSTCore astCore, final Map<String, String> params, final String key, final boolean isNSAS ) {
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.recoveryForSmsRetriever()  Start Receive SMS Authentication." );

        aSTCoreResult result = astCore.userLoginByReceiveSMS( getRequestParam( params, "smsFormat", false ), key, getUserLoginByReceiveSMSFormat( getRequestParam( params, "formatPayload", false ), false /* useSignature */ ), isNSAS, true, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                if( aSTCoreResult.getCode() == 0 ) {
                    final String[][] output = new String[][]{
                            new String[]{"mdn", mNativeAPIRequestInfo.getInfo( "mdn" )}
                    };
                    finishRequest( NativeAPIRequestJsResultCode.SMS_RECEIVING_TIMEOUT_ERROR, null, output );
                } else {
                    finishRequest( aSTCoreResult, new String[][]{
                            new String[]{"mdn", mNativeAPIRequestInfo.getInfo( "mdn" )}
                    }, true );
                }
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    /**
     * True once the attempt is over for any reason: receiver unregistered, state dropped, or page
     * already told.
     */
    private boolean isAlreadyNotifyForUserLoginByReceiveSMS() {
        return ( ( mSmsRetrieverClientBroadcastReceiver == null ) || ( mReceiveSMSAuthentication == null ) || mReceiveSMSAuthentication.isNotification() );
    }

    /**
     * Turns the page's format text into the payload the core sends: percent-decode, add the "<#> "
     * prefix, optionally add the app signature, then encode as Base64. A missing formatPayload
     * gives "", so the payload is just the prefix plus any signature.
     */
    private String getUserLoginByReceiveSMSFormat( final String formatPayload, final boolean useSignature ) {
        String payload;
        try {
            // Escapes every % not followed by two hex digits so that decoding keeps it as it is.
            // For example "Code %d ok" becomes "Code %25d ok" and decodes back to "Code %d ok",
            // while "a%20b" decodes to "a b" and "+" becomes a space.
            payload = formatPayload.replaceAll( "%(?![0-9a-fA-F]{2})", "%25" );
            payload = URLDecoder.decode( payload, "UTF-8" );
        } catch( UnsupportedEncodingException e ) {
            LogUtil.printStackTrace( e );
            payload = USER_LOGIN_BY_RECEIVE_SMS_FORMAT_FALLBACK;
        }

        // The same prefix that getSmsAuthTicket expects at the start of a received message.
        payload = "<#> " + payload;

        // With the signature, the first hash from NativeAPIRequestHashCoedGenerator goes on its
        // own last line, which is how the SMS Retriever API matches a message to the app.
        if( useSignature ) {
            // HashCode
            payload += "\n" + NativeAPIRequestHashCoedGenerator.getAppSignatures( mContext ).get( 0 );
        }

        // base64
        payload = Base64.encodeToString( payload.getBytes(), Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP );
        // The bytes use the platform default charset and are encoded URL-safe, without padding or
        // line breaks; for example "<#> a" gives "PCM-IGE".
        return payload;
    }

    /**
     * Sends the ticket SMS through the core with a PendingIntent that reports the send status to
     * SendSmsAuthTicketReceiver. The 30 s server check starts right away rather than waiting for
     * that status. If the send cannot start, the error is answered with the mdn.
     */
    private void sendSmsAuthTicketOneself( final aSTCore astCore, final String smsAuthTicket ) {
        int requestCode = 0;
        PendingIntent sentPI;
        String sentAction;

        LogUtil.d( "#debug#", "NativeAPIRequestWorker.sendSmsAuthTicketOneself()  Sending SMS ..." );
        cancelSendSmsSendingCheck();

        final String mdn = mNativeAPIRequestInfo.getInfo( "mdn" );

        // The action is built from the package name; the receiver's filter below uses the same
        // string.
        sentAction = mContext.getPackageName() + "_SENT_SMS";
        // Request code 0 with an equal Intent means a later call gets the same PendingIntent back.
        sentPI = PendingIntent.getBroadcast( mContext.getApplicationContext(), requestCode, new Intent( sentAction ), 0 );
        mSendSmsAuthTicketReceive = new SendSmsAuthTicketReceiver();
        mContext.registerReceiver( mSendSmsAuthTicketReceive, new IntentFilter( sentAction ) );

        aSTCoreResult result = astCore.sendSmsAuthTicket( smsAuthTicket, sentPI, null, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void object ) {
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult, new String[][]{
                        new String[]{"mdn", mdn}
                }, true );
            }
        } );

        if( result.getCode() == 0 ) {
            userLoginBySMSFromAuthTicketResult( astCore, smsAuthTicket, "", false, false /* tkt_type */, SEND_SMS_AUTHENTICATION_ONESELF_TIMEOUT );
        } else {
            finishRequest( result, new String[][]{
                    new String[]{"mdn", mdn}
            }, true );
        }
    }

    private void openURL( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Only checks the parameters and answers SUCCESS with the original params.
        startRequest( "openURL", params, null );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void openURLWithLogin( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Opens a URL in an external viewer with the user logged in through an easy-login token.
        // An empty URL parameter falls back to the email-registration page for the build mode.
        final aSTCoreResult initResult = startRequest( "openURLWithLogin", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        String urlString = getRequestParam( params, "URL", true );
        // A missing key also gives "" here, so an absent URL takes the same fallback.
        if( urlString.equals( "" ) ) {
            urlString = getEmailRegistrationURL();
            if( urlString == null ) {
                finishRequest( NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR, "" );
                return;
            }
        }
        aSTCoreResult result = doOpenURLWithLogin( astCore, urlString );
        LogUtil.d( "#debug#", "NativeAPIRequestWorker.openURLWithLogin() doOpenURLWithLogin() = " + result );
        finishRequest( result, false  /* ignoreError */ );
    }

    private void getSendSmsType( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        startRequest( "getSendSmsType", params, null, callback );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void loadURLForExternal( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Packs URL, nextURL, id and the password saved by auIDLogin into a typed response. A
        // missing URL or nextURL stays null; a missing id becomes "".
        startRequest( "loadURLForExternal", params, null );

        String URL = getRequestParam( params, "URL", true, null );
        String nextURL = getRequestParam( params, "nextURL", true, null );
        String id = getRequestParam( params, "id", true );

        NativeAIPRequestResponseLoadURLForExternal response = new NativeAIPRequestResponseLoadURLForExternal( URL, nextURL, id, mLoginPassword );

        finishRequest( InternalResult.SUCCESS, params, response, callback );
    }

    /**
     * Opens token + "&ccalg=true&done=" + the URL-encoded target with ACTION_VIEW. An encoding
     * failure answers UNKNOWN_ERROR and a failure to start an activity answers FAILED. Server
     * error 3061 goes to handleRecommendedEmailAddr, and other failures answer
     * OPEN_URL_WITH_LOGIN_ERROR.
     */
    private aSTCoreResult doOpenURLWithLogin( final aSTCore astCore, final String url ) {
        aSTCoreResult result = getEasyLoginURL( astCore, new authTokenCallback() {
            @Override
            public void onSuccess( final aSTCoreResult aSTCoreResult, String token, final String sandboxURL, final boolean reauth ) {
                if( aSTCoreResult.getCode() != 0 ) {
                    finishRequest( aSTCoreResult );
                    return;
                }

                try {
                    Uri uri = Uri.parse( token + "&ccalg=true&done=" + URLEncoder.encode( url, "UTF-8" ) );
                    Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    mContext.startActivity( intent );
                } catch( UnsupportedEncodingException e ) {
                    LogUtil.printStackTrace( e );
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                    return;
                } catch( RuntimeException e ) {
                    LogUtil.printStackTrace( e );
                    finishRequest( InternalResult.FAILED );
                    return;
                }
                finishRequest( aSTCoreResult );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                if( isServerResponseError( aSTCoreResult, 3061 ) ) {
                    handleRecommendedEmailAddr( astCore, aSTCoreResult, NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR );
                } else {
                    finishRequest( aSTCoreResult, NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR, "" );
                }
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult, final URL targetUrl ) {
                if( isServerResponseError( aSTCoreResult, 3061 ) ) {
                    handleRecommendedEmailAddr( astCore, aSTCoreResult, NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR );
                } else {
                    finishRequest( aSTCoreResult, NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR, "" );
                }
            }
        } );
        return result;
    }

    private boolean isServerResponseError( final aSTCoreResult result, final int responseErrorCode ) {
        return LoginManager.isServerResponseError( result, responseErrorCode );
    }

    /**
     * Follows a 3061 server error with a fresh attribute fetch. If the core reports an email list,
     * the original result is answered; otherwise the answer is UNKNOWN_ERROR with the given page
     * code.
     */
    private void handleRecommendedEmailAddr( final aSTCore astCore, final aSTCoreResult result, final NativeAPIRequestJsResultCode code ) {
        astCore.getIDAttribute( new aSTCore.auIDAttributeInfo(), false /* useCachedToken */, new IDAttributeCallback() {
            @Override
            public void onSuccess( final String s ) {
                finishRequest( aSTCoreResult.UNKNOWN_ERROR, code, "" );
            }

            @Override
            public void onEmailList( final String[] strings ) {
                finishRequest( result );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult.UNKNOWN_ERROR, code, "" );
            }
        } );
    }

    /**
     * Email-registration page for the current build mode; null when the build mode is unset or not
     * in the map.
     */
    private String getEmailRegistrationURL() {
        Map<String, String> buildIdMap = new HashMap<String, String>() {{
            put( "release", "https://account.example/id/userinfo/mcontact.html?state=confirm" );
            put( "test_k1", "https://test.account.example/id/userinfo/mcontact.html?state=confirm" );
            put( "test_k3", "https://test.account.example/id/userinfo/mcontact.html?state=confirm" );
        }};

        final String BUILD_MODE = LoginManager.getBuildMode( mContext );
        if( BUILD_MODE == null ) {
            return null;
        }

        return buildIdMap.get( BUILD_MODE );
    }

    private void startReceiveSMSAuthentication( final aSTCore astCore, final Map<String, String> params, final String key ) {
        final aSTCoreResult result = astCore.userLoginByReceiveSMS( getRequestParam( params, "smsFormat", false ), key, getUserLoginByReceiveSMSFormat( getRequestParam( params, "formatPayload", false ), false /* useSignature */ ), true, true, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                final String[][] output = new String[][]{
                        new String[]{"mdn", mNativeAPIRequestInfo.getInfo( "mdn" )}
                };
                finishRequest( aSTCoreResult, output, true );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    /**
     * Builds the authorization URL for the chosen type through OidcParam and opens it in a Custom
     * Tab. The page is told SUCCESS as soon as the tab is launched, not when authorization
     * finishes. An empty or invalid URL answers FAILED.
     */
    private void doloadURLForOIDCAuthzAuReq( final Activity activity, OIDCAuthzAuReqUrlType urlType ) {
        String url;
        switch( urlType ) {
            case ANOTHER_ID_URL_TYPE:
                url = OidcParam.getInstance().getOidcAuthzAuReqUrlForAnotherId( activity );
                break;
            case REGISTER_ID_URL_TYPE:
                url = OidcParam.getInstance().getOidcAuthzAuReqUrlForRegisterId( activity );
                break;
            default:
                url = OidcParam.getInstance().getOidcAuthzAuReqUrl( activity );
                break;
        }
        if( !Util.isStringValid( url ) ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        OidcCustomTabsHelper.getInstance().lunchCustomTabs( url, activity );
        finishRequest( NativeAPIRequestJsResultCode.SUCCESS, null );
    }

    /**
     * Shared by three API names; api is the name that was dispatched, so checkParams compares
     * against it. value must be non-null because its activity is used.
     */
    private void loadURLForOIDCAuthzAuReq( final aSTCore astCore, final Map<String, String> params, final String api, final RequestParamLoadURLForOIDCAuthzAuReq value, OIDCAuthzAuReqUrlType urlType, final NativeAPIRequestCallback callback ) {
        aSTCoreResult initResult = startRequest( api, astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true  /* ignoreError */ );
            return;
        }

        doloadURLForOIDCAuthzAuReq( value.mActivity, urlType );
    }

    private void getAstBravoVelTokenOIDC( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Completes the OIDC login once the authorization response has arrived.
        final aSTCoreResult initResult = startRequest( "getAstBravoVelTokenOIDC", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        doGetAstBravoVelTokenOIDC( astCore );
    }

    /**
     * Completes the OIDC login from the authorization response that OidcParam holds. An error
     * description answers CANCEL_ERROR for "HNY31004" and UNKNOWN for anything else. A missing
     * code or state, or a state that isValidState rejects, answers UNKNOWN. Otherwise the code is
     * exchanged with the stored redirect URI, client id and code verifier.
     */
    private void doGetAstBravoVelTokenOIDC( final aSTCore astCore ) {
        final OidcParam oidcParam = OidcParam.getInstance();
        // Cleared first, on every path through this method.
        oidcParam.setIsSchemaFromOidc( false );
        final String errorCodeFromScheme = oidcParam.getSchemeParamFor13i().errorDescription;
        if( Util.isStringValid( errorCodeFromScheme ) ) {
            if( errorCodeFromScheme.equals( "HNY31004" ) ) {
                finishRequest( NativeAPIRequestJsResultCode.CANCEL_ERROR, "" );
            } else {
                finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
            }
            return;
        }

        final String codeFromScheme = oidcParam.getSchemeParamFor13i().authzResCode;
        if( !Util.isStringValid( codeFromScheme ) ) {
            LogUtil.d( "#debug-oidc#", " doGetBravoVelTokenOidc codeFromScheme is invalid" );
            finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
            return;
        }
        final String stateFromScheme = oidcParam.getSchemeParamFor13i().authzResStat;
        if( !Util.isStringValid( stateFromScheme ) ) {
            LogUtil.d( "#debug-oidc#", " doGetBravoVelTokenOidc codeFromScheme is stateFromScheme" );
            finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
            return;
        }
        if( !oidcParam.isValidState( stateFromScheme ) ) {
            LogUtil.d( "#debug-oidc#", " doGetBravoVelTokenOidc state different stateFromScheme:" + stateFromScheme );
            finishRequest( NativeAPIRequestJsResultCode.UNKNOWN, null );
            return;
        }

        final aSTCoreResult result = astCore.getiAstBravoVelTokenOIDC( codeFromScheme, oidcParam.getParamFor13i().redirectUri, oidcParam.getParamFor13i()
                .clientId, oidcParam.getParamFor13i().codeVerifier, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void o ) {
                final aSTCore.auIDAttributeInfo info = new aSTCore.auIDAttributeInfo();
                // The attribute fetch uses the core held by LoginManager and the cached token.
                aSTCore astCore = LoginManager.getInstance().getASTCore();
                final aSTCoreResult result2 = astCore.getIDAttribute( info, true /* useCachedToken */, new IDAttributeCallback() {
                    @Override
                    public void onSuccess( final String status ) {
                        // The rule-agreement path is skipped while a link-to-contract operation is
                        // pending; that case answers LINK_ID_TO_CONTRACT and clears the operation.
                        if( info.allDisagreeInfolist != null && info.allDisagreeInfolist.length > 0 && !oidcParam.isRequestOperationLinkIdToContract() ) {
                            finishRequestForPPMAgreement( info );
                        } else {
                            setInfo( "id", info.auid );
                            setInfo( "mdn", info.mdnMain );
                            setInfo( "cntrctKbn", toStringForCntrctKbn( info.cntrctKbn ) );
                            setInfo( "loginableaddr", info.loginableaddr );
                            setInfo( "birthday", info.birthdate );
                            setInfo( "nickname", info.nickname );
                            setInfo( "mdnMain", info.mdnMain );
                            setInfo( "mdnNormal", info.mdnNormal );
                            setInfo( "ezmailaddr", info.ezmailaddr );
                            setInfo( "emailaddr", info.emailaddr );

                            if( oidcParam.isRequestOperationLinkIdToContract() ) {
                                finishRequest( NativeAPIRequestJsResultCode.LINK_ID_TO_CONTRACT, "" );
                                clearRequestOperation();
                            } else {
                                finishRequest( aSTCoreResult.OK, new String[][]{new String[]{"auIDAlias", mNativeAPIRequestInfo.getInfo( "mdn" )}}, true );
                            }
                        }
                    }

                    @Override
                    public void onEmailList( final String[] strings ) {
                        LogUtil.d( "#debug#", "NativeAPIRequestWorker.requestIDAuth() getIDAttribute().onEmailList()" );
                        aSTCoreResult result = new aSTCoreResult( 27, 3061, "" );
                        finishRequest( result );
                    }

                    @Override
                    public void onFailure( final aSTCoreResult aSTCoreResult ) {
                        if( NativeAPIRequestResultHelper.isAstCoreFatalError( aSTCoreResult ) ) {
                            finishRequest( aSTCoreResult );
                        } else {
                            finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                        }
                    }
                } );

                if( result2.getCode() != 0 ) {
                    finishRequest( result2 );
                }
                LogUtil.d( "#debug-oidc#", "getiAstBravoVelTokenOIDC() onSuccess" );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                aSTCoreResult res = aSTCoreResult;
                // Detail codes 3005 and 3051 are answered as UNKNOWN_ERROR instead of being passed
                // through.
                if( ( aSTCoreResult.getDetailCode() == 3005 ) || ( aSTCoreResult.getDetailCode() == 3051 ) ) {
                    res = aSTCoreResult.UNKNOWN_ERROR;
                }

                finishRequest( res );
                LogUtil.d( "#debug-oidc#", "getiAstBravoVelTokenOIDC() onFailure" + " reason" + res.getDescription() );
            }
        } );
        // Counted as manual authentication for the GA event.
        setAuthTypeForGoogleAnalytics( "ManualAuth" );
        finishRequest( result, false /* ignoreError */ );
    }

    /**
     * Which authorization URL OidcParam builds: the default one, the one for another ID, or the
     * one for registering an ID.
     */
    private enum OIDCAuthzAuReqUrlType {
        DEFAULT_URL_TYPE,
        ANOTHER_ID_URL_TYPE,
        REGISTER_ID_URL_TYPE
    }

    private void sendGAEvent( final Map<String, String> params, final RequestParamSendGAEvent value, final NativeAPIRequestCallback callback ) {
        // Forwards every parameter to GAManager under the tracker id from value; checkParams
        // requires value for this API.
        startRequest( "sendGAEvent", params, value );

        GAManager.getInstance().sendWebOperationEvent( value.gaTrackerID, params );
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void setQuery( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Copies every parameter except api and callback into the store with addInfo. The error
        // keys code, message and referer stored this way are removed by the next successful core
        // result or by initParams.
        startRequest( "setQuery", params, null, callback );

        for( Map.Entry<String, String> entry : params.entrySet() ) {
            final String key = entry.getKey();
            if( key.equals( "api" ) || key.equals( "callback" ) ) {
                continue;
            }
            addInfo( key, entry.getValue() );
        }

        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    /**
     * WebView methods must run on the main thread, so a call from another thread is posted there.
     * Both paths answer only a failed start.
     */
    private void setWebView( final aSTCore astCore, final WebView webViewForClient, final WebView webViewForASTCore, final URL clientURL ) {
        if( Looper.getMainLooper() != Looper.myLooper() ) {
            Handler handler = new Handler( Looper.getMainLooper() );
            handler.post( new Runnable() {
                @Override
                public void run() {
                    aSTCoreResult result = doSetWebView( astCore, webViewForClient, webViewForASTCore, clientURL );
                    finishRequest( result, false  /* ignoreError */ );
                }
            } );
        } else {
            aSTCoreResult result = doSetWebView( astCore, webViewForClient, webViewForASTCore, clientURL );
            finishRequest( result, false  /* ignoreError */ );
        }
    }

    private void setIDAttribute( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Sets only the password; a missing parameter passes null. Secret answer, question and
        // birthday are passed as null or 0.
        final aSTCoreResult initResult = startRequest( "setIDAttribute", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        String password = getRequestParam( params, "password", true, null );

        aSTCore.auIDSecretInfo secretInfo = new aSTCore.auIDSecretInfo();

        secretInfo.setPassWord( password );
        secretInfo.setSecretAnswer( null, 0 );
        secretInfo.setSecretQuestion( null );
        secretInfo.setBirthday( null );

        final aSTCoreResult result = astCore.setIDAttribute( secretInfo, new astCoreCallback() {
            @Override
            public void onResult( final aSTCoreResult aSTCoreResult, final String s ) {
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void setIDLoginState( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Only initialises the core and answers that result, success included.
        final aSTCoreResult initResult = startRequest( "setIDLoginState", astCore, params, null, callback );
        finishRequest( initResult );
    }

    private void setWowIDAttribute( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Sends the password and user attribute with the token and use types from
        // mEmailAuthentication; if there is none, a default update context with an empty id is
        // created. Example: after a successful emailAuthentication the core gets token type 0
        // (ONE_TIME) and use type 1 (UPDATE); after a manual login both are 1.
        final aSTCoreResult initResult = startRequest( "setWowIDAttribute", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String password = getRequestParam( params, "pw", true );
        final String userAttribute = getRequestParam( params, "userAttribute", true );
        if( mEmailAuthentication == null ) {
            mEmailAuthentication = new EmailAuthentication( "", EmailAuthenticationUseType.UPDATE, EmailAuthenticationTokenType.AU_ID );
        }
        mEmailAuthentication.printMember();

        final aSTCoreResult result = astCore.wowSetIdAttribute( mEmailAuthentication.getTokenType().getType(), mEmailAuthentication.getUseType().getType(), password, userAttribute, mEmailAuthentication.isUseCachedToken(), new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void object ) {
                finishRequest( aSTCoreResult.OK );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false  /* ignoreError */ );
    }

    private void idAuthResult( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Completes email authentication with the invitation saved by emailAuthentication, so that
        // call must have succeeded first. A non-empty confirmCode (not decoded) is sent as {"pin":
        // code}. Success answers existID from the context.
        final aSTCoreResult initResult = startRequest( "idAuthResult", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String confirmCode = getRequestParam( params, "confirmCode", false );

        JSONObject options = new JSONObject();
        if( !confirmCode.equals( "" ) ) {
            try {
                options.put( "pin", confirmCode );
            } catch( JSONException e ) {
                e.printStackTrace();
            }
        }
        aSTCoreResult result = astCore.wowIdAuthResult( mEmailAuthentication.getInvitationInfo(), options, new GenericCallback<Void>() {
            @Override
            public void onSuccess( final Void object ) {
                finishRequest( aSTCoreResult.OK, new String[][]{
                        new String[]{"existID", String.valueOf( mEmailAuthentication.isExistID() )}
                }, true );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false  /* ignoreError */ );
    }

    private void getWowIDAttribute( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Always uses a fresh token; a null attribute object answers UNKNOWN_ERROR.
        final aSTCoreResult initResult = startRequest( "getWowIDAttribute", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true  /* ignoreError */ );
            return;
        }

        aSTCoreResult result = astCore.wowGetIdAttribute( false /* useCachedToken */, new GenericCallback<WowIDAttribute>() {
            @Override
            public void onSuccess( final WowIDAttribute wowIDAttribute ) {
                if( wowIDAttribute != null ) {
                    final String[][] outputArray = new String[][]{
                            new String[]{"userAttribute", wowIDAttribute.userAttr},
                    };
                    finishRequest( aSTCoreResult.OK, outputArray, true /* ignoreError */ );
                } else {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR, true /* ignoreError */ );
                }
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult, true  /* ignoreError */ );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void clearID( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Logs out and answers the logout result, success included.
        final aSTCoreResult initResult = startRequest( "clearID", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult, true /* ignoreError */ );
            return;
        }

        finishRequest( doClearID( astCore ), true /* ignoreError */ );
    }

    /**
     * Logs out the parent package's ID. On success the session is wiped, the parent is set again
     * when the app was started through the scheme, and mLogout makes the next initASTCore
     * initialise the core again.
     */
    private aSTCoreResult doClearID( final aSTCore astCore ) {
        aSTCoreResult result = astCore.auIDLogout( Collections.singletonList( LoginManager.getInstance().getParentPackageName( mContext ) ) );
        if( result.getCode() == 0 ) {
            initParams();
            if( LoginManager.getInstance().isReceiveScheme() ) {
                astCore.setParents( LoginManager.getInstance().getParentPackageName( mContext ) );
            }
            mLogout = true;
        }
        return result;
    }

    private void saveAuID( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Commits the login in order. The email context is dropped, the GA setting-type event is
        // sent if a tracker is set, and LoginConfirm(true) must succeed. The stored ID is then
        // refreshed with a fresh token, and a refresh error that is not fatal answers
        // UNKNOWN_ERROR.
        final aSTCoreResult initResult = startRequest( "saveAuID", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        mEmailAuthentication = null;

        if( mGaTrackerID != null ) {
            GAManager.getInstance().sendAuIdSettingType( mGaTrackerID, mLoginRequest, mAuthenticationType );
        }

        final aSTCoreResult resultLoginConfirm = astCore.LoginConfirm( true );
        if( resultLoginConfirm.getCode() != 0 ) {
            finishRequest( resultLoginConfirm );
            return;
        }

        aSTCoreResult result = updateNativeAPIRequestInfo( astCore, false /* useCachedToken */, new aSTCoreRequestCallback() {
            @Override
            public void onComplete( final aSTCoreResult result ) {
                if( ( result.getCode() == 0 ) || NativeAPIRequestResultHelper.isAstCoreFatalError( result ) ) {
                    finishRequest( result, true );
                } else {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR, true );
                }
            }
        } );
        finishRequest( result, false  /* ignoreError */ );
    }

    private void saveConfirmCode( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Keeps the raw confirmCode; a missing one becomes "", which makes
        // confirmCodeAndChangeAliasId fail.
        startRequest( "saveConfirmCode", params, null );
        mConfirmCode = ( params.containsKey( "confirmCode" ) ) ? params.get( "confirmCode" ) : "";
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void loadBarcode( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Loads the barcode image into the fields that displayBarcode reads. A failure records the
        // core result but answers LOAD_BARCODE_ERROR.
        final aSTCoreResult initResult = startRequest( "loadBarcode", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        aSTCoreResult result = astCore.getBarcodeImg( new BarcodeCallback() {
            @Override
            public void onFailure( final aSTCoreResult astCoreResult ) {
                setLastASTCoreResult( astCoreResult );
                finishRequest( NativeAPIRequestJsResultCode.LOAD_BARCODE_ERROR, null );
            }

            @Override
            public void onSuccess( final aSTCoreResult astCoreResult, final int width, final int height, final String image ) {
                mBarcodeImageBase64 = image;
                mImageWidth = width;
                mImageHeight = height;
                finishRequest( astCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void displayBarcode( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Answers the cached barcode with its width and height as strings, for example "200" and
        // "80".
        startRequest( "displayBarcode", params, null, callback );

        if( mBarcodeImageBase64 == null ) {
            finishRequest( NativeAPIRequestJsResultCode.LOAD_BARCODE_ERROR, null );
            return;
        }

        final String[][] response = new String[][]{
                new String[]{"barcode", mBarcodeImageBase64},
                new String[]{"width", String.valueOf( mImageWidth )},
                new String[]{"height", String.valueOf( mImageHeight )}
        };
        finishRequest( aSTCoreResult.OK, response, true );
    }

    private void clearBarcode( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Drops the cached barcode so that displayBarcode fails until loadBarcode runs again.
        startRequest( "clearBarcode", params, null, callback );
        mBarcodeImageBase64 = null;
        mImageWidth = 0;
        mImageHeight = 0;
        finishRequest( InternalResult.SUCCESS, params, callback );
    }

    private void isExistID( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Sends the core's answer as the existID string; a null answer gives UNKNOWN_ERROR.
        final aSTCoreResult initResult = startRequest( "isExistID", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String activeId = getRequestParam( params, "id", true );
        aSTCoreResult result = astCore.checkIdExist( activeId, new GenericCallback<String>() {
            @Override
            public void onSuccess( final String output ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.isIdExist() onSuccess()  @-- output = " + output );
                if( output == null ) {
                    finishRequest( aSTCoreResult.UNKNOWN_ERROR );
                    return;
                }
                finishRequest( aSTCoreResult.OK, new String[][]{
                        new String[]{"existID", output}
                }, true );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                finishRequest( aSTCoreResult );
            }
        } );
        finishRequest( result, false /* ignoreError */ );
    }

    private void emailAuthentication( final aSTCore astCore, final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Starts email authentication for the decoded customerEmail, which also becomes the stored
        // id. The context is set up as an update of an existing ID. A captcha answer is attached
        // only when captchaPW is non-empty and an earlier onNeedCaptcha left a captcha id.
        final aSTCoreResult initResult = startRequest( "emailAuthentication", astCore, params, null, callback );
        if( initResult.getCode() != 0 ) {
            finishRequest( initResult );
            return;
        }

        final String activeId = getRequestParam( params, "customerEmail", true );
        final String captchaPassword = getRequestParam( params, "captchaPW", true );

        setInfo( "id", activeId );
        setInfo( "customerEmail", activeId );
        mEmailAuthentication = new EmailAuthentication( activeId );
        if( mCaptchaInfo == null ) {
            mCaptchaInfo = new NativeAPIRequestCaptchaInfo();
        }

        mEmailAuthentication.setExistID( true );
        mEmailAuthentication.setUseType( EmailAuthenticationUseType.UPDATE );

        CaptchaAnswer captchaAnswer = null;
        if( !captchaPassword.equals( "" ) && ( mCaptchaInfo != null ) && ( mCaptchaInfo.id != null ) ) {
            captchaAnswer = new CaptchaAnswer( mCaptchaInfo.id, captchaPassword );
        }

        aSTCoreResult result = astCore.wowIdEmailAuthentication( mEmailAuthentication.getID(), mEmailAuthentication.getUseType().getType(), captchaAnswer, 0, new EmailAuthenticationCallback() {
            @Override
            public void onSuccess( final InvitationInfo invitationInfo ) {
                // The invitation and the one-time token type are what idAuthResult and
                // setWowIDAttribute use next.
                mEmailAuthentication.setTokenType( EmailAuthenticationTokenType.ONE_TIME );
                mEmailAuthentication.setInvitationInfo( invitationInfo );

                final String[][] invitationArray = new String[][]{
                        new String[]{"invitationType", invitationInfo.type}
                };
                finishRequest( aSTCoreResult.OK, invitationArray, true );
                mCaptchaInfo = null;
            }

            @Override
            public void onNeedCaptcha( final String cpchaID, final String url, final String width, final String height ) {
                LogUtil.e( "#debug#", "NativeAPIRequestWorker.emailAuthentication() astCoreResultEmailAuth.onNeedCaptcha()  @-- captchaUrl = " + url );
                // Kept for the CaptchaAnswer of the next attempt.
                mCaptchaInfo.id = cpchaID;
                mCaptchaInfo.width = width;
                mCaptchaInfo.height = height;

                setInfo( "captchaURL", url );

                final String[][] captchaArray = new String[][]{
                        new String[]{"captchaURL", url}
                };
                finishRequest( NativeAPIRequestJsResultCode.AU_ID_AUTHENTICATION_LOCKED, null, captchaArray );
            }

            @Override
            public void onFailure( final aSTCoreResult result ) {
                finishRequest( result, true );
                mCaptchaInfo = null;
            }
        } );

        // Counted as email authentication for the GA event.
        setAuthTypeForGoogleAnalytics( "EmailAuth" );
        finishRequest( result, false /* ignoreError */ );
    }

    private void requestResolveURL( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
        // Answers the raw errorURL when successURL is empty, and the raw successURL otherwise. A
        // missing key gives "", so null only follows a decode failure. Example: successURL "" and
        // errorURL "e" answer "e".
        startRequest( "requestResolveURL", params, null, callback );

        final String successURL = getRequestParam( params, "successURL", true );
        final String errorURL = getRequestParam( params, "errorURL", true );
        if( ( successURL == null ) || ( errorURL == null ) ) {
            finishRequest( InternalResult.FAILED );
            return;
        }

        if( successURL.isEmpty() ) {
            finishRequest( errorURL );
        } else {
            finishRequest( successURL );
        }
    }

    /*
      Native lib API callback handler
     */
    interface aSTCoreRequestCallback {
        /**
         * Called once when updateNativeAPIRequestInfo finishes, with OK, the failure, or a fixed
         * error.
         */
        void onComplete( final aSTCoreResult result );
    }

    /**
     * Outcome for problems this worker finds itself, such as missing inputs, rather than the core.
     */
    enum InternalResult {
        SUCCESS,
        FAILED
    }

    /**
     * Fetches the active ID's attributes, publishes them in the store, and passes the outcome to
     * the callback. The return value is only the synchronous start result, and callers take zero
     * to mean "callback pending". An email-list outcome is passed on as code 27 with detail 3061.
     */
    private aSTCoreResult updateNativeAPIRequestInfo( final aSTCore astCore, final boolean useCachedToken, final aSTCoreRequestCallback aSTCoreRequestCallback ) {
        final aSTCore.auIDAttributeInfo activeIdInfo = new aSTCore.auIDAttributeInfo();
        aSTCoreResult result = astCore.getIDAttribute( activeIdInfo, useCachedToken, new IDAttributeCallback() {
            @Override
            public void onSuccess( final String status ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() getIDAttribute().onSuccess()" );
                if( !useCachedToken ) {
                    LoginManager.printAuIDAttributeInfo( activeIdInfo );
                }
                setInfo( "id", activeIdInfo.auid );
                setInfo( "mdn", activeIdInfo.mdnMain );
                setInfo( "cntrctKbn", toStringForCntrctKbn( activeIdInfo.cntrctKbn ) );
                setInfo( "loginableaddr", activeIdInfo.loginableaddr );
                setInfo( "birthday", activeIdInfo.birthdate );
                setInfo( "nickname", activeIdInfo.nickname );
                setInfo( "mdnMain", activeIdInfo.mdnMain );
                setInfo( "mdnNormal", activeIdInfo.mdnNormal );
                setInfo( "ezmailaddr", activeIdInfo.ezmailaddr );
                setInfo( "emailaddr", activeIdInfo.emailaddr );

                // The login state is read again so that isSetAuID matches it. If reading fails,
                // the attributes stay published and OK is still reported.
                aSTLoginInfo loginInfo = new aSTLoginInfo();
                aSTCoreResult result = astCore.getLoginState( LoginManager.getInstance().getParentCandidates( mContext ), loginInfo );
                if( result.getCode() == 0 ) {
                    try {
                        setNativeAPIRequestInfoForActiveIdInfo( loginInfo, activeIdInfo );
                    } catch( IllegalStateException e ) {
                        aSTCoreRequestCallback.onComplete( aSTCoreResult.UNKNOWN_ERROR );
                        return;
                    }
                }
                aSTCoreRequestCallback.onComplete( aSTCoreResult.OK );
            }

            @Override
            public void onEmailList( final String[] strings ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() getIDAttribute().onEmailList()" );
                aSTCoreResult result = new aSTCoreResult( 27, 3061, "" );
                aSTCoreRequestCallback.onComplete( result );
            }

            @Override
            public void onFailure( final aSTCoreResult aSTCoreResult ) {
                LogUtil.d( "#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() getIDAttribute().onFailure()  @-- result = " + LoginManager.getResult( aSTCoreResult ) );
                aSTCoreRequestCallback.onComplete( aSTCoreResult );
            }
        } );
        return result;
    }

    /**
     * TWO_STEP_LOGIN sends id and password; CAPTCHA also sends the saved captcha id and answer.
     */
    private enum AuIDLoginState {
        TWO_STEP_LOGIN,
        CAPTCHA
    }

    /**
     * Captcha data from email authentication; the size fields are kept but only id is sent back.
     */
    private class NativeAPIRequestCaptchaInfo {
        String id;
        String width;
        String height;
    }

    /**
     * Context of one email authentication. The one-argument constructor leaves the use and token
     * types NONE. The three-argument one sets mExistID from whether the use type is UPDATE.
     * mUseCachedToken always starts true.
     */
    private class EmailAuthentication {
        private final String mID;
        private boolean mExistID;
        private EmailAuthenticationUseType mUseType;
        private EmailAuthenticationTokenType mTokenType;
        private InvitationInfo mInvitationInfo = null;
        private boolean mUseCachedToken;

        EmailAuthentication( final String id ) {
            mID = id;
            mUseType = EmailAuthenticationUseType.NONE;
            mTokenType = EmailAuthenticationTokenType.NONE;
            mUseCachedToken = true;
        }

        EmailAuthentication( final String id, final EmailAuthenticationUseType useType, final EmailAuthenticationTokenType tokeType ) {
            mID = id;
            mUseType = useType;
            mTokenType = tokeType;
            mUseCachedToken = true;

            mExistID = mUseType.equals( EmailAuthenticationUseType.UPDATE );
        }

        void setExistID( final boolean existID ) {
            mExistID = existID;
        }

        boolean isExistID() {
            return mExistID;
        }

        void setUseType( final EmailAuthenticationUseType useType ) {
            mUseType = useType;
        }

        EmailAuthenticationUseType getUseType() {
            return mUseType;
        }

        void setTokenType( final EmailAuthenticationTokenType tokenType ) {
            mTokenType = tokenType;
        }

        EmailAuthenticationTokenType getTokenType() {
            return mTokenType;
        }

        void setInvitationInfo( final InvitationInfo token ) {
            mInvitationInfo = token;
        }

        InvitationInfo getInvitationInfo() {
            return mInvitationInfo;
        }

        boolean isSameID( final String id ) {
            if( id == null ) {
                return false;
            }

            return id.equals( mID );
        }

        public String getID() {
            return mID;
        }

        boolean isUseCachedToken() {
            return mUseCachedToken;
        }

        public void setUseCachedToken( final boolean useCachedToken ) {
            mUseCachedToken = useCachedToken;
        }

        void printMember() {
            LogUtil.d( "#debug#", "EmailAuthentication.printMember()  Member variable" );
            LogUtil.d( "#debug#", "EmailAuthentication.printMember()     #-- mID             = " + mID );
            LogUtil.d( "#debug#", "EmailAuthentication.printMember()     #-- mExistID        = " + mExistID );
            LogUtil.d( "#debug#", "EmailAuthentication.printMember()     #-- mUseType        = " + mUseType );
            LogUtil.d( "#debug#", "EmailAuthentication.printMember()     #-- mTokenType      = " + mTokenType );
            LogUtil.d( "#debug#", "EmailAuthentication.printMember()     #-- mInvitationInfo = " + mInvitationInfo );
            LogUtil.d( "#debug#", "EmailAuthentication.printMember() ------------------------------------------------" );
        }
    }

    /**
     * Token type the core receives as an integer: NONE -1, ONE_TIME 0, AU_ID 1.
     */
    private enum EmailAuthenticationTokenType {
        NONE( -1 ),
        ONE_TIME( 0 ),
        AU_ID( 1 );

        private int mType;

        EmailAuthenticationTokenType( int type ) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * The page request waiting for an answer: its params and callback.
     */
    public class NativeAPIRequest {
        Map<String, String> mParams;
        NativeAPIRequestCallback mCallback;

        NativeAPIRequest( final Map<String, String> params, final NativeAPIRequestCallback callback ) {
            mParams = params;
            mCallback = callback;
        }

        void doCallback( final String networkResponse ) {
            doCallback( networkResponse, null );
        }

        /**
         * Posts the answer to the main looper and resets mNativeAPIRequest when it runs.
         */
        void doCallback( final String networkResponse, final aSTCoreResult result ) {
            Handler handler = new Handler( Looper.getMainLooper() );
            handler.post( new Runnable() {
                @Override
                public void run() {
                    mCallback.onResult( mParams, new NativeAPIRequestResult( networkResponse, result ) );
                    mNativeAPIRequest = null;
                }
            } );
        }
    }

    /**
     * Operation the page can announce with startOperation; getType gives -1, 0 or 1.
     */
    public enum RequestOperation {
        NONE( -1 ),
        LINK_ID_TO_CONTRACT( 0 ),
        REGISTRATION_ID( 1 );

        private int mType;

        RequestOperation( int type ) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Publishes the ID's basic attributes, keeps its unaccepted rules for requestAgreeToTerm, and
     * answers NOT_PPM_AGREEMENT.
     */
    private void finishRequestForPPMAgreement( final aSTCore.auIDAttributeInfo activeIdInfo ) {
        setInfo( "id", activeIdInfo.auid );
        setInfo( "mdn", activeIdInfo.mdnMain );
        setInfo( "cntrctKbn", toStringForCntrctKbn( activeIdInfo.cntrctKbn ) );
        setInfo( "mdnMain", activeIdInfo.mdnMain );
        setInfo( "mdnNormal", activeIdInfo.mdnNormal );
        setPpmAllDisagreeInfoArray( activeIdInfo.allDisagreeInfolist );
        finishRequest( NativeAPIRequestJsResultCode.NOT_PPM_AGREEMENT, "" );
    }

    /**
     * Turns mAllDisagreeInfoArray into a JSON array of {ruleCode, ruleNumCode} objects. For
     * example, two rules give
     * [{"ruleCode":"A","ruleNumCode":"1"},{"ruleCode":"B","ruleNumCode":"2"}]. Key order inside
     * each object can vary because the keys come from a HashMap. The caller must have checked that
     * the array is non-null.
     */
    private String createAgreementInfoSets() {
        final JSONArray agreementInfoSets = new JSONArray();

        for( aSTCore.allDisagreeInfo disagreeInfo : mAllDisagreeInfoArray ) {
            Map<String, String> disagreeList = new HashMap<>();
            disagreeList.put( DISAGREE_INFO_RULE_CODE, disagreeInfo.rulecode );
            disagreeList.put( DISAGREE_INFO_RULE_NUM_CODE, disagreeInfo.ruleNumCode );
            agreementInfoSets.put( new JSONObject( disagreeList ) );
        }

        return agreementInfoSets.toString();
    }
}
