/*
 * Holds the outcome of one login request: the requesting client, its numeric ID, the request name,
 * the LoginResult, an enforce flag and an optional extra Bundle. printParams dumps them all to the
 * debug log.
 */
package com.lanretix.android.ast.client.login;

import android.os.Bundle;

import com.lanretix.android.ast.client.LogUtil;

class LoginRequestResult {

    private String mClient;
    private int mRequestID;
    private String mLoginRequest;
    private LoginResult mLoginResult;
    private Bundle mInfo;
    private boolean mEnforce;

    /**
     * All six values are set only here, as the class has no setters. Note that _enforce comes
     * before _info in the argument order. The Bundle is kept as the same reference, so later
     * changes to it show through getInfo.
     */
    LoginRequestResult(String _client, int _requestID, String _loginRequest, LoginResult _loginResult, boolean _enforce, Bundle _info) {
        mClient = _client;
        mRequestID = _requestID;
        mLoginRequest = _loginRequest;
        mLoginResult = _loginResult;
        mInfo = _info;
        mEnforce = _enforce;
    }

    public String getClient() {
        return mClient;
    }

    public Bundle getInfo() {
        return mInfo;
    }

    public String getLoginRequest() {
        return mLoginRequest;
    }

    LoginResult getLoginResult() {
        return mLoginResult;
    }

    int getRequestID() {
        return mRequestID;
    }

    boolean isEnforce() {
        return mEnforce;
    }

    void printParams() {
        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  LoginRequestResult");
        LogUtil.d("#debug#", "     #-- mClient       = " + mClient);
        LogUtil.d("#debug#", "     #-- mRequestID    = " + mRequestID);
        LogUtil.d("#debug#", "     #-- mLoginRequest = " + mLoginRequest);
        LogUtil.d("#debug#", "     #-- mLoginResult  = " + mLoginResult);
        LogUtil.d("#debug#", "     #-- mEnforce      = " + mEnforce);
        LogUtil.d("#debug#", "     #-- mInfo         = " + mInfo);
        LogUtil.d("#debug#", " ------------------------------------------------");
    }
}
