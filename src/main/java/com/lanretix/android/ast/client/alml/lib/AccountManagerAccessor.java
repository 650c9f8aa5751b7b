/*
 * Obtains tokens and IDs from the Android AccountManager for one calling activity and reports each
 * outcome through a CallbackWrapper. Each entry point stores the API type, account type and token
 * type in shared fields, then runs getAuthToken or getAuthTokenForBravoVelToken. Those either
 * request a token from the first account of the type on a worker thread or, when no account
 * exists, ask the user or add one. AuthTokenCallback and AddAccountCallback turn the
 * AccountManager result bundle into a result code, token and secret, or into a dialog that reports
 * a code when closed. Pending callbacks read the shared fields when they run, so starting another
 * request changes how an earlier one maps its result.
 */
package com.lanretix.android.ast.client.alml.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanretix.android.ast.ISetupAccountVisibilityResponse;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.alml.ALMLSetupAccountVisibilityService;
import com.lanretix.android.ast.client.alml.SetupAccountVisibilityResponse;
import com.lanretix.android.ast.client.alml.auth.AstAuthConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*package*/ class AccountManagerAccessor {

	/**
	 * Marker that the worker step returns when no network type is found; onPostExecute compares it
	 * by value and then shows the update dialog.
	 */
	private static final String SHOW_MARKET_NEED_INSTALL_UPDATE_DIALOG = "SHOW_MARKET_NEED_INSTALL_UPDATE_DIALOG";

	/**
	 * Package and activity started by the positive button of showAuthConfirmDialog, only when the
	 * account type is ast.auoneid.
	 */
	private static final String DATA_ATATCH_APPLICATION_PKG = "com.lanretix.android.auoneidsetting";
	private static final String DATA_ATATCH_APPLICATION_CLS = "com.lanretix.android.auoneidsetting.AuoneidSetting";

	/**
	 * Opened with ACTION_VIEW by the positive button of both market dialogs.
	 */
	static final String MARKET_DOWNLOAD_PAGE_URL = "http://store.example/update_info/";

	private Activity mActivity = null;
	/**
	 * Set by each entry point. It decides whether success also needs a secret, which special
	 * dialogs apply, and how ApiUtil maps error codes.
	 */
	private com.lanretix.android.ast.client.alml.lib.ApiUtil.TokenApiType mApiType = null;

	private String mCpId = null;
	private String mCpKey = null;

	/**
	 * Account type that is queried and added. Callbacks read it again to choose which flow to
	 * retry.
	 */
	String mAccountType = null;
	/**
	 * Token type passed to both AccountManager getAuthToken and addAccount.
	 */
	private String mAuthTokenType = null;

	/**
	 * Bound to the looper of the thread that builds the accessor. Retries after an account is
	 * added or made visible are posted here, so they restart on that thread.
	 */
	Handler mHandler = new Handler(Looper.myLooper());

	/**
	 * cpId and cpKey are only handed to ApiUtil when the login option bundles are built.
	 */
	protected AccountManagerAccessor(Activity activity, String cpId, String cpKey) {
		super();
		this.mActivity = activity;
		this.mCpId = cpId;
		this.mCpKey = cpKey;
	}

	/**
	 * Builds the two-button dialog used by showConfirmDialog and showAuthConfirmDialog but does
	 * not show it. One listener serves both buttons and tells them apart by its which argument.
	 */
	private AlertDialog createConfirmDialog(Activity activity, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("au ID 設定");
		dialogBuilder.setMessage("ご利用いただくには au ID を設定いただく必要があります。");
		dialogBuilder.setPositiveButton("au IDを設定", listener);
		dialogBuilder.setNegativeButton("キャンセル", listener);
		dialogBuilder.setOnCancelListener(cancelListener);
		dialogBuilder.setCancelable(true);

		// ダイアログ作成
		AlertDialog authErrorDialog = dialogBuilder.create();
		authErrorDialog.setOwnerActivity(activity);
		// Touching outside does not dismiss it, but the back key still cancels it and runs
		// cancelListener.
		authErrorDialog.setCanceledOnTouchOutside(false);
		return authErrorDialog;
	}


	/**
	 * Shared token flow for the com.lanretix.ast.au and com.lanretix.ast.auoneid account types. One of the
	 * getXxx entry points must first set mApiType, mAccountType and mAuthTokenType. The callbacks
	 * read these fields only when they run, so an accessor handles one request at a time.
	 */
	final void getAuthToken(final CallbackWrapper callbackTask, final boolean refreshTask) {
		LogUtil.dTrace("#debug#", "---------- AccountManagerAccessor.getAuthToken() ----------");
		final AccountManager amTask = AccountManager.get(this.mActivity);
		// Without an authenticator for the type nothing can be asked of AccountManager, so the
		// cannot-get code for the API type is reported at once.
		if(ApiUtil.existsAuthenticator(this.mActivity, this.mAccountType) == false) {
			callbackTask.sendResult(ApiUtil.getCannotGetError(this.mApiType), null, null, null);
			return;
		}
		// Only acTask[0] is ever used; any further accounts of the same type are ignored.
		final Account[] acTask = amTask.getAccountsByType(this.mAccountType);
		// With no account, the au type goes straight to account creation and com.lanretix.ast.auoneid
		// asks the user first. Any other type, including com.lanretix.market.auoneid, reports -99.
		if((acTask == null) || (acTask.length == 0)) {
			if("com.lanretix.ast.au".equals(this.mAccountType) == true) {
				this.addAccount(callbackTask);
			} else if("com.lanretix.ast.auoneid".equals(this.mAccountType) == true) {
				this.showConfirmDialog(this.mActivity, callbackTask);
			} else {
				callbackTask.sendResult(-99, null, null, null);
			}
		} else {
			// The feature check, network probe and token request run on a new single-thread
			// executor. Only the dialog step goes back to the main looper.
			Executor executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// Works like AsyncTask: the result of doInBackground is handed to
					// onPostExecute on the main looper, which may differ from the looper that
					// mHandler and CallbackWrapper use.
					String result = doInBackground();
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(result);
						}
					});
				}

				private String doInBackground() {
					LogUtil.d("#debug#", "---------- AccountManagerAccessor.getAuthToken() doInBackground ----------");
					Bundle authOption = null;
					boolean hasFeatures = false;

					// The market.auoneid type skips the feature check, so hasFeatures stays false
					// and the plain login option is used.
					if("com.lanretix.market.auoneid".equals(AccountManagerAccessor.this.mAccountType) == false) {
						hasFeatures = ApiUtil.hasFeatures(AccountManagerAccessor.this.mActivity, acTask[0]);
					}
					if(hasFeatures) {
						ApiUtil.NETWORK_TYPE networkType = ApiUtil.getNetworkType(AccountManagerAccessor.this.mActivity);
						// By network type, TYPE_NONE ends the request with the update dialog and
						// TYPE_STB uses the plain option. Any other type uses the secure option,
						// which also receives the network type and the activity.
						if(ApiUtil.NETWORK_TYPE.TYPE_NONE.getValue() != networkType.getValue()) {
							if(ApiUtil.NETWORK_TYPE.TYPE_STB.getValue() != networkType.getValue()) {
								authOption = ApiUtil.createLoginOptionSecure(AccountManagerAccessor.this.mCpId, AccountManagerAccessor.this.mCpKey, refreshTask, networkType, AccountManagerAccessor.this.mActivity);
							} else {
								authOption = ApiUtil.createLoginOption(AccountManagerAccessor.this.mCpId, AccountManagerAccessor.this.mCpKey, refreshTask);
							}
						} else {
							// Returning the marker skips the token request; onPostExecute then
							// shows the dialog that reports -6.
							return SHOW_MARKET_NEED_INSTALL_UPDATE_DIALOG;
						}
					} else {
						authOption = ApiUtil.createLoginOption(AccountManagerAccessor.this.mCpId, AccountManagerAccessor.this.mCpKey, refreshTask);
					}

					AuthTokenCallback callback = new AuthTokenCallback(callbackTask);

					// Passing the activity lets AccountManager start the authenticator's own
					// screen when one is needed. The null handler makes AccountManager run the
					// callback on the main thread.
					amTask.getAuthToken(acTask[0], AccountManagerAccessor.this.mAuthTokenType, authOption, AccountManagerAccessor.this.mActivity, callback, null);
					return null;
				}

				private void onPostExecute(String result) {
					LogUtil.d("#debug#", "---------- AccountManagerAccessor.getAuthToken() onPostExecute ----------");
					// A null result means the token was already requested and AuthTokenCallback
					// will report the outcome, so nothing happens here.
					if((result != null) && result.equals(AccountManagerAccessor.SHOW_MARKET_NEED_INSTALL_UPDATE_DIALOG)) {
						AccountManagerAccessor.this.showMarketNeedInstallUpdateDialog(AccountManagerAccessor.this.mActivity, callbackTask);
					}
				}
			});
		}
	}

	/**
	 * Token flow for au One tokens; it picks the account type itself. It prefers
	 * com.lanretix.ast.auoneid and falls back to com.lanretix.market.auoneid. With neither authenticator,
	 * a market dialog ends with -54 if the market app is absent, or -6 if it is present.
	 */
	final void getAuthTokenForBravoVelToken(final CallbackWrapper callbackTask, final boolean refreshTask) {
		LogUtil.d("#debug#", "---------- AccountManagerAccessor.getAuthTokenForBravoVelToken() ----------");
		final AccountManager amTask = AccountManager.get(this.mActivity);

		// Both authenticators are checked up front, and existsAuthenticator is reused below to
		// choose between asking the user and adding an account directly.
		boolean existsAuthenticator = ApiUtil.existsAuthenticator(this.mActivity, "com.lanretix.ast.auoneid");
		boolean existsAuthenticatorMarket = ApiUtil.existsAuthenticator(this.mActivity, "com.lanretix.market.auoneid");

		// Example: if both authenticators exist, ast.auoneid is used. If only the market one
		// exists, it is used, and a missing account is then added without asking.
		if(existsAuthenticator) {
			this.mAccountType = "com.lanretix.ast.auoneid";
		} else if(existsAuthenticatorMarket) {
			this.mAccountType = "com.lanretix.market.auoneid";
		} else {
			// au IDアプリによる認証 または Marketアプリインストール
			if(this.installedMarketApp(this.mActivity) == false) {
				showMarketNotInstalleDialog(this.mActivity, callbackTask);
			} else {
				showMarketNeedUpdateDialog(this.mActivity, callbackTask);
			}
			return;
		}

		final Account[] acTask = amTask.getAccountsByType(this.mAccountType);
		// With no account, com.lanretix.ast.auoneid asks the user first, while the market type adds an
		// account directly.
		if((acTask == null) || (acTask.length == 0)) {
			if(existsAuthenticator) {
				this.showConfirmDialog(this.mActivity, callbackTask);
			} else {
				this.addAccount(callbackTask);
			}
		} else {
			// Same worker and main-looper split as getAuthToken, with the same feature, network
			// and marker rules; only the log tags differ.
			Executor executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					String result = doInBackground();
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							onPostExecute(result);
						}
					});
				}

				private String doInBackground() {
					LogUtil.d("#debug#", "---------- AccountManagerAccessor.getAuthTokenForBravoVelToken() doInBackground ----------");
					Bundle authOption = null;
					boolean hasFeatures = false;

					if("com.lanretix.market.auoneid".equals(AccountManagerAccessor.this.mAccountType) == false) {
						hasFeatures = ApiUtil.hasFeatures(AccountManagerAccessor.this.mActivity, acTask[0]);
					}
					if(hasFeatures) {
						ApiUtil.NETWORK_TYPE networkType = ApiUtil.getNetworkType(AccountManagerAccessor.this.mActivity);
						if(ApiUtil.NETWORK_TYPE.TYPE_NONE.getValue() != networkType.getValue()) {
							if(ApiUtil.NETWORK_TYPE.TYPE_STB.getValue() != networkType.getValue()) {
								authOption = ApiUtil.createLoginOptionSecure(AccountManagerAccessor.this.mCpId, AccountManagerAccessor.this.mCpKey, refreshTask, networkType, AccountManagerAccessor.this.mActivity);
							} else {
								authOption = ApiUtil.createLoginOption(AccountManagerAccessor.this.mCpId, AccountManagerAccessor.this.mCpKey, refreshTask);
							}
						} else {
							return SHOW_MARKET_NEED_INSTALL_UPDATE_DIALOG;
						}

					} else {
						authOption = ApiUtil.createLoginOption(AccountManagerAccessor.this.mCpId, AccountManagerAccessor.this.mCpKey, refreshTask);
					}
					AuthTokenCallback callback = new AuthTokenCallback(callbackTask);
					amTask.getAuthToken(acTask[0], AccountManagerAccessor.this.mAuthTokenType, authOption, AccountManagerAccessor.this.mActivity, callback, null);
					return null;
				}

				private void onPostExecute(String result) {
					LogUtil.d("#debug#", "---------- AccountManagerAccessor.getAuthTokenForBravoVelToken() onPostExecute ----------");
					if((result != null) && result.equals(AccountManagerAccessor.SHOW_MARKET_NEED_INSTALL_UPDATE_DIALOG)) {
						AccountManagerAccessor.this.showMarketNeedInstallUpdateDialog(AccountManagerAccessor.this.mActivity, callbackTask);
					}
				}
			});
		}
	}

	/**
	 * Collects each non-empty parenthesised run in the message and returns the last one, or an
	 * empty string when there is none. Example: "failed (E1) retry (E2)" yields E2, and "()" alone
	 * yields an empty string because .+? needs at least one character. The lazy match stops at the
	 * first closing parenthesis, so "x (a(b)c)" yields "a(b".
	 */
	private String getCocoaErrorCode(String errorMessage) {
		List<String> errorMessageList = new ArrayList<String>();
		Pattern errorMessagePattern = Pattern.compile("\\((.+?)\\)");
		Matcher errorMessageMatcher = errorMessagePattern.matcher(errorMessage);
		while(errorMessageMatcher.find()) {
			errorMessageList.add(errorMessageMatcher.group(1));
		}
		if(errorMessageList.size() > 0) {
			return errorMessageList.get(errorMessageList.size() - 1);
		} else {
			return "";
		}
	}

	/**
	 * True only when the market package is installed. A missing package throws
	 * NameNotFoundException, which is logged and turned into false.
	 */
	private boolean installedMarketApp(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			return packageManager.getPackageInfo("com.lanretix.market", PackageManager.GET_ACTIVITIES) != null;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Reports an authenticator error. Code 3007 shows the confirm dialog instead, which ends with
	 * -4. Any other code is mapped through ApiUtil.getAlmlErrorCode for the current API type, with
	 * the raw code and message carried in resultInfo under error_code and error_message.
	 */
	final void sendError(int errorCode, String errorMessage, CallbackWrapper callback) {
		Map<String, Object> resultInfo = new HashMap<String, Object>();
		resultInfo.put("error_code", errorCode);
		resultInfo.put("error_message", errorMessage);

		if(3007 == errorCode) {
			this.showAuthConfirmDialog(this.mActivity, resultInfo, callback);
			return;
		}
		callback.sendResult(ApiUtil.getAlmlErrorCode(this.mApiType, errorCode), null, null, resultInfo);
	}

	/**
	 * Called only from AddAccountCallback on API level 26 and above.
	 */
	private void setAccountVisibility(CallbackWrapper callback) {
		this.startSetupAccountVisibilityService(callback);
	}

	/**
	 * Shown for GET_AU_TOKEN when adding an account fails with the create-account code and
	 * message. Both OK and back report the mapped errorCode together with resultInfo.
	 */
	private void showAddAccountFailedDialog(Activity activity, Map<String, Object> resultInfo, final CallbackWrapper callback, final int errorCode) {
		// A finishing activity cannot show the dialog, so the method returns without sending any
		// result for this request; the other dialog methods do the same.
		if(activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("ID/PW認証エラー");
		builder.setMessage("au IC カードが挿入されていないか、電話番号が確認できません。\n\nau スマートフォンであることを確認して下さい。\nまた、au IC カードが挿入されていない場合は、カードを挿入した上で、最初からやり直してください（加えて、一部環境では機内モードをOFFにする必要がございます）。（AST2813）");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.sendResult(ApiUtil.getAlmlErrorCode(AccountManagerAccessor.this.mApiType, errorCode), null, null, resultInfo);
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(ApiUtil.getAlmlErrorCode(AccountManagerAccessor.this.mApiType, errorCode), null, null, resultInfo);
				return;
			}
		};
		builder.setPositiveButton("OK", listener);
		builder.setOnCancelListener(onCancelListener);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.setOwnerActivity(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return;
	}

	/**
	 * Confirm dialog for code 3007 and for the missing encrypted-data case. Every way of closing
	 * it reports -4 with the original resultInfo.
	 */
	private void showAuthConfirmDialog(Activity activity, final Map<String, Object> resultInfo, final CallbackWrapper callback) {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
					case DialogInterface.BUTTON_POSITIVE:
						// For any other account type the positive button only reports -4.
						if("com.lanretix.ast.auoneid".equals(AccountManagerAccessor.this.mAccountType) == true) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setClassName(DATA_ATATCH_APPLICATION_PKG, DATA_ATATCH_APPLICATION_CLS);
							AccountManagerAccessor.this.mActivity.startActivity(intent);
						}
					// No break on purpose. After the au ID setting screen is opened (only for
					// com.lanretix.ast.auoneid), the positive button also reports -4, like the
					// negative one.
					case DialogInterface.BUTTON_NEGATIVE:
						callback.sendResult(-4, null, null, resultInfo);
						break;
					default:
				}
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(-4, null, null, resultInfo);
				return;
			}
		};

		// Checked after the listeners are built, so a finishing activity again ends the request
		// with no result.
		if(activity.isFinishing()) {
			return;
		}
		Util.showDialogInAllCapsFalse(this.createConfirmDialog(activity, listener, onCancelListener));
	}

	/**
	 * Asks before adding an account when the type has none. The positive button leads into
	 * addAccount, and back reports -4.
	 */
	private void showConfirmDialog(Activity activity, final CallbackWrapper callback) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int errorCode = -99;
				// The negative-button code depends on the API type: -40 for GET_BRAVOVEL_TOKEN, -48
				// for GET_BRAVOVEL_OTHER. Any other type reports -99 on either button and never adds
				// an account.
				switch(AccountManagerAccessor.this.mApiType) {
					case GET_BRAVOVEL_TOKEN:
						errorCode = -40;
						break;
					case GET_BRAVOVEL_OTHER:
						errorCode = -48;
						break;
					default:
						callback.sendResult(-99, null, null, null);
						return; 
				}
		
				switch(which) {
					case DialogInterface.BUTTON_POSITIVE:
						AccountManagerAccessor.this.addAccount(callback);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						callback.sendResult(errorCode, null, null, null);
						break;
					default:
				}
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(-4, null, null, null);
				return;
			}
		};

		if(activity.isFinishing()) {
			return;
		}
		Util.showDialogInAllCapsFalse(this.createConfirmDialog(activity, listener, onCancelListener));
	}

	/**
	 * Shown for GET_BRAVOVEL_TOKEN when both the code and the last parenthesised message code
	 * match the IC card constants. Its one button and back both report the mapped errorCode.
	 */
	private void showICCardUnmountDialog(Activity activity, Map<String, Object> resultInfo, final CallbackWrapper callback, final int errorCode) {
		if(activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("ID/PW認証エラー");
		dialogBuilder.setMessage("au IC カードが挿入されていないか、電話番号が確認できません。\n\nau スマートフォンであることを確認して下さい。\nまた、au IC カードが挿入されていない場合は、カードを挿入した上で、最初からやり直してください（加えて、一部環境では機内モードをOFFにする必要がございます）。");

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.sendResult(ApiUtil.getAlmlErrorCode(AccountManagerAccessor.this.mApiType, errorCode), null, null, resultInfo);
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(ApiUtil.getAlmlErrorCode(AccountManagerAccessor.this.mApiType, errorCode), null, null, resultInfo);
				return;
			}
		};
		dialogBuilder.setPositiveButton("OK", listener);
		dialogBuilder.setOnCancelListener(onCancelListener);
		dialogBuilder.setCancelable(true);
		AlertDialog authErrorDialog = dialogBuilder.create();
		authErrorDialog.setOwnerActivity(activity);
		authErrorDialog.setCanceledOnTouchOutside(false);
		authErrorDialog.show();
		return;
	}

	/**
	 * Shown after the worker finds no network type; both OK and back report -6.
	 */
	private void showMarketNeedInstallUpdateDialog(Activity activity, final CallbackWrapper callback) {
		if(activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("バージョンアップ確認");
		dialogBuilder.setMessage("au Marketアプリのバージョンアップが必要です。\nバージョンアップせずにこのアプリをご利用いただくことはできません。");

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.sendResult(-6, null, null, null);
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(-6, null, null, null);
				return;
			}
		};
		dialogBuilder.setPositiveButton("OK", listener);
		dialogBuilder.setOnCancelListener(onCancelListener);
		dialogBuilder.setCancelable(true);
		AlertDialog authErrorDialog = dialogBuilder.create();
		authErrorDialog.setOwnerActivity(activity);
		authErrorDialog.setCanceledOnTouchOutside(false);
		authErrorDialog.show();
		return;
	}

	/**
	 * Shown by getAuthTokenForBravoVelToken when neither authenticator exists but the market
	 * package is installed.
	 */
	private void showMarketNeedUpdateDialog(Activity activity, final CallbackWrapper callback) {
		if(activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("バージョンアップ確認");
		builder.setMessage("この機能を利用するためには、au Marketアプリのバージョンアップが必要です。\nダウンロードページを表示します。");

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
					// The positive case opens the download page and then falls into the negative
					// case, so both buttons report -6, as back does.
					case DialogInterface.BUTTON_POSITIVE:
						Uri uri = Uri.parse(MARKET_DOWNLOAD_PAGE_URL);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						AccountManagerAccessor.this.mActivity.startActivity(intent);
					case DialogInterface.BUTTON_NEGATIVE:
						callback.sendResult(-6, null, null, null);
						break;
					default:
				}
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(-6, null, null, null);
				return;
			}
		};
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("キャンセル", listener);
		builder.setOnCancelListener(onCancelListener);
		builder.setCancelable(true);
		AlertDialog authErrorDialog = builder.create();
		authErrorDialog.setOwnerActivity(activity);
		authErrorDialog.setCanceledOnTouchOutside(false);
		authErrorDialog.show();
		return;
	}

	/**
	 * Shown when neither authenticator exists and the market package is missing; same button flow
	 * as showMarketNeedUpdateDialog but it reports -54.
	 */
	private void showMarketNotInstalleDialog(Activity activity, final CallbackWrapper callback) {
		if(activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("au Market未インストール");
		builder.setMessage("この機能を利用するためには、au Marketアプリが必要です。\nダウンロードページを表示します。");

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
					case DialogInterface.BUTTON_POSITIVE:
						Uri uri = Uri.parse(MARKET_DOWNLOAD_PAGE_URL);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						AccountManagerAccessor.this.mActivity.startActivity(intent);
					case DialogInterface.BUTTON_NEGATIVE:
						callback.sendResult(-54, null, null, null);
						break;
					default:
				}
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(-54, null, null, null);
				return;
			}
		};
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("キャンセル", listener);
		builder.setOnCancelListener(onCancelListener);
		builder.setCancelable(true);
		AlertDialog authErrorDialog = builder.create();
		authErrorDialog.setOwnerActivity(activity);
		authErrorDialog.setCanceledOnTouchOutside(false);
		authErrorDialog.show();
		return;
	}

	/**
	 * Shown for the time-mismatch code under GET_BRAVOVEL_TOKEN. Here errorMessage is the last
	 * parenthesised code from the authenticator message, not the full text.
	 */
	private void showTimeUnmatchDialog(Activity activity, Map<String, Object> resultInfo, final CallbackWrapper callback, final int errorCode, final String errorMessage) {
		if(activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("ID/PW認証エラー");
		// Example: an errorMessage of "E2" makes the text end with "(E2)"; an empty or null one
		// appends nothing.
		dialogBuilder.setMessage("サーバと通信できません。\n\nモバイルネットワークのデータ通信設定またはWi-Fiの設定がONになっていることをご確認ください。\nONになっている場合には、しばらくたってから接続してください。また、auスマートフォンの日時設定を「自動」にしてください。" + (TextUtils.isEmpty(errorMessage) ? "" : ("(" + errorMessage + ")")));

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.sendResult(ApiUtil.getAlmlErrorCode(AccountManagerAccessor.this.mApiType, errorCode), null, null, resultInfo);
				return;
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.sendResult(ApiUtil.getAlmlErrorCode(AccountManagerAccessor.this.mApiType, errorCode), null, null, resultInfo);
				return;
			}
		};
		dialogBuilder.setPositiveButton("OK", listener);
		dialogBuilder.setOnCancelListener(onCancelListener);
		dialogBuilder.setCancelable(true);
		AlertDialog authErrorDialog = dialogBuilder.create();
		authErrorDialog.setOwnerActivity(activity);
		authErrorDialog.setCanceledOnTouchOutside(false);
		authErrorDialog.show();
		return;
	}

	/**
	 * Starts ALMLSetupAccountVisibilityService with a binder callback wrapped in the intent. On
	 * success the token flow is retried with refresh set to false; on any error, code 30 goes
	 * through sendError.
	 */
	private void startSetupAccountVisibilityService(final CallbackWrapper callback) {
		Intent intent = new Intent(this.mActivity, ALMLSetupAccountVisibilityService.class);
		ISetupAccountVisibilityResponse.Stub iSetupAccountVisibilityResponse = new ISetupAccountVisibilityResponse.Stub() {
			@Override
			public void onError(int errorCode) throws RemoteException {
				// The service's own errorCode is dropped; sendError always receives 30, which
				// ApiUtil maps for the current API type.
				AccountManagerAccessor.this.sendError(30, "", callback);
			}

			@Override
			public void onSuccess() throws RemoteException {
				// The retry itself is posted to mHandler, so it runs on the thread that built the
				// accessor whatever thread delivered onSuccess.
				Handler nHandler = new Handler(Looper.myLooper());
				nHandler.post(new Runnable() {
					@Override
					public void run() {
						// The account type picks the retry. ast.au goes through getAuthToken and
						// both auoneid types go through getAuthTokenForBravoVelToken. Any other
						// type does nothing, so no result is sent.
						if("com.lanretix.ast.au".equals(AccountManagerAccessor.this.mAccountType) == true) {
							AccountManagerAccessor.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									AccountManagerAccessor.this.getAuthToken(callback, false);
								}
							});
						} else if("com.lanretix.ast.auoneid".equals(AccountManagerAccessor.this.mAccountType) == true) {
							AccountManagerAccessor.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									AccountManagerAccessor.this.getAuthTokenForBravoVelToken(callback, false);
								}
							});
						} else if("com.lanretix.market.auoneid".equals(AccountManagerAccessor.this.mAccountType) == true) {
							AccountManagerAccessor.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									AccountManagerAccessor.this.getAuthTokenForBravoVelToken(callback, false);
								}
							});
						} else {
							// 何もしない
						}
					}
				});
			}
		};
		// The binder stub travels inside the intent extra under this key, wrapped in
		// SetupAccountVisibilityResponse.
		intent.putExtra("setupAccountVisibilityResponse", new SetupAccountVisibilityResponse(iSetupAccountVisibilityResponse));
		this.mActivity.startService(intent);
	}

	/**
	 * Asks AccountManager to create an account of mAccountType, passing the activity so the
	 * authenticator can show its own screens. AddAccountCallback receives the result on the main
	 * thread.
	 */
	protected void addAccount(final CallbackWrapper callback) {
		final AccountManager amTask = AccountManager.get(this.mActivity);

		// refresh is always false here, whatever the original caller asked for.
		final Bundle loginInfo = ApiUtil.createLoginOption(this.mCpId, this.mCpKey, false);

		AddAccountCallback addAccountCallback = new AddAccountCallback(callback);
		amTask.addAccount(this.mAccountType, this.mAuthTokenType, null, loginInfo, this.mActivity, addAccountCallback, null);
	}

	/**
	 * au One Other のトークンを取得する。<br>
	 * トークン取得を終えると、IBravoVelOtherTokenCallback#onGetBravoVelOtherResult()が呼ばれて呼び出し結果が返却される。<br>
	 * @param callback		トークン取得結果を通知するコールバックオブジェクト
	 */
	protected void getBravoVelOther(final ALMLClient.IBravoVelOtherTokenCallback callback, final String tokenType, final boolean refresh) {
		// All three fields must be set before getAuthToken, because it and its callbacks read
		// them.
		this.mApiType = ApiUtil.TokenApiType.GET_BRAVOVEL_OTHER;
		this.mAccountType = "com.lanretix.ast.auoneid";
		this.mAuthTokenType = tokenType;
		this.getAuthToken(new CallbackWrapper(callback), refresh);
	}

	/**
	 * au One のトークンを取得する。<br>
	 * トークン取得を終えると、ITokenCallback#onGetBravoVelTokenResult()が呼ばれて呼び出し結果が返却される。<br>
	 * @param callback		トークン取得結果を通知するコールバックオブジェクト
	 */
	protected void getBravoVelToken(final ALMLClient.ITokenCallback callback, final boolean refresh) {
		// mAccountType is not set here; getAuthTokenForBravoVelToken chooses it.
		this.mApiType = ApiUtil.TokenApiType.GET_BRAVOVEL_TOKEN;
		this.mAuthTokenType = "bravovel_token";
		this.getAuthTokenForBravoVelToken(new CallbackWrapper(callback), refresh);
	}

	/**
	 * au Other のトークンを取得する。<br>
	 * トークン取得を終えると、IAuOtherTokenCallback#onGetAuOtherResult()が呼ばれて呼び出し結果が返却される。<br>
	 * @param tokenType		取得するトークン種別
	 */
	protected void getAuOther(final ALMLClient.IAuOtherTokenCallback callback, final String tokenType, final boolean refresh) {
		this.mApiType = ApiUtil.TokenApiType.GET_AU_OTHER;
		this.mAccountType = "com.lanretix.ast.au";
		this.mAuthTokenType = tokenType;
		this.getAuthToken(new CallbackWrapper(callback), refresh);
	}

	/**
	 * au のトークンを取得する。<br>
	 * トークン取得を終えると、IAuTokenCallback#onGetAuTokenResult()が呼ばれて呼び出し結果が返却される。<br>
	 * @param callback		トークン取得結果を通知するコールバックオブジェクト
	 */
	protected void getAuToken(final ALMLClient.IAuTokenCallback callback, final boolean refresh) {
		// The token type is fixed here, and GET_AU_TOKEN needs a secret as well as a token before
		// it counts as success.
		this.mApiType = ApiUtil.TokenApiType.GET_AU_TOKEN;
		this.mAccountType = "com.lanretix.ast.au";
		this.mAuthTokenType = "au_token";
		this.getAuthToken(new CallbackWrapper(callback), refresh);
	}

	/**
	 * EZNO を取得する。<br>
	 * 取得を終えると、IEZNOTokenCallback#onGetEZNOResult()が呼ばれて呼び出し結果が返却される。<br>
	 * @param callback		取得結果を通知するコールバックオブジェクト
	 */
	protected void getEZNO(final ALMLClient.IEZNOTokenCallback callback, final boolean refresh) {
		// Uses the same ast.au account as getAuToken with its own token type; success needs only a
		// token, and no secret reaches IEZNOTokenCallback.
		this.mApiType = ApiUtil.TokenApiType.GET_EZNO;
		this.mAccountType = "com.lanretix.ast.au";
		this.mAuthTokenType = "EZNO";
		this.getAuthToken(new CallbackWrapper(callback), refresh);
	}

	/**
	 * OpenID のトークンを取得する。<br>
	 * トークンを取得を終えると、IOpenIDTokenCallback#onGetOpenIDResult()が呼ばれて呼び出し結果が返却される。<br>
	 * @param callback		OpenID を通知するコールバックオブジェクト
	 */
	protected void getOpenID(final ALMLClient.IOpenIDTokenCallback callback, final boolean refresh) {
		this.mApiType = ApiUtil.TokenApiType.GET_OPEN_ID;
		this.mAccountType = "com.lanretix.ast.au";
		this.mAuthTokenType = "OpenID";
		this.getAuthToken(new CallbackWrapper(callback), refresh);
	}


	/**
	 * Handles the result of addAccount. A usable token ends the request, and an error code is
	 * mapped or shown as a dialog. A bundle with neither leads to visibility setup or a fresh
	 * token request.
	 */
	private class AddAccountCallback implements AccountManagerCallback<Bundle> {

		private CallbackWrapper mCallback = null;

		public AddAccountCallback(CallbackWrapper callback) {
			super();
			this.mCallback = callback;
		}

		@Override
		public void run(AccountManagerFuture<Bundle> future) {
			try {
				// getResult throws on cancellation, authenticator failure or I/O failure, and each
				// of these is caught below and turned into a result code.
				Bundle bundle = future.getResult();
				String rToken = bundle.getString("accesstoken");
				String rTokenSecret = bundle.getString("accesstoken_secret");
				// A token alone is not success for GET_BRAVOVEL_TOKEN and GET_AU_TOKEN, which also
				// need a secret. A token without its secret falls through to the error-code check
				// below.
				if(TextUtils.isEmpty(rToken) == false) {
					boolean rTokenProvideErrorFlag = false;
					switch(AccountManagerAccessor.this.mApiType) {
						case GET_BRAVOVEL_TOKEN:
						case GET_AU_TOKEN:
							rTokenProvideErrorFlag = TextUtils.isEmpty(rTokenSecret);
                            break;
						default:
							break;
					}
					if(rTokenProvideErrorFlag == false) {
						this.mCallback.sendResult(0, rToken, rTokenSecret, null);
						return;
					}
				}

				// Reached when there was no token, or when a required secret was missing.
				if(bundle.containsKey("errorCode")) {
					// The default 8 applies only if errorCode holds a value that is not an int.
					// Math.abs then drops the sign, so -3007 becomes 3007 and reaches the 3007
					// check in sendError.
					int errorCode = bundle.getInt("errorCode", 8);
					errorCode = Math.abs(errorCode);
					String errorMessage = bundle.getString("errorMessage");

					// Only GET_AU_TOKEN can get the add-account-failed dialog, and only when the
					// code matches and the message contains the constant; every other case goes to
					// sendError.
					if(ApiUtil.TokenApiType.GET_AU_TOKEN == AccountManagerAccessor.this.mApiType) {
						// アカウント作成失敗のメッセージを含む場合は専用ダイアログを表示する
						Matcher errorMessagePattern = Pattern.compile(".*" + AstAuthConstants.AST_RESULT_MESSAGE_CREATE_ACCOUNT_ERROR + ".*", Pattern.DOTALL).matcher(errorMessage == null ? "" : errorMessage);
						if(AstAuthConstants.AST_RESULT_CODE_CREATE_ACCOUNT_ERROR == errorCode && errorMessagePattern.find()) {
							Map<String, Object> resultInfo = new HashMap<String, Object>();
							resultInfo.put("error_code", errorCode);
							resultInfo.put("error_message", errorMessage);
							AccountManagerAccessor.this.showAddAccountFailedDialog(AccountManagerAccessor.this.mActivity, resultInfo, this.mCallback, errorCode);
							return;
						}
					}
					AccountManagerAccessor.this.sendError(errorCode, errorMessage, this.mCallback);
				} else {
					// No token and no error means the account was added but the token still has to
					// be fetched. From API level 26, visibility setup starts only when ApiUtil
					// reports the setting enabled; otherwise -93 goes through sendError.
					if(Build.VERSION.SDK_INT >= 26) {
						if(ApiUtil.isBravoVelIdSettingEnabled(AccountManagerAccessor.this.mActivity.getApplicationContext())) {
							AccountManagerAccessor.this.setAccountVisibility(this.mCallback);
						} else {
							AccountManagerAccessor.this.sendError(-93, "", this.mCallback);
						}
					} else {
						// Below API level 26 the flow is retried at once on mHandler with refresh
						// set to false. The account type picks which flow reruns, and an unknown
						// type reports -99.
						if("com.lanretix.ast.au".equals(AccountManagerAccessor.this.mAccountType) == true) {
							AccountManagerAccessor.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									AccountManagerAccessor.this.getAuthToken(AddAccountCallback.this.mCallback, false);
								}
							});
						} else if("com.lanretix.ast.auoneid".equals(AccountManagerAccessor.this.mAccountType) == true) {
							AccountManagerAccessor.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									AccountManagerAccessor.this.getAuthTokenForBravoVelToken(AddAccountCallback.this.mCallback, false);
								}
							});
						} else if("com.lanretix.market.auoneid".equals(AccountManagerAccessor.this.mAccountType) == true) {
							AccountManagerAccessor.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									AccountManagerAccessor.this.getAuthTokenForBravoVelToken(AddAccountCallback.this.mCallback, false);
								}
							});
						} else {
							this.mCallback.sendResult(-99, null, null, null);
						}
					}
				}

			} catch(OperationCanceledException e) {
				// User cancellation reports -4, authenticator failure reports the cannot-get code
				// for the API type, and I/O failure reports -99.
				this.mCallback.sendResult(-4, null, null, null);
				return;
			} catch(AuthenticatorException e) {
				this.mCallback.sendResult(ApiUtil.getCannotGetError(AccountManagerAccessor.this.mApiType), null, null, null);
				return;
			} catch(IOException e) {
				this.mCallback.sendResult(-99, null, null, null);
				return;
			}
		}
	};


	/**
	 * Handles the result of AccountManager getAuthToken with the same success rule as
	 * AddAccountCallback. A bundle with neither a token nor an error code reports the cannot-get
	 * code instead of retrying.
	 */
	private class AuthTokenCallback implements AccountManagerCallback<Bundle> {

		private CallbackWrapper mCallback = null;

		public AuthTokenCallback(CallbackWrapper callback) {
			super();
			this.mCallback = callback;
		}

		@Override
		public void run(AccountManagerFuture<Bundle> future) {
			try {
				Bundle bundle = future.getResult();
				String rToken = bundle.getString("accesstoken");
				String rTokenSecret = bundle.getString("accesstoken_secret");
				if(TextUtils.isEmpty(rToken) == false) {
					boolean rTokenProvideErrorFlag = false;
					switch(AccountManagerAccessor.this.mApiType) {
						case GET_BRAVOVEL_TOKEN:
						case GET_AU_TOKEN:
							// au One トークン・au トークンの場合はシークレットの存在も確認する
							rTokenProvideErrorFlag = TextUtils.isEmpty(rTokenSecret);
							break;
						default:
							break;
					}
					if(rTokenProvideErrorFlag == false) {
						// AccountManager#getAuthToken()
						this.mCallback.sendResult(0, rToken, rTokenSecret, null);
						return;
					}
				}

				if(bundle.containsKey("errorCode")) {
					// If errorCode holds a value that is not an int, the cannot-get code for the
					// API type is used, and then the sign is dropped.
					int errorCode = bundle.getInt("errorCode", ApiUtil.getCannotGetError(AccountManagerAccessor.this.mApiType));
					errorCode = Math.abs(errorCode);
					String errorMessage = bundle.getString("errorMessage");

					// The special dialogs apply only to GET_BRAVOVEL_TOKEN; every other API type goes
					// straight to sendError. The IC card and missing encrypted data cases need
					// both the code and the last parenthesised code in the message. The time
					// mismatch case needs only the code.
					if(ApiUtil.TokenApiType.GET_BRAVOVEL_TOKEN == AccountManagerAccessor.this.mApiType) {
						Map<String, Object> resultInfo = new HashMap<String, Object>();
						resultInfo.put("error_code", errorCode);
						resultInfo.put("error_message", errorMessage);
						String cocoaErrorCode = AccountManagerAccessor.this.getCocoaErrorCode(errorMessage == null ? "" : errorMessage);
						if(AstAuthConstants.AST_RESULT_CODE_ICCARD_UNMOUNT_ERROR == errorCode && AstAuthConstants.AST_RESULT_MESSAGE_ICCARD_UNMOUNT_ERROR.equals(cocoaErrorCode)) {
							AccountManagerAccessor.this.showICCardUnmountDialog(AccountManagerAccessor.this.mActivity, resultInfo, this.mCallback, errorCode);
							return;
						} else if(AstAuthConstants.AST_RESULT_CODE_NO_ENCRYPT_DATA == errorCode && AstAuthConstants.AST_RESULT_MESSAGE_NO_ENCRYPT_DATA.equals(cocoaErrorCode)) {
							AccountManagerAccessor.this.showAuthConfirmDialog(AccountManagerAccessor.this.mActivity, resultInfo, this.mCallback);
							return;
						} else if(AstAuthConstants.AST_RESULT_CODE_TIME_UNMATCH == errorCode) {
							AccountManagerAccessor.this.showTimeUnmatchDialog(AccountManagerAccessor.this.mActivity, resultInfo, this.mCallback, errorCode, cocoaErrorCode);
							return;
						}
					}
					// Also reached for GET_BRAVOVEL_TOKEN codes that match none of the three
					// dialog cases.
					AccountManagerAccessor.this.sendError(errorCode, errorMessage, this.mCallback);
				} else {
					// AccountManager#getAuthToken()
					this.mCallback.sendResult(ApiUtil.getCannotGetError(AccountManagerAccessor.this.mApiType), null, null, null);
					return;
				}

			} catch(OperationCanceledException e) {
				// Exceptions map to the same codes as in AddAccountCallback.
				this.mCallback.sendResult(-4, null, null, null);
				return;
			} catch(AuthenticatorException e) {
				this.mCallback.sendResult(ApiUtil.getCannotGetError(AccountManagerAccessor.this.mApiType), null, null, null);
				return;
			} catch(IOException e) {
				this.mCallback.sendResult(-99, null, null, null);
				return;
			}
		}
	}

	/*
	 * 返却値を通知するコールバック
	 */
	static class CallbackWrapper {

		/**
		 * Holds one of the six callback interfaces; sendResult chooses the method to call by
		 * testing the types in a fixed order.
		 */
		private Object mCallback = null;
		/**
		 * Bound to the looper of the thread that creates the wrapper, which is the thread that
		 * called the entry point, so every result is delivered there.
		 */
		private Handler mHandler = new Handler(Looper.myLooper());

		public CallbackWrapper(ALMLClient.ITokenCallback callback) {
			super();
			this.mCallback = callback;
		}

		public CallbackWrapper(ALMLClient.IAuTokenCallback callback) {
			super();
			this.mCallback = callback;
		}

		public CallbackWrapper(ALMLClient.IOpenIDTokenCallback callback) {
			super();
			this.mCallback = callback;
		}

		public CallbackWrapper(ALMLClient.IEZNOTokenCallback callback) {
			super();
			this.mCallback = callback;
		}

		public CallbackWrapper(ALMLClient.IAuOtherTokenCallback callback) {
			super();
			this.mCallback = callback;
		}

		public CallbackWrapper(ALMLClient.IBravoVelOtherTokenCallback callback) {
			super();
			this.mCallback = callback;
		}

		/**
		 * Posts rather than calls directly, so the client callback always runs on the creating
		 * thread, whichever thread calls sendResult, and never inside AccountManager or dialog
		 * code.
		 */
		public void sendResult(final int resultCode, final String rToken, final String rTokenSecret, final Map<String, Object> resultInfo)
		{
			this.mHandler.post(new Runnable() {
				public void run() {
					// The first matching interface wins. The four callbacks without a secret
					// parameter never see rTokenSecret, and an object matching none of the six
					// receives nothing.
					if(CallbackWrapper.this.mCallback instanceof ALMLClient.ITokenCallback) {
						((ALMLClient.ITokenCallback)CallbackWrapper.this.mCallback).onGetBravoVelTokenResult(resultCode, rToken, rTokenSecret, resultInfo);
					} else if(CallbackWrapper.this.mCallback instanceof ALMLClient.IAuTokenCallback) {
						((ALMLClient.IAuTokenCallback)CallbackWrapper.this.mCallback).onGetAuTokenResult(resultCode, rToken, rTokenSecret, resultInfo);
					} else if(CallbackWrapper.this.mCallback instanceof ALMLClient.IOpenIDTokenCallback) {
						((ALMLClient.IOpenIDTokenCallback)CallbackWrapper.this.mCallback).onGetOpenIDResult(resultCode, rToken, resultInfo);
					} else if(CallbackWrapper.this.mCallback instanceof ALMLClient.IEZNOTokenCallback) {
						((ALMLClient.IEZNOTokenCallback)CallbackWrapper.this.mCallback).onGetEZNOResult(resultCode, rToken, resultInfo);
					} else if(CallbackWrapper.this.mCallback instanceof ALMLClient.IAuOtherTokenCallback) {
						((ALMLClient.IAuOtherTokenCallback)CallbackWrapper.this.mCallback).onGetAuOtherResult(resultCode, rToken, resultInfo);
					} else if(CallbackWrapper.this.mCallback instanceof ALMLClient.IBravoVelOtherTokenCallback) {
						((ALMLClient.IBravoVelOtherTokenCallback)CallbackWrapper.this.mCallback).onGetBravoVelOtherResult(resultCode, rToken, resultInfo);
					} else {
						// 何もしない
					}
				}
			});
		}
	}

}
