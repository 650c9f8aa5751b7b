package jp.zenrador.myponta.data.entity.apientity;

import a3.a_2;
import a3.c_2;

import java.io.Serializable;

/**
 * isError comes from CouponApiResponse and checks only MESSAGE_STATUS. REQUEST_RESULT does not
 * affect it.
 */
public class CouponRequestReserveResponse extends CouponApiResponse implements Serializable {

	@c_2("APPLI_KIND")
	@a_2
	public	String	appliKind;

	@c_2("MEMBER_ID")
	@a_2
	public	String	memberId;

	@c_2("LAWSON_ID")
	@a_2
	public	String	lawsonId;

	@c_2("SEND_TIME")
	@a_2
	public	String	sendTime;

	@c_2("REQUEST_NO")
	@a_2
	public	String	requestNo;

	@c_2("DEAL_ID")
	@a_2
	public	String	dealId;

	@c_2("COUPON_CODE")
	@a_2
	public	String	couponCode;

	@c_2("REQUEST_RESULT")
	@a_2
	public	String	requestResult;

	@c_2("USE_POINT")
	@a_2
	public	int		usePoint;

	@c_2("AVAILABLE_POINT")
	@a_2
	public	int		availablePoint;

	/**
	 * The key here is AVAILABLE_PONT_SIGN, unlike the AVAILABLE_POINT_SIGN used in the cancel and
	 * ticket responses.
	 */
	@c_2("AVAILABLE_PONT_SIGN")
	@a_2
	public String availablePointSign;

	@c_2("EXECUTE_AT")
	@a_2
	public	String	executeAt;

	@c_2("RESERVE_LIMIT_AT")
	@a_2
	public	String	reserveLimitAt;

	@c_2("ERROR_MESSAGE")
	@a_2
	public	String	errorMessage;

	@c_2("BIRTHDAY")
	@a_2
	public	String	birthday;

	@c_2("CASH_CREDIT_FLG")
	@a_2
	public	String	cashCreditFlg;

	@c_2("LAWSON_CARD_FLG")
	@a_2
	public	String	lawsonCardFlg;
}
