/*
 * An activity that asks for the runtime permissions named in its launch intent and reports the
 * outcome to the RuntimePermissionResponse passed in the same intent. onCreate reads both extras,
 * starts the request or aborts when no permission array is present, then registers for a local
 * cancel broadcast. onRequestPermissionsResult calls onGrant when PermissionUtil.allGranted
 * accepts the results and onDeny otherwise, then finishes. A cancel broadcast reports a denial and
 * finishes early, and onDestroy unregisters the receiver.
 */
package com.lanretix.android.ast.client.alml;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.client.common.PermissionUtil;

public class ALMLRuntimePermissionActivity extends Activity {

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult; results
     * carrying any other code report nothing, but the activity still finishes.
     */
    private static int ALL_RUNTIME_PERMISSION = 1;

    private RuntimePermissionResponse mRuntimePermissionResponse;
    private BroadcastReceiver mCommandRequestReceiver;

    /**
     * Only the cancel action can arrive here, because the filter built in registerReceiver allows
     * no other.
     */
    private class CommandRequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("intent.action.CANCEL_COMMAND")) {
                abort();
            }
        }
    }

    /**
     * Reports a denial when a response object exists, then finishes; with no response it only
     * finishes.
     */
    private void abort() {
        if (mRuntimePermissionResponse != null) {
            mRuntimePermissionResponse.onDeny();
        }
        finish();
    }

    private void registerReceiver() {
        IntentFilter filter;
        mCommandRequestReceiver = new CommandRequestReceiver();
        filter = new IntentFilter("intent.action.CANCEL_COMMAND");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommandRequestReceiver, filter);
    }

    /**
     * Activity.requestPermissions(String[], int) exists from API level 23 on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(String[] permissions) {
        requestPermissions(permissions, ALL_RUNTIME_PERMISSION);
    }

    @Override
    public void finish() {
        super.finish();

        // Passing 0, 0 turns off the closing animation, so the activity leaves without a visible
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String[] runtimePermissions = intent.getStringArrayExtra("runtimePermissions");
        mRuntimePermissionResponse = intent.getParcelableExtra("runtimePermissionResponse");
        if (runtimePermissions != null) {
            requestPermissions(runtimePermissions);
        } else {
            // With no permission list there is nothing to ask, so the caller gets a denial at
            // once.
            abort();
        }

        // Registration still happens after abort has called finish; onDestroy removes the receiver
        // in either case.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCommandRequestReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommandRequestReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // With no response object there is nobody to tell, so the activity only closes.
        if (mRuntimePermissionResponse == null) {
            finish();
            return;
        }

        if (requestCode == ALL_RUNTIME_PERMISSION) {
            if (PermissionUtil.allGranted(grantResults)) {
                mRuntimePermissionResponse.onGrant();
            } else {
                mRuntimePermissionResponse.onDeny();
            }
        }

        finish();
    }
}
