package jp.zenrador.myponta.data.entity.apientity;

import a3.a_2;
import a3.c_2;

/**
 * isError comes from CouponApiResponse, so success depends on MESSAGE_STATUS being "00".
 * REQUEST_RESULT and ERROR_MESSAGE do not affect it.
 */
public class CouponRequestCancelResponse extends CouponApiResponse {

	@c_2("APPLI_KIND")
	@a_2
	public	String	appliKind;

	@c_2("MEMBER_ID")
	@a_2
	public	String	memberId;

	@c_2("LAWSON_ID")
	@a_2
	public	String	lawsonId;

	@c_2("ERROR_MESSAGE")
	@a_2
	public	String	errorMessage;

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

	@c_2("EXECUTE_AT")
	@a_2
	public	String	executeAt;

	@c_2("REQUEST_RESULT")
	@a_2
	public	String	requestResult;

	@c_2("AVAILABLE_POINT")
	@a_2
	public	int		availablePoint;

	@c_2("AVAILABLE_POINT_SIGN")
	@a_2
	public	String	availablePointSign;
}
