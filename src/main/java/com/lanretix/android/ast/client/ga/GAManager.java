/*
 * Sends Google Analytics hits for API start and end, permission prompts, an ID-setting method,
 * screen views and web-side events. One instance is created by init and returned by getInstance,
 * which gives null before init. Every public send method returns at once when the static enabled
 * flag is false; otherwise it sends first to the built-in tracker and then to each tracker
 * registered under the given trackerId through addTracker. The private do-methods each build and
 * send one hit for one tracker, so the fan-out lives only in the public methods.
 */
package com.lanretix.android.ast.client.ga;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.loginstatus.ParentStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*******************************************************************************
 *  
 * 	             　    Googleアナリティクス
 *  			Google Analytics を用いて各処理を計測
 *  
 *******************************************************************************
 */
public class GAManager
{
	/**
	 * Public label strings for callers; nothing in this class reads them, so they reach hits only
	 * as values that callers pass in.
	 */
	public static final String PERMISSION_ALLOW 					= "Allow";
	public static final String PERMISSION_CANCEL 					= "Cancel";
	public static final String PERMISSION_DENY  					= "Deny";
	public static final String PERMISSION_DENY_DO_NOT_ASK_AGAIN 	= "Deny(Don't ask again)";
	public static final String PERMISSION_READ_PHONE_STATE 			= "READ_PHONE_STATE";
	public static final String PERMISSION_SEND_SMS 					= "SEND_SMS";
	public static final String AUTH_TYPE_IPDB_AUTH 					= "IPDBAuth";
	public static final String AUTH_TYPE_EMAIL_AUTH 				= "EmailAuth";
	public static final String AUTH_TYPE_SEND_SMS_AUTH 				= "SendSMSAuth";
	public static final String AUTH_TYPE_RECEIVE_SMS_AUTH 			= "ReceiveSMSAuth";
	public static final String AUTH_TYPE_MANUAL_AUTH 				= "ManualAuth";

	/**
	 * カスタムディメンション定数
	 */
	private static final int CUSTOM_DIMENSION_MODEL_NAME 			= 1;
	/**
	 * Index numbers do not follow field order: the library version uses 3 and the end factor 2.
	 * Start events fill 1 and 3 to 7, end events fill only 2.
	 */
	private static final int CUSTOM_DIMENSION_LIB_VERSION 			= 3;
	private static final int CUSTOM_DIMENSION_END_FACTOR     		= 2;
	private static final int CUSTOM_DIMENSION_ROLE_TYPE 			= 4;
	private static final int CUSTOM_DIMENSION_OPERATION_MODE 		= 5;
	private static final int CUSTOM_DIMENSION_LOGIN_TYPE 			= 6;
	private static final int CUSTOM_DIMENSION_PARENT_PACKAGE 		= 7;

	/**
	 *  GA送信有効フラグ
	 */
	private static boolean enabled = true;

	/**
	 *  AST\CORE トラッキングID
	 */
	private static final String astTrackerId = "UA-00000000-0";

	/**
	 * Googleアナリティクスインスタンス
	 */
	private static GoogleAnalytics analytics;

	/**
	 * AST-CORE Googleアナリティクストラッカー
	 */
	private Tracker astTracker;

	/**
	 * トラッキングID毎のGoogleアナリティクストラッカー
	 */
	private HashMap<String, ArrayList<Tracker>> trackers = new HashMap<String, ArrayList<Tracker>>();

	/**
	 * 保護者状態
	 */
	private ParentStatus mParentStatus;

	/**
	 * シングルトンGAManagerインスタンス
	 */
	private static GAManager ownInstance;

	/**
	 *   <pre>
	 * 　コンストラクタ
	 *   </pre>
	 * @param context
	 */
	private GAManager(Context context) {
		// analytics is static but assigned here; init passes the application context, so the
		// singleton holds that context and not an activity.
		analytics = GoogleAnalytics.getInstance(context);
		astTracker = analytics.newTracker(astTrackerId);

		// The parent status is captured once and used by getRoleType, while the public
		// sendApiStartEvent fetches ParentStatus.getInstance() again for the parent package.
		mParentStatus = ParentStatus.getInstance();

	}

