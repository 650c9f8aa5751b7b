/*
 * Pairs the parameter map of a native API request with its result, and reads a few values from
 * each half. Each accessor checks its half for null first, so an unset request gives "" and an
 * unset result gives "" or a null response.
 */
package com.lanretix.android.ast.client.login;

import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponse;

import java.util.Map;

class LoginInfo {

	private Map<String, String> mRequest;

	private NativeAPIRequestResult mResult;

	LoginInfo(Map<String, String> request, NativeAPIRequestResult result) {

		mRequest = request;
		mResult = result;
	}

	public Map<String, String> getRequest() {
		return mRequest;
	}

	public NativeAPIRequestResult getResult() {
		return mResult;
	}

	public void setRequest(Map<String, String> request) {
		mRequest = request;
	}

	public void setResult(NativeAPIRequestResult result) {
		mResult = result;
	}

	/**
	 * Reads the "callback" entry through LoginHelper, with "" as its default when the entry is
	 * absent.
	 */
	String getCallback() {
		return mRequest != null ? LoginHelper.getRequestValue(mRequest, "callback", "") : "";
	}

	String getJavaScriptResponse() {
		return mResult != null ? mResult.getResult() : "";
	}

	/**
	 * Reads the "api" entry the same way, so a map without it gives "".
	 */
	String getRequestName() {
		return mRequest != null ? LoginHelper.getRequestValue(mRequest, "api", "") : "";
	}

	NativeAIPRequestResponse getResponse() {
		return mResult != null ? mResult.getResponse() : null;
	}
}
