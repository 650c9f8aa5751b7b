/*
 * Runs one native API request for the login flow through a NativeAPIRequestWorker and reports its
 * progress to a LoginRequestManagerCallback. requestNativeAPI validates arguments, and
 * handleRequest then stores the callback, fires onStartRequest, fetches the core object from
 * LoginManager and hands the request to the worker. The worker's result is logged and routed by
 * finishRequest to onFinishRequest or onError. The worker is built with the same
 * NativeAPIRequestInfo this class keeps, so the info setters here change data the worker reads,
 * and the other package methods forward to one of these two objects.
 */
package com.lanretix.android.ast.client.login;

import android.content.Context;
import android.os.Bundle;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestCallback;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestInfo;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestWorker;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.LoginRequestParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestManager {

    /**
     * The two onFinishRequest overloads serve two paths: the LoginResult form is used by the
     * status-based finishRequest, and the map form carries the worker's result for a completed
     * native call.
     */
    interface LoginRequestManagerCallback {
        void onError(LoginResult _loginResult, Bundle info);
        void onFinishRequest(LoginResult _loginResult, Bundle info);
        void onFinishRequest(Map<String, String> _callbackInfoMap, NativeAPIRequestResult _nativeAPIRequestResult);
        void onStartRequest(Map<String, String> _callbackInfoMap);
    }

    private final NativeAPIRequestInfo mNativeAPIRequestInfo;
    private final NativeAPIRequestWorker mNativeAPIRequestWorker;
    /**
     * Replaced by each handleRequest call. Only the callback of the most recent request receives
     * results, including results of an earlier request that arrive later.
     */
    private LoginRequestManagerCallback mCallback;

    LoginRequestManager(Context _context) {
        mNativeAPIRequestInfo = new NativeAPIRequestInfo(_context);
        // The worker shares this info object, which is what lets setNativeAPIRequestInfo affect
        // later requests.
        mNativeAPIRequestWorker = new NativeAPIRequestWorker(_context, mNativeAPIRequestInfo);
    }

    ///////////////////////////////////////////////////////////////////////////
    // private
    ///////////////////////////////////////////////////////////////////////////

    private void finishRequest(LoginResult _loginResult, Bundle info) {
        if (mCallback != null) {
            // Only AST_CORE_OK and SUCCESS count as success; every other LoginResult, including
            // INVALID_VALUE from handleRequest, goes to onError.
            if (_loginResult.equals(LoginResult.AST_CORE_OK) || _loginResult.equals(LoginResult.SUCCESS)) {
                mCallback.onFinishRequest(_loginResult, info);
            }
            else {
                mCallback.onError(_loginResult, info);
            }
        }
    }

    private void finishRequest(Map<String, String> _callbackInfoMap, NativeAPIRequestResult _nativeAPIRequestResult) {
        if (mCallback != null) {
            // A missing worker result is reported as UNKNOWN_ERROR with a null Bundle, and the
            // callback map is not passed on.
            if (_nativeAPIRequestResult == null) {
                mCallback.onError(LoginResult.UNKNOWN_ERROR, null);
            }
            else {
                mCallback.onFinishRequest(_callbackInfoMap, _nativeAPIRequestResult);
            }
        }
    }

    private void handleRequest(String _request, Map<String, String> _callbackInfoMap, LoginRequestParam _requestParam, LoginRequestManagerCallback _callback) {
        mCallback = _callback;

        // Requests without an "api" key never reach the worker: the callback gets
        // onError(INVALID_VALUE, null), and onStartRequest is not called.
        if (_callbackInfoMap != null && _callbackInfoMap.containsKey("api")) {
            // onStartRequest fires before the worker is invoked, so for a dispatched request the
            // callback sees the start before any result, even if the worker answers synchronously.
            startRequest(_callbackInfoMap);

            aSTCore astCore = LoginManager.getInstance().getASTCore();
            //noinspection ConstantConditions
            mNativeAPIRequestWorker.handleNativeRequest(_request, astCore, _callbackInfoMap, _requestParam, new NativeAPIRequestCallback() {
                @Override
                public void onResult(Map<String, String> _callbackInfoMap, NativeAPIRequestResult _nativeAPIRequestResult) {
                    if (_nativeAPIRequestResult != null) {
                        printJsResult(_nativeAPIRequestResult.getResult());
                    }
                    finishRequest(_callbackInfoMap, _nativeAPIRequestResult);
                }
            });
        }
        else {
            finishRequest(LoginResult.INVALID_VALUE, null);
        }
    }

    private void printJsResult(String result) {
        // Empty results are skipped. A non-empty string that fails to parse only logs a stack
        // trace and does not change what the callback receives.
        if (result.isEmpty()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // toString(4) pretty-prints the JSON with four-space indentation.
            LogUtil.d("#debug#",  " json = " + jsonObject.toString(4));
        }
        catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void startRequest(Map<String, String> _callbackInfoMap) {
        if (mCallback != null) {
            mCallback.onStartRequest(_callbackInfoMap);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // package
    ///////////////////////////////////////////////////////////////////////////

    void cleanUp() {
        mNativeAPIRequestWorker.cleanUp();
    }

    String[] getKeyAll() {
        return mNativeAPIRequestInfo.getKeyAll();
    }

    String getNativeAPIRequestInfo(String key) {
        return mNativeAPIRequestInfo.getInfo(key);
    }

    String [] getNativeAPIRequestInfoArray(String key) {
        return mNativeAPIRequestInfo.getInfoArray(key);
    }


    void  requestNativeAPI(String _request, Map<String, String> _callbackInfoMap, LoginRequestParam _requestParam, LoginRequestManagerCallback _callback) {
        // Both a callback map and a callback are required; a null _request or _requestParam is not
        // checked here.
        if (_callbackInfoMap == null || _callback == null) {
            throw new IllegalArgumentException();
        }

        handleRequest(_request, _callbackInfoMap, _requestParam, _callback);
    }

    void setGaTrackerID(String gaTrackerID) {
        mNativeAPIRequestWorker.setGaTrackerID(gaTrackerID);
    }

    void setNativeAPIRequestInfo(String key, String data) {
        mNativeAPIRequestInfo.setInfo(key, data);
    }

    void setNativeAPIRequestInfo(String key, boolean data) {
        mNativeAPIRequestInfo.setInfo(key, data);
    }

    void setNativeAPIRequestInfoForActiveIdInfo(aSTLoginInfo loginInfo, aSTCore.auIDAttributeInfo auIDAttributeInfo) {
        mNativeAPIRequestWorker.setNativeAPIRequestInfoForActiveIdInfo(loginInfo, auIDAttributeInfo);
    }

    void setPpmAllDisagreeInfoArray(aSTCore.allDisagreeInfo[] allDisagreeInfos) {
        mNativeAPIRequestWorker.setPpmAllDisagreeInfoArray(allDisagreeInfos);
    }
}
