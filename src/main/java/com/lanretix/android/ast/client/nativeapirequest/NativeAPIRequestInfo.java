/*
 * Keeps a registry of named request parameters, each holding a current value and a default it can
 * be reset to, as either a single string or a string array. The constructor fills the registry
 * with a fixed set of keys and defaults, some read from the device and the application. Callers
 * then read and write values by key, reset one or all entries, add or remove keys, and list or log
 * them. Reads, writes and single clears go straight to the entry found in the map, so the key must
 * already be registered.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanretix.android.ast.client.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class NativeAPIRequestInfo {

	/**
	 * Pairs a current value with the default that clear() restores, in scalar and array form. The
	 * no-argument form starts both scalars as empty strings and both arrays as null, so getInfo on
	 * such a key yields "" and getInfoArray yields null until set.
	 */
	private class RequestInfo {

		private String mDefault = "";
		private String[] mDefaults = null;
		private String mValue = "";
		private String[] mValues = null;

		RequestInfo() {
			// do nothing.
		}

		RequestInfo(String value) {
			mDefault = value;
			mValue = value;
			mDefaults = null;
			mValues = null;
		}

		RequestInfo(boolean value) {
			mDefault = String.valueOf(value);
			mValue = String.valueOf(value);
			mDefaults = null;
			mValues = null;
		}

		/**
		 * Array entries leave the scalars null; default and current share one array reference
		 * until setValues replaces it.
		 */
		RequestInfo(String[] values) {
			mDefault = null;
			mValue = null;
			mDefaults = values;
			mValues = values;
		}

		/**
		 * Restores both forms together, undoing any setInfo call on this entry.
		 */
		void clear() {
			mValue = mDefault;
			mValues = mDefaults;
		}

		public String getValue() {
			return mValue;
		}

		public String[] getValues() {
			return mValues;
		}

		public void setValue(String value) {
			mValue = value;
		}

		public void setValues(String[] values) {
			mValues = values;
		}

	}

	/**
	 * A HashMap, so the key order seen in getKeyAll and printParams is not fixed.
	 */
	private final Map<String, RequestInfo> mRequestInfo = new HashMap<String, RequestInfo>();

	public NativeAPIRequestInfo(Context context) {
		init(context);
	}

	/**
	 * Gives an empty string for a null context, otherwise the label the package manager resolves
	 * for the application.
	 */
	private String getAppLabel(Context context) {
		if (context == null) {
			return "";
		}

		ApplicationInfo info = context.getApplicationInfo();
		PackageManager pm = context.getPackageManager();
		return info.loadLabel(pm).toString();
	}

	private void init(Context context) {

		// basic login
		mRequestInfo.put("action", new RequestInfo());
		mRequestInfo.put("via", new RequestInfo());
		mRequestInfo.put("app", new RequestInfo());
		mRequestInfo.put("id", new RequestInfo());
		mRequestInfo.put("mdn", new RequestInfo());
		mRequestInfo.put("loginProcess", new RequestInfo());
		mRequestInfo.put("isInstantLogin", new RequestInfo(false));
		mRequestInfo.put("isWifi", new RequestInfo(false));

		// ExtendedArgs
		mRequestInfo.put("errorcode", new RequestInfo());
		mRequestInfo.put("captchaURL", new RequestInfo());
		mRequestInfo.put("URL", new RequestInfo());
		mRequestInfo.put("secretQuestions", new RequestInfo());
		mRequestInfo.put("settingType", new RequestInfo());
		mRequestInfo.put("isLogin", new RequestInfo(true));
		mRequestInfo.put("isSetAuID", new RequestInfo(false));

		// ExtendedTerminalInfo
		mRequestInfo.put("libver", new RequestInfo());
		mRequestInfo.put("device", new RequestInfo("Android"));
		mRequestInfo.put("viaparam", new RequestInfo());
		mRequestInfo.put("appid", new RequestInfo());
		// Read once at construction, so osver and appLabel default to the running device's OS
		// release and the app's label.
		mRequestInfo.put("osver", new RequestInfo(Build.VERSION.RELEASE));
		mRequestInfo.put("isDualSim", new RequestInfo(false));

		mRequestInfo.put("isAgreement", new RequestInfo(false));
		mRequestInfo.put("appLabel", new RequestInfo(getAppLabel(context)));
		mRequestInfo.put("isFromChild", new RequestInfo(false));
		mRequestInfo.put("packageName", new RequestInfo());

		// ResultInfo
		mRequestInfo.put("customerEmail", new RequestInfo());
		mRequestInfo.put("pageID", new RequestInfo());
		mRequestInfo.put("code", new RequestInfo());
		mRequestInfo.put("message", new RequestInfo());
		mRequestInfo.put("referer", new RequestInfo());
		mRequestInfo.put("cntrctKbn", new RequestInfo());
		mRequestInfo.put("loginableaddr", new RequestInfo());

		mRequestInfo.put("hasSMSPermission", new RequestInfo(false));
		mRequestInfo.put("sendSmsType", new RequestInfo("byUser"));

		mRequestInfo.put("isRegistrationID", new RequestInfo(true));
		
		mRequestInfo.put("nickname", new RequestInfo());
		mRequestInfo.put("birthday", new RequestInfo());
		
		mRequestInfo.put("mdnMain", new RequestInfo());
		mRequestInfo.put("ezmailaddr", new RequestInfo());
		mRequestInfo.put("mdnNormal", new RequestInfo());
		mRequestInfo.put("emailaddr", new RequestInfo());

	}

	/**
	 * Replaces any existing entry, so the given value also becomes the new default for clear(); a
	 * null key or value changes nothing.
	 */
	void addInfo(String key, String value) {
		if (key != null && value != null) {
			mRequestInfo.put(key, new RequestInfo(value));
		}
	}

	void clear(String key) {
		if (key == null) {
			return;
		}

		// A key that was never registered gives null here, and the clear call then throws
		// NullPointerException.
		RequestInfo report = mRequestInfo.get(key);
		report.clear();
	}

	/**
	 * Entries added through addInfo go back to the value they were added with.
	 */
	void clearAll() {
		Iterator<RequestInfo> it = mRequestInfo.values().iterator();
		while (it.hasNext()) {
			RequestInfo report = it.next();
			report.clear();
		}
	}

	/**
	 * 設定された値を取得します。
	 * 
	 * @param key
	 *            キー
	 * @return 設定された値
	 */
	public String getInfo(String key) {
		RequestInfo report = mRequestInfo.get(key);
		// Returns the scalar form only, which is null for entries built from an array.
		return report.getValue();
	}

	/**
	 * 設定された値を取得します。
	 * 
	 * @param key
	 *            キー
	 * @return 設定された値
	 */
	public String[] getInfoArray(String key) {
		RequestInfo report = mRequestInfo.get(key);
		return report.getValues();
	}

	/**
	 * 登録されたキーをすべて取得します。
	 * 
	 * @return キーの配列
	 */
	public String[] getKeyAll() {
		// Builds a fresh array, so changing it does not touch the registry.
		List<String> keys = new ArrayList<String>();
		for (Entry<String, RequestInfo> en : mRequestInfo.entrySet()) {
			keys.add(en.getKey());
		}

		String[] array = new String[keys.size()];
		return keys.toArray(array);
	}

	void printParams() {

		// First pass logs every key with its scalar value; after a separator, the second pass logs
		// each element of every non-null, non-empty array, indexed from 0.
		for (Entry<String, RequestInfo> en : mRequestInfo.entrySet()) {
			LogUtil.d("#debug#",
					"NativeAPIRequestInfo.printMember()     #-- " + en.getKey()
							+ " = " + en.getValue().mValue);
		}

		LogUtil.d("#debug#",
				"NativeAPIRequestInfo.printMember() ---------------------------");

		for (Entry<String, RequestInfo> en : mRequestInfo.entrySet()) {

			if (en.getValue().getValues() != null
					&& en.getValue().getValues().length > 0) {
				LogUtil.d("#debug#", "NativeAPIRequestInfo.printMember()     #-- "
						+ en.getKey());
				int i = 0;
				String[] values = en.getValue().getValues();
				for (String value : values) {

					LogUtil.d("#debug#", "NativeAPIRequestInfo.printMember()        #-- "
							+ en.getKey() + "[" + i + "] = " + value);
					i++;
				}
			}
		}

	}

	void removeInfo(String key) {
		if (key == null) {
			return;
		}

		// Removes the entry entirely; addInfo can register the key again.
		mRequestInfo.remove(key);
	}

	/**
	 * 項目を設定します。
	 * 
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public void setInfo(String key, String value) {
		RequestInfo report = mRequestInfo.get(key);
		report.setValue(value);
	}

	/**
	 * 項目を設定します。
	 * 
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public void setInfo(String key, boolean value) {
		RequestInfo report = mRequestInfo.get(key);
		// Stores "true" or "false", the same form the constructor uses for boolean defaults.
		report.setValue(String.valueOf(value));
	}

	/**
	 * 項目を設定します。
	 * 
	 * @param key
	 *            キー
	 * @param values
	 *            値
	 */
	public void setInfo(String key, String[] values) {
		RequestInfo report = mRequestInfo.get(key);
		// Replaces only the array form and leaves the scalar value as it was.
		report.setValues(values);
	}

}
