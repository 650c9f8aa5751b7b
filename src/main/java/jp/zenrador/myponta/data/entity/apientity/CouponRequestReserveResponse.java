/*
 * Result of a coupon reservation request, parsed by Gson on top of CouponApiResponse. isError
 * still depends only on MESSAGE_STATUS, and none of these fields changes it. All values are kept
 * exactly as sent, without conversion.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponRequestReserveResponse extends CouponApiResponse implements Serializable {

	@SerializedName("APPLI_KIND")
	@Expose
	public	String	appliKind;

	@SerializedName("MEMBER_ID")
	@Expose
	public	String	memberId;

	@SerializedName("LAWSON_ID")
	@Expose
	public	String	lawsonId;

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

	@SerializedName("REQUEST_RESULT")
	@Expose
	public	String	requestResult;

	/**
	 * USE_POINT and AVAILABLE_POINT are ints, so an absent key reads as 0 rather than null.
	 */
	@SerializedName("USE_POINT")
	@Expose
	public	int		usePoint;

	@SerializedName("AVAILABLE_POINT")
	@Expose
	public	int		availablePoint;

	@SerializedName("AVAILABLE_PONT_SIGN")
	@Expose
	public String availablePointSign;

	@SerializedName("EXECUTE_AT")
	@Expose
	public	String	executeAt;

	/**
	 * The reservation limit is kept as raw text, and this class does not parse it.
	 */
	@SerializedName("RESERVE_LIMIT_AT")
	@Expose
	public	String	reserveLimitAt;

	@SerializedName("ERROR_MESSAGE")
	@Expose
	public	String	errorMessage;

	@SerializedName("BIRTHDAY")
	@Expose
	public	String	birthday;

	/**
	 * The two flags are strings as sent and are not interpreted here.
	 */
	@SerializedName("CASH_CREDIT_FLG")
	@Expose
	public	String	cashCreditFlg;

	@SerializedName("LAWSON_CARD_FLG")
	@Expose
	public	String	lawsonCardFlg;
}