	/**
	 *    <pre>
	 * @param value 文字列
	 * @return URLデコードされた文字列
	 *    </pre>
	 */
	private String decodeURL(String value) {
		// A null value gives "", and so does an undecodable one such as "%zz", because the
		// exception is only logged and ret keeps its empty start value. A valid input like
		// "a%20b+c" decodes to "a b c".
		String ret = "";
		if (value == null) {
			return ret;
		}

		try {
			ret = URLDecoder.decode(value,  "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.printStackTrace(e);
		} catch (IllegalArgumentException e) {
			LogUtil.printStackTrace(e);
		}

		return ret;
	}

	/**
	 * API終了イベントを送信する
	 * @param tracker GAトラッカー
	 * @param category カテゴリ（API名など）
	 * @param errCode エラーコード
	 */
	private void doSendApiEndEvent(Tracker tracker, String category, String errCode) {
		// Clearing the screen name keeps a name left by doSendScreenInfo off this event. errCode
		// is set on the tracker itself, so it stays on later hits from that tracker, while custom
		// dimension 2 applies to this event only.
		tracker.setScreenName(null);
		tracker.set("errCode", errCode);
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		event.setCategory("end");
		event.setAction(category);
		event.setLabel(errCode);
		// カスタムパラメータ2の設定
		event.setCustomDimension(CUSTOM_DIMENSION_END_FACTOR, errCode);
		tracker.send(event.build());
	}

	/**
	 * API開始イベントを送信する
	 * @param tracker GAトラッカー
	 * @param category カテゴリ（API名など）
	 */
	private void doSendApiStartEvent(Tracker tracker, String category, String roleType, String operationMode,
									 String loginType, String parentPackage ) {
		// The screen name is cleared as in the end event; the label is null and dimensions 1 and 3
		// to 7 carry model, library info, role, operation mode, login type and parent package.
		tracker.setScreenName(null);
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		event.setCategory("start");
		event.setAction(category);
		event.setLabel(null);
		// カスタムパラメータ1の設定
		event.setCustomDimension(CUSTOM_DIMENSION_MODEL_NAME, getModel());
		// カスタムパラメータ3の設定
		event.setCustomDimension(CUSTOM_DIMENSION_LIB_VERSION, aSTCore.getLibraryInfo());
		// カスタムパラメータ4設定
		event.setCustomDimension(CUSTOM_DIMENSION_ROLE_TYPE, roleType);
		// カスタムパラメータ5設定
		event.setCustomDimension(CUSTOM_DIMENSION_OPERATION_MODE, operationMode);
		// カスタムパラメータ6設定
		event.setCustomDimension(CUSTOM_DIMENSION_LOGIN_TYPE, loginType);
		// カスタムパラメータ7設定
		event.setCustomDimension(CUSTOM_DIMENSION_PARENT_PACKAGE, parentPackage);
		tracker.send(event.build());
	}

	/**
	 * au ID設定方法イベントを送信する
	 * @param category カテゴリ
	 * @param au_id_setting_type au ID設定方法
	 */
	private void doSendAuIdSettingType(Tracker tracker, String category, String au_id_setting_type) {
		// Unlike start and end events, this and the permission events leave the tracker's screen
		// name alone, so a name set by an earlier screen view stays on the hit.
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		event.setCategory("au ID設定方法");
		event.setAction(category);
		event.setLabel(au_id_setting_type);
		tracker.send(event.build());
	}

	/**
	 * パーミッション要求終了イベントを送信する
	 * @param category カテゴリ
	 * @param result 結果（許可しない、不許可、拒否）
	 */
	private void doSendPermissionRequestEnd(Tracker tracker, String category, String result)
	{
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		event.setCategory("Permission Request End");
		// The caller's category goes in the label, as in the start event, so both halves of one
		// permission prompt share a label.
		event.setAction(result);
		event.setLabel(category);
		tracker.send(event.build());
	}

	/**
	 * パーミッション要求開始イベントを送信する
	 * @param category カテゴリ
	 */
	private void doSendPermissionRequestStart(Tracker tracker, String category)
	{
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		event.setCategory("Permission Request Start");
		event.setAction("display");
		event.setLabel(category);
		tracker.send(event.build());
	}

	/**
	 * 画面情報を送信する
	 * @param tracker GAトラッカー
	 * @param screenName スクリーン名
	 */
	private void doSendScreenInfo(Tracker tracker, String screenName){
		// The screen name is set on the tracker and stays there for later hits until a start or
		// end event clears it.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Web操作イベントを送信する
	 * @param tracker GAトラッカー
	 * @param params コールバック(アプリ→Web)にて引き渡されたパラメータ
	 */
	private void doSendWebOperationEvent(Tracker tracker, Map<String, String > params) {
		// Missing keys decode to "", so a params map without category, action or label still sends
		// an event with empty fields.
		String category = decodeURL(params.get("category"));
		String action = decodeURL(params.get("action"));
		String label = decodeURL(params.get("label"));

		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		event.setCategory(category);
		event.setAction(action);
		event.setLabel(label);
		tracker.send(event.build());
	}

	/**
	 * Returns null until init has run.
	 */
	public static GAManager getInstance() {
		return ownInstance;
	}

	/**
	 * 端末モデル名を返す
	 */
	private String getModel() {
		// Falls back to the product name when the model fails Util.isStringValid, and to null when
		// both fail.
		if(Util.isStringValid(Build.MODEL)) {
			return Build.MODEL;
		}
		else if(Util.isStringValid(Build.PRODUCT)) {
			return Build.PRODUCT;
		}
		else {
			return null;
		}
	}

	/**
	 * RoleType文字列を返す。
	 * @param context  コンテキスト
	 * @return 保護者状態文字列
	 */
	private String getRoleType(Context context) {
		// Maps each role to the text sent as custom dimension 4; a role not listed here gives "".
		ParentStatus.RoleType roleType = mParentStatus.getRoleType(context);
		switch (roleType) {
			case INIT:
				return "INIT";
			case ALML:
				return "ALML Emu";
			case CHILD:
				return "Core Child";
			case PARENT:
				return "Core Parent";
			case PARENT_SELF:
				return "Core Self-Parent";
			case PARENT_IN_ALML:
				return "Core Parent in ALML";
			case CHILD_IN_ALML:
				return "Core Child in ALML";
			default:
				return "";
		}
	}

	/**
	 * 初期化
	 *
	 * @param context　コンテキスト
	 */
	public static void init(Context context) {
		// Only the first call creates the instance; later calls do nothing, even with another
		// context.
		if (ownInstance == null) {
			ownInstance = new GAManager(context.getApplicationContext());
		}
	}

	/**
	 * API開始イベントを送信する
	 */
	private void sendApiStartEvent(String trackerId, String category, String roleType, String operationMode,
								   String loginType, String parentPackage ) {
		if (!enabled) return;
		// A-STイベント
		doSendApiStartEvent(astTracker, category, roleType, operationMode, loginType, parentPackage );

		// An unknown or null trackerId finds no list, so only the built-in tracker gets the hit.
		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendApiStartEvent(i, category, roleType, operationMode, loginType, parentPackage);
			}
		}
	}

