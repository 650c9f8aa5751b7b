/*
 * Base response for coupon APIs that derives its error state from MESSAGE_STATUS; the reserve,
 * ticket and cancel responses extend it and inherit the check.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponApiResponse extends ApiResponse implements WebApiErrorChecker {

	@SerializedName("MESSAGE_STATUS")
	@Expose
	public String messageStatus;

	/**
	 * エラー有無チェック
	 * @return true：エラーあり false：エラーなし
	 */
	public boolean isError() {
		// Only exactly "00" counts as success. The blank check runs first, so equals is reached
		// only for values that are not blank.
		return (AppUtils.isBlank(this.messageStatus) || !messageStatus.equals("00")) ;
	}

	/**
	 * エラーコード取得
	 * @return エラーコード
	 */
	public String getErrorCode() {
		// Returns the ErrorCode field inherited from ApiResponse, which setErrorCode writes.
		return ErrorCode;
	}

	/**
	 * エラー詳細情報取得
	 * @return エラー詳細情報
	 */
	public String getErrorDetail(){
		return messageStatus;
	}

	/**
	 * エラーコード設定
	 * @param errorCode エラーコード
	 */
	public void setErrorCode(String errorCode){
		ErrorCode = errorCode;
	}
}
