/*
 * Result of a coupon request cancellation, parsed by Gson. It adds the cancellation fields to
 * CouponApiResponse, whose MESSAGE_STATUS check alone decides isError; none of the fields here
 * affects it.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponRequestCancelResponse extends CouponApiResponse {

	@SerializedName("APPLI_KIND")
	@Expose
	public	String	appliKind;

	@SerializedName("MEMBER_ID")
	@Expose
	public	String	memberId;

	@SerializedName("LAWSON_ID")
	@Expose
	public	String	lawsonId;

	@SerializedName("ERROR_MESSAGE")
	@Expose
	public	String	errorMessage;

	@SerializedName("SEND_TIME")
	@Expose
	public	String	sendTime;

	@SerializedName("REQUEST_NO")
	@Expose
	public	String	requestNo;

	@SerializedName("DEAL_ID")
	@Expose
	public	String	dealId;

	@SerializedName("COUPON_CODE")
	@Expose
	public	String	couponCode;

	@SerializedName("EXECUTE_AT")
	@Expose
	public	String	executeAt;

	@SerializedName("REQUEST_RESULT")
	@Expose
	public	String	requestResult;

	/**
	 * This is a primitive int, so an absent AVAILABLE_POINT reads as 0. Its sign arrives
	 * separately as the string availablePointSign.
	 */
	@SerializedName("AVAILABLE_POINT")
	@Expose
	public	int		availablePoint;

	@SerializedName("AVAILABLE_POINT_SIGN")
	@Expose
	public	String	availablePointSign;
}
