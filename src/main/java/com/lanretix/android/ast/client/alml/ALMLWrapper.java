/*
 * Wraps ALMLClient token requests: each public method makes sure an aSTCoreInfo exists, looks up a
 * string for the client id through getLibInfo and passes it with the request to the client.
 * Results come back through private adapter classes that forward to the caller's callback stored
 * in a field, so that field holds the callback of the latest accepted request of its kind. Errors
 * found before the client is called are reported at once with null values: ALML_INPUT_ERROR when
 * getLibInfo returns null, ERR_ASTCORE_NEW_ERROR when aSTCoreInfo cannot be built.
 */
package com.lanretix.android.ast.client.alml;

import android.app.Activity;
import android.content.Context;

import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreInfo;
import com.lanretix.android.ast.client.alml.lib.ALMLClient;
import com.lanretix.android.ast.client.auLoginInternalError;

import java.util.Map;

public class ALMLWrapper {

    /**
     * One client instance serves every request made through this wrapper.
     */
    private ALMLClient mClient = new ALMLClient();

    /**
     * Built on first use and then reused; a failed construction leaves it null, so the next
     * request tries again.
     */
    private aSTCoreInfo mAstCoreInfo;
    private IALMLBravoVelOtherTokenCallback mBravoVelOtherTokenCallback;
    private IALMLTokenCallback mTokenCallback;

    /**
     * Returns true when the info already exists or is built now, and false when the constructor
     * throws aSTCoreException.
     */
    private boolean createASTCoreInfo(Context context) {
        try {
            if (mAstCoreInfo == null) {
                mAstCoreInfo = new aSTCoreInfo(context);
            }
            return true;
        } catch (aSTCoreException e) {
            return false;
        }
    }

    /**
     * Needs an Activity, which also serves as the Context for aSTCoreInfo; silent reaches the
     * client unchanged as its last argument.
     */
    public void getBravoVelToken(Activity activity, String clientId, boolean silent, IALMLTokenCallback callback) {
        int code;

        if (createASTCoreInfo(activity)) {
            String jointInfo = mAstCoreInfo.getLibInfo(clientId);
            if (jointInfo == null) {
                code = auLoginInternalError.ResultCode.ALML_INPUT_ERROR.getCode();

                // The callback is not stored on this path, so the error is reported at once and
                // the client is never called.
                callback.onGetBravoVelTokenResult(code, null, null, null);
            } else {
                // Stored before the client call so the adapter finds it however soon the client
                // replies.
                mTokenCallback = callback;
                mClient.getBravoVelToken(activity, clientId, jointInfo, new ALMLClientTokenCallback(), silent);
            }
        } else {
            code = auLoginInternalError.ResultCode.ERR_ASTCORE_NEW_ERROR.getCode();
            // A null callback here gets an explicit NullPointerException instead of an error
            // result; in the null jointInfo branch a null callback fails on the call itself.
            if (callback == null) {
                throw new NullPointerException();
            } else {
                callback.onGetBravoVelTokenResult(code, null, null, null);
            }
        }

    }

    /**
     * Same flow as getBravoVelToken, but it needs only a Context.
     */
    public void getBravoVelTokenSilent(Context context, String clientId, boolean slientLoginOnly, IALMLTokenCallback callback) {
        int code;

        if (createASTCoreInfo(context)) {
            String jointInfo = mAstCoreInfo.getLibInfo(clientId);
            if (jointInfo == null) {
                code = auLoginInternalError.ResultCode.ALML_INPUT_ERROR.getCode();

                callback.onGetBravoVelTokenResult(code, null, null, null);
            } else {
                mTokenCallback = callback;
                // slientLoginOnly reaches ALMLClient.getBravoVelTokenSilent as given.
                mClient.getBravoVelTokenSilent(context, clientId, jointInfo, new ALMLClientTokenCallback(), slientLoginOnly);
            }
        } else {
            code = auLoginInternalError.ResultCode.ERR_ASTCORE_NEW_ERROR.getCode();
            if (callback == null) {
                throw new NullPointerException();
            } else {
                callback.onGetBravoVelTokenResult(code, null, null, null);
            }
        }
    }

    /**
     * Like getBravoVelToken but also passes siteId, and the result arrives with one token string
     * through IALMLBravoVelOtherTokenCallback.
     */
    public void getBravoVelOther(Activity activity, String clientId, String siteId, boolean slientLoginOnly, IALMLBravoVelOtherTokenCallback authTokenCallback) {
        int code;

        if (createASTCoreInfo(activity)) {
            String jointInfo = mAstCoreInfo.getLibInfo(clientId);
            if (jointInfo == null) {
                code = auLoginInternalError.ResultCode.ALML_INPUT_ERROR.getCode();

                authTokenCallback.onGetBravoVelOtherResult(code, null, null);
            } else {
                mBravoVelOtherTokenCallback = authTokenCallback;
                mClient.getBravoVelOther(activity, clientId, jointInfo, new ALMLClientBravoVelOtherTokenCallback(), siteId, slientLoginOnly);
            }
        } else {
            code = auLoginInternalError.ResultCode.ERR_ASTCORE_NEW_ERROR.getCode();
            if (authTokenCallback == null) {
                throw new NullPointerException();
            } else {
                authTokenCallback.onGetBravoVelOtherResult(code, null, null);
            }
        }
    }

    /**
     * Each request gets a new adapter, but every adapter reads mTokenCallback when called, not a
     * callback tied to its own request.
     */
    private class ALMLClientTokenCallback implements ALMLClient.ITokenCallback {
        @Override
        public void onGetBravoVelTokenResult(int resultCode, String aToken, String aLToken, Map<String, Object> optionInfo) {
            mTokenCallback.onGetBravoVelTokenResult(resultCode, aToken, aLToken, optionInfo);
        }
    }

    /**
     * Same forwarding for the other-token request, through mBravoVelOtherTokenCallback.
     */
    private class ALMLClientBravoVelOtherTokenCallback implements ALMLClient.IBravoVelOtherTokenCallback {
        @Override
        public void onGetBravoVelOtherResult(int i, String s, Map<String, Object> map) {
            mBravoVelOtherTokenCallback.onGetBravoVelOtherResult(i, s, map);
        }
    }

    /**
     * Caller-facing result callback; on the early error paths both tokens and optionInfo are null.
     */
    public interface IALMLTokenCallback {
        public void onGetBravoVelTokenResult(int resultCode, String aToken, String aLToken, Map<String, Object> optionInfo);
    }

    /**
     * On the early error paths the token and optionInfo are null.
     */
    public interface IALMLBravoVelOtherTokenCallback {
        public void onGetBravoVelOtherResult(int resultCode, String a6Token, Map<String, Object> optionInfo);
    }
}
