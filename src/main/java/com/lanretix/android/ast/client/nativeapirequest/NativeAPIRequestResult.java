/*
 * Carries the outcome of a native API request: a result string, the core result it came from, and
 * an optional response that stays null when the two-argument constructor is used. After
 * construction, only the result string can change, through setResult.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponse;

public class NativeAPIRequestResult {

	private String mResult;
	private aSTCoreResult mAstCoreResult;
	private NativeAIPRequestResponse mResponse;

	NativeAPIRequestResult(String result, aSTCoreResult astCoreResult) {
		mResult = result;
		mAstCoreResult = astCoreResult;
		mResponse = null;
	}

	NativeAPIRequestResult(String result, NativeAIPRequestResponse response, aSTCoreResult astCoreResult) {
		mResult = result;
		mAstCoreResult = astCoreResult;
		mResponse = response;
	}

	/**
	 * 処理結果を取得します。
	 * 
	 * @return 成功 aSTCoreResult
	 */
	public aSTCoreResult getASTCoreResult() {

		return mAstCoreResult;
	}

	/**
	 * レスポンスを取得します。
	 * 
	 * @return レスポンス
	 */
	public NativeAIPRequestResponse getResponse() {

		return mResponse;
	}

	/**
	 * 処理結果を取得します。
	 * 
	 * @return 処理結果
	 */
	public String getResult() {

		return mResult;
	}

	/**
	 * 処理結果を設定します。
	 */
	public void setResult(String result) {

		mResult = result;
	}
}
