/*
 * A started service that binds to a separate settings app's AIDL service and calls its
 * setVisibility with this package name and one fixed account type, then reports the result to the
 * SetupAccountVisibilityResponse carried in the start intent. onStartCommand checks for an intent,
 * API level 26 or higher and the installed settings package, then binds; onServiceConnected makes
 * the remote call and hands its result to finishSetup. Each failure before binding also goes
 * through finishSetup, which reports once, clears the response and stops the service, and
 * onDestroy unbinds.
 */
package com.lanretix.android.ast.client.alml;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

public class ALMLSetupAccountVisibilityService extends Service {

    private static final String AUONEID_SETTING_PACKAGE_NAME = "com.lanretix.android.auoneidsetting";
    private static final String AUONEID_SETTING_ACCOUNT_VISIBILITY_SERVICE =
            "com.lanretix.android.ast.account.visibility.AuoneidSettingAccountVisibilityService";
    private static final String ACCOUNT_VISIBILITY = "com.lanretix.android.ast.action.ACCOUNT_VISIBILITY";

    private static final String ACCOUNT_TYPE_AUONEID = "com.lanretix.ast.auoneid";

    /**
     * Local error codes are negative, which keeps them apart from 0 for success and the positive
     * codes that getStringResult names; all of them reach onError unchanged.
     */
    private static final int UNKNOWN_ERROR = -1;
    private static final int UNSUPPORTED_VERSION_ERROR = -2;
    private static final int AU_ONE_ID_SETTING_NOT_EXIST_ERROR = -3;

    /**
     * Cleared in finishSetup, so any later finishSetup call reports nothing.
     */
    private SetupAccountVisibilityResponse mSetupAccountVisibilityResponse;

    /**
     * Volatile because the connection callbacks write it and setVisibility reads it; null means no
     * connection yet or a lost connection.
     */
    private volatile IAuoneidSettingAccountVisibility mBinder = null;
    private ServiceConnection mServiceConnection;

    private String mAccountType;

    private void abort(int errorCode) {
        finishSetup(errorCode);
    }

    private void finishSetup(int resultCode) {
        if (mSetupAccountVisibilityResponse != null) {
            // 0 is the only success value; any other code, for example -3 when the settings app is
            // missing or 18 returned by the remote call, goes to onError.
            if (resultCode == 0) {
                mSetupAccountVisibilityResponse.onSuccess();
            } else {
                mSetupAccountVisibilityResponse.onError(resultCode);
            }
        }

        mSetupAccountVisibilityResponse = null;
        // stopSelf leads to onDestroy, which unbinds the connection when one was created.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: a bind request gets no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mServiceConnection is set only on the bind path, so the early failure paths skip
        // unbinding.
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        int errorCode;

        // Each failing check sets errorCode and falls through to abort; for example, on API level
        // 25 errorCode becomes -2 and the caller receives onError(-2).
        if (intent != null) {
            mSetupAccountVisibilityResponse = intent.getParcelableExtra("setupAccountVisibilityResponse");
            // The account type is fixed here, and nothing in the intent changes it.
            mAccountType = ACCOUNT_TYPE_AUONEID;

            if (android.os.Build.VERSION.SDK_INT >= 26) {
                if (Util.isPackageInstalled(getApplicationContext(), AUONEID_SETTING_PACKAGE_NAME)) {

                    // Created before setupAccountVisibility runs because bindService needs this
                    // connection object.
                    mServiceConnection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName className, IBinder service) {
                            mBinder = IAuoneidSettingAccountVisibility.Stub.asInterface(service);
                            // The remote result goes straight to finishSetup, so the service stops
                            // right after the single call.
                            int result = setVisibility(mAccountType);
                            finishSetup(result);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName className) {
                            mBinder = null;
                        }
                    };

                    setupAccountVisibility();

                    // The result arrives later through onServiceConnected, so the service keeps
                    // running until finishSetup.
                    return START_NOT_STICKY;

                } else {
                    errorCode = AU_ONE_ID_SETTING_NOT_EXIST_ERROR;
                }

            } else {
                errorCode = UNSUPPORTED_VERSION_ERROR;
            }

        } else {
            errorCode = UNKNOWN_ERROR;
        }

        abort(errorCode);
        return START_NOT_STICKY;
    }

    /**
     * Maps result codes to names for the debug log only; any code not listed, including the local
     * negative codes, logs as UNKNOWN_ERROR.
     */
    private String getStringResult(int result) {
        switch (result) {
            case 0:
                return "RESULT_OK";
            case 17:
                return "RESULT_ERROR_NO_ACCOUNT";
            case 18:
                return "RESULT_ERROR_SET_VISIBILITY";
            case 19:
                return "RESULT_ERROR_NOT_SUPPORT_VERSION";
            case 16:
                return "RESULT_ERROR_PARAMETER";
        }
        return "UNKNOWN_ERROR";
    }

    private int setVisibility(String accountType) {
        int result;

        // A missing binder and a RemoteException both turn into UNKNOWN_ERROR, -1.
        if (mBinder == null) {
            result = UNKNOWN_ERROR;
        } else {
            try {
                result = mBinder.setVisibility(getPackageName(), accountType);
                LogUtil.d("#debug#", "ServiceConnection.onServiceConnected()  #-- result = " + getStringResult(result));
            } catch (RemoteException e) {
                result = UNKNOWN_ERROR;
            }
        }
        return result;
    }

    private void setupAccountVisibility() {
        ComponentName name = new ComponentName(
                AUONEID_SETTING_PACKAGE_NAME, AUONEID_SETTING_ACCOUNT_VISIBILITY_SERVICE);
        Intent intent = new Intent(ACCOUNT_VISIBILITY);
        intent.setComponent(name);
        // bindService returns false when the target cannot be found or bound; the caller then
        // receives -1.
        if (!bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
            abort(UNKNOWN_ERROR);
        }
    }
}
