/*
 * Login activity that hosts LoginMyRequestFragment and does not wake up the client. On top of the
 * base broadcast registration, it listens on the local broadcast manager for
 * "intent.action.LOGIN_START". When that action arrives, the running login ends with
 * INTERRUPT_LOGIN, so a new login start cuts this one short. The extra receiver is added and
 * removed inside the base registerReceiver and unregisterReceiver hooks, after the base class does
 * its own work.
 */
package com.lanretix.android.ast.client.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoginMyRequestActivity extends LoginActivity {

	private BroadcastReceiver mInterruptLoginReceiver;

	@Override
	protected LoginFragment createLoginFragment() {
		return LoginMyRequestFragment.newInstance();
	}

	@Override
	protected boolean needsWakeUpClient() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Removes the interrupt receiver, along with the base receivers, once the activity is
		// destroyed.
		unregisterReceiver();
	}

	@Override
	protected void registerReceiver() {

		super.registerReceiver();

		mInterruptLoginReceiver = new InterruptLoginReceiver();
		LocalBroadcastManager.getInstance(this)
							 .registerReceiver(mInterruptLoginReceiver, new IntentFilter("intent.action.LOGIN_START"));
	}

	@Override
	protected void unregisterReceiver() {

		super.unregisterReceiver();

		// The guard covers the case where registerReceiver never ran and the field is still null.
		if (mInterruptLoginReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mInterruptLoginReceiver);
		}
	}

	private class InterruptLoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action != null) {
				if (action.equals("intent.action.LOGIN_START")) {

					// The result carries the client package, request ID and login request of this
					// activity, so the caller can match the interruption to its request.
					finishLogin(new LoginRequestResult(mClientPackageName, mRequestID, mLoginRequest, LoginResult.INTERRUPT_LOGIN, true, null));
				}
			}
		}
	}
}
