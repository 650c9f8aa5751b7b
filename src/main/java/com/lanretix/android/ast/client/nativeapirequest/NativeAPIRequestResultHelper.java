/*
 * Turns core results, JS result codes and internal worker outcomes into maps holding a code and a
 * message for the JavaScript side, and serializes them to JSON. Each overload builds the base code
 * and message pair first and then layers extra pairs on top, so an extra with the same key
 * replaces the base entry. Core results go through convertResultCode for the code and
 * getResultMessage for the text. toJson, or the overload taking an Object map, produces the final
 * JSON string.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.login.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class NativeAPIRequestResultHelper {

	private static final String KEY_CODE = "code";
	private static final String KEY_MESSAGE = "message";
	private static final String SUCCESS = "OK";
	private static final String FAILED = "NG";

	/**
	 * Writes each pair into the given map, element 0 as key and element 1 as value, and returns
	 * that same map. A later pair with a repeated key wins, and a null or empty array adds
	 * nothing.
	 */
	private static Map<String, String> append(Map<String, String> satart,
			String[][] extendeds) {

		if (extendeds != null && extendeds.length > 0) {
			for (String[] extended : extendeds) {
				satart.put(extended[0], extended[1]);
			}
		}
		return satart;
	}

	private static String convertResultCode(aSTCoreResult result) {

		LogUtil.e("#debug#",
				"NativeAPIRequestResultHelper.convertResultCode() --------------------------------------------------");
		LogUtil.e(
				"#debug#",
				"NativeAPIRequestResultHelper.convertResultCode()  #-- result = "
						+ LoginManager.getResult(result));
		LogUtil.e("#debug#",
				"NativeAPIRequestResultHelper.convertResultCode() --------------------------------------------------");

		// Code 0 maps to SUCCESS and 14 to PASSWORD_UNSETTING. Code 27 passes the core detail code
		// through as text. Every other code, listed or not (for example 16), maps to UNKNOWN.
		int code = result.getCode();
		switch (code) {
		case 0:
			return NativeAPIRequestJsResultCode.SUCCESS.getStringCode();

		case 14:
			return NativeAPIRequestJsResultCode.PASSWORD_UNSETTING
					.getStringCode();

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 15:
		case 17:
		case 18:
		case 19:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 28:
		default:
			return NativeAPIRequestJsResultCode.UNKNOWN.getStringCode();

		case 27:
			return String.valueOf(result.getDetailCode());
		}

	}

	/**
	 * JSへ戻す時にaSTCoreResultとエクステンションのMapからJSのマップを生成します。
	 * 
	 * @param result
	 *            aSTCoreResult
	 * @param extendeds
	 *            エクステンション
	 * @return JSON文字列
	 */
	static String createResult(aSTCoreResult result,
			Map<String, Object> extendeds) {
		Map<String, Object> map_astCoreResult = new HashMap<String, Object>();
		Map<String, String> original_astCoreResult = createResult(result);
		for (Entry<String, String> entry : original_astCoreResult.entrySet()) {
			map_astCoreResult.put(entry.getKey(), entry.getValue());
		}

		// Extras are copied after the base pairs, so an extra named code or message replaces the
		// converted one; extendeds is not null-checked here.
		for (Entry<String, Object> entry : extendeds.entrySet()) {
			map_astCoreResult.put(entry.getKey(), entry.getValue());
		}
		return new JSONObject(map_astCoreResult).toString();
	}

	/**
	 * JSへ戻す時にaSTCoreResultからJSのマップを生成します。
	 * 
	 * @param result
	 *            aSTCoreResult
	 * @return JS用のマップ
	 */
	static Map<String, String> createResult(aSTCoreResult result) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(KEY_CODE, convertResultCode(result));
		map.put(KEY_MESSAGE, getResultMessage(result));
		return map;
	}

	/**
	 * JSへ戻す時にaSTCoreResultとエクステンションからJSのマップを生成します。
	 * 
	 * @param result
	 *            aSTCoreResult
	 * @param extendeds
	 *            エクステンション
	 * @return JS用のマップ
	 */
	static Map<String, String> createResult(aSTCoreResult result,
			String[][] extendeds) {
		Map<String, String> map = createResult(result);
		map = append(map, extendeds);
		return map;
	}

	/**
	 * JSへ戻す時にJSResultCodeとメッセージからJSのマップを生成します。
	 * 
	 * @param result
	 *            JSResultCode
	 * @param message
	 *            String
	 * @return JS用のマップ
	 */
	public static Map<String, String> createResult(
			NativeAPIRequestJsResultCode result, String message) {

		LogUtil.e("#debug#",
				"NativeAPIRequestResultHelper.createResult() --------------------------------------------------");
		LogUtil.e(
				"#debug#",
				"NativeAPIRequestResultHelper.createResult()  #-- result = "
						+ result.getCode() + " : " + result);
		LogUtil.e("#debug#",
				"NativeAPIRequestResultHelper.createResult() --------------------------------------------------");

		Map<String, String> map = new HashMap<String, String>();
		map.put(KEY_CODE, String.valueOf(result.getCode()));
		// With no message, the text follows the code: "OK" for SUCCESS and "NG" for any other
		// code.
		if (message == null) {
			map.put(KEY_MESSAGE,
					result.equals(NativeAPIRequestJsResultCode.SUCCESS) ? SUCCESS
							: FAILED);
		} else {
			map.put(KEY_MESSAGE, message);
		}
		return map;
	}

	/**
	 * JSへ戻す時にJSResultCodeとメッセージとエクステンションからJSのマップを生成します。
	 * 
	 * @param result
	 *            JSResultCode
	 * @param message
	 *            String
	 * @param extendeds
	 *            エクステンション
	 * @return JS用のマップ
	 */
	public static Map<String, String> createResult(
			NativeAPIRequestJsResultCode result, String message,
			String[][] extendeds) {
		Map<String, String> map = createResult(result, message);
		map = append(map, extendeds);
		return map;
	}

	/**
	 * JSへ戻す時に内部処理結果からコードとメッセージのマップを生成します。
	 * 
	 * @param internalResult
	 *            内部処理結果
	 * @return JS用のマップ
	 */
	static Map<String, String> createResult(
			NativeAPIRequestWorker.InternalResult internalResult) {

		Map<String, String> map = new HashMap<String, String>();

		String status = null;
		String message = null;
		// Only SUCCESS counts as success; any other internal result reports UNKNOWN with "NG".
		if (internalResult.equals(NativeAPIRequestWorker.InternalResult.SUCCESS)) {
			status = NativeAPIRequestJsResultCode.SUCCESS.getStringCode();
			message = SUCCESS;
		} else {
			status = NativeAPIRequestJsResultCode.UNKNOWN.getStringCode();
			message = FAILED;
		}

		map.put(KEY_CODE, status);
		map.put(KEY_MESSAGE, message);

		return map;
	}

	private static String getResultMessage(aSTCoreResult result) {
		int code = result.getCode();

		if (code == 0) {
			return SUCCESS;
		} else {
			// Code 14 gives "NG" even though its code is PASSWORD_UNSETTING. Code 27 and unlisted
			// codes return the core description, so code 16 yields an UNKNOWN code with the
			// description as its message.
			switch (code) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 28:
				return FAILED;

			case 27:
				return result.getDescription();

			default:
				return result.getDescription();
			}
		}

	}

	static boolean isAstCoreFatalError(aSTCoreResult result) {

		if (result != null) {
			// Code 27 is excluded before conversion because it yields a detail code rather than a
			// fixed one. Any other code is fatal when it converts to UNKNOWN's string, which the
			// switch gives for every code except 0 and 14.
			if (result.getCode() == 27) {
				return false;
			} else {
				return convertResultCode(result).equals(
						NativeAPIRequestJsResultCode.UNKNOWN.getStringCode());
			}
		}
		return false;
	}

	/**
	 * JSへ戻す時にJSのマップをJSONに変換します。
	 * 
	 * @param result
	 *            マップ
	 * @return JSON文字列
	 */
	public static String toJson(Map<String, String> result) {
		// Serializes the map as a flat JSON object whose values are all strings.
		return new JSONObject(result).toString();
	}

}