	/**
	 * GA送信の有効・無効を設定する
	 * @param enabled true:Google解析. false:
	 */
	public static void setGAEnabled(boolean enabled) {
		// The flag is static, so it switches every send method at once and can be set before init.
		GAManager.enabled = enabled;
	}

	/**
	 * トラッカーを追加する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param tracker　Googleアナリティクストラッカー
	 */
	public void addTracker(String trackerId, Tracker tracker) {
		// Trackers are grouped per ID in insertion order; adding the same tracker twice makes it
		// receive each hit twice.
		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList == null) {
			trackerList = new ArrayList<>();
			trackers.put(trackerId, trackerList);
		}
		trackerList.add(tracker);
	}

	/**
	 * コンシューマAPP用トラッカーを削除する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 */
	public void removeTracker(String trackerId) {
		// Drops every tracker registered under this ID in one step; the built-in tracker is
		// unaffected.
		trackers.remove(trackerId);
	}

	/**
	 * GAに対しAPI終了イベントを送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param category カテゴリ（API名など）
	 * @param errCode エラーコード
	 */
	public void sendApiEndEvent(String trackerId, String category, String errCode) {

		if (!enabled) return;
		// A-STイベント
		doSendApiEndEvent(astTracker, category, errCode);

		// The built-in tracker always gets the hit before any registered one, and registered
		// trackers get it in the order they were added.
		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendApiEndEvent(i, category, errCode);
			}
		}
	}

	/**
	 * API開始イベントを送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param category カテゴリ（API名など）
	 * @param dContext コンテキスト
	 */
	public void sendApiStartEvent(String trackerId, String category, Context dContext) {
		// Operation mode and login type are always sent as empty strings from this entry point;
		// role and parent package are read through the context at call time.
		if (!enabled) return;
		sendApiStartEvent(trackerId, category, getRoleType(dContext), "", "",
				ParentStatus.getInstance().getParent(dContext));
	}

	/**
	 * au ID設定方法を送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param category　カテゴリ
	 * @param au_id_setting_type au ID設定方法
	 */
	public void sendAuIdSettingType(String trackerId, String category, String au_id_setting_type) {
		if (!enabled) return;
		// A-STイベント
		doSendAuIdSettingType(astTracker, category, au_id_setting_type);

		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendAuIdSettingType(i, category, au_id_setting_type);
			}
		}
	}

	/**
	 * パーミッション要求終了を送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param category カテゴリ（API名など）
	 * @param result 結果（許可しない、不許可、拒否）
	 */
	public void sendPermissionRequestEnd(String trackerId, String category, String result)
	{
		if (!enabled) return;
		// A-STイベント
		doSendPermissionRequestEnd(astTracker, category, result);

		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendPermissionRequestEnd(i, category, result);
			}
		}
	}

	/**
	 * パーミッション要求開始を送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param category カテゴリ（パーミッション名など）
	 */
	public void sendPermissionRequestStart(String trackerId, String category)
	{
		if (!enabled) return;
		// A-STイベント
		doSendPermissionRequestStart(astTracker, category);

		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendPermissionRequestStart(i, category);
			}
		}
	}

	/**
	 *    画面情報を送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param screenName スクリーン名
	 */
	public void sendScreenInfo(String trackerId, String screenName){
		if (!enabled) return;
		// A-STイベント
		doSendScreenInfo(astTracker, screenName);

		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendScreenInfo(i, screenName);
			}
		}
	}

	/**
	 * Web操作イベントを送信する
	 * @param trackerId　コンシューマAPPトラッキングID(キーワード）
	 * @param params コールバック(アプリ→Web)にて引き渡されたパラメータ
	 */
	public void sendWebOperationEvent(String trackerId, Map<String,String> params) {
		// The same params map is decoded again for each tracker, so every hit carries identical
		// decoded values.
		if (!enabled) return;
		// A-STイベント
		doSendWebOperationEvent(astTracker, params);

		ArrayList<Tracker> trackerList = trackers.get(trackerId);
		if (trackerList != null) {
			// 登録済みトラッカーイベント
			for (Tracker i : trackerList) {
				doSendWebOperationEvent(i, params);
			}
		}
	}
}
