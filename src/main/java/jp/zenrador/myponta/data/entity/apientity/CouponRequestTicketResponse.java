/*
 * Result of a coupon ticket request, parsed by Gson on top of CouponApiResponse. Besides the
 * fields the reservation result also has, it carries barcode and QR numbers, a ticket limit, the
 * ticket method and a display window. The error state still comes only from MESSAGE_STATUS in the
 * base class.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponRequestTicketResponse extends CouponApiResponse implements Serializable {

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
	 * The point counts are ints and read 0 when their key is absent.
	 */
	@SerializedName("USE_POINT")
	@Expose
	public	int		usePoint;

	@SerializedName("AVAILABLE_POINT")
	@Expose
	public	int		availablePoint;

	@SerializedName("AVAILABLE_POINT_SIGN")
	@Expose
	public	String	availablePointSign;

	@SerializedName("EXECUTE_AT")
	@Expose
	public	String	executeAt;

	@SerializedName("RESERVE_LIMIT_AT")
	@Expose
	public	String	reserveLimitAt;

	@SerializedName("ERROR_MESSAGE")
	@Expose
	public	String	errorMessage;

	@SerializedName("BIRTHDAY")
	@Expose
	public	String	birthday;

	@SerializedName("CAMPAIGN_ID")
	@Expose
	public	String	campaignId;

	/**
	 * BARCODE_NO and BARCODE_NO2 are separate keys, and each is null if it is not sent.
	 */
	@SerializedName("BARCODE_NO")
	@Expose
	public	String	barcodeNo;

	@SerializedName("QR_NO")
	@Expose
	public	String	qrNo;

	/**
	 * Limits and dates stay as raw strings, and nothing in this class parses them.
	 */
	@SerializedName("TICKET_LIMIT_DATE")
	@Expose
	public	String	ticketLimitDate;

	@SerializedName("TICKET_METHOD")
	@Expose
	public	String	ticketMethod;

	@SerializedName("CASH_CREDIT_FLG")
	@Expose
	public	String	cashCreditFlg;

	@SerializedName("LAWSON_CARD_FLG")
	@Expose
	public	String	lawsonCardFlg;

	/**
	 * This is the display window of the issued coupon as sent. It is kept as text, unlike
	 * CouponListItem, which parses its own display start on request.
	 */
	@SerializedName("COUPON_DISPLAY_START_AT")
	@Expose
	public	String	couponDisplayStartAt;

	@SerializedName("COUPON_DISPLAY_END_AT")
	@Expose
	public	String	couponDisplayEndAt;

	@SerializedName("BARCODE_NO2")
	@Expose
	public	String	barcodeNo2;
}
