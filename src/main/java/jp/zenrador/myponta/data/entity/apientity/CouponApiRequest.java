/*
 * Request payload for coupon APIs. Each constructor fills a different subset of fields and leaves
 * the rest null. appliKind starts as "02" unless setBonusPointAppliKind replaces it.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.login.DomainLists;

public class CouponApiRequest extends ApiRequest {

	public CouponApiRequest(String apiId) {
		super(apiId);
	}

	public CouponApiRequest(String apiId, String campaignId, String groupId) {
		super(apiId);
		this.campaignId = campaignId;
		this.groupId = groupId;
	}
	// クーポンコード
    public CouponApiRequest(String apiId, String couponCode) {
		super(apiId);
		this.couponCode = couponCode;
	}

	public CouponApiRequest(String apiId, String requestNo, String dealId, String couponCode, String ticketMethod) {
		super(apiId);
		this.requestNo		= requestNo;
		this.dealId			= dealId;
		this.couponCode		= couponCode;
		this.ticketMethod	= ticketMethod;
	}

	public CouponApiRequest(String apiId, String requestNo, String dealId, String couponCode) {
		super(apiId);
		this.requestNo		= requestNo;
		this.dealId			= dealId;
		this.couponCode		= couponCode;
	}

	/**
	 * Field initialisers run before every constructor body, so this default holds whichever
	 * constructor is used.
	 */
	private String appliKind	= "02";
	private String couponCode;
	private String ticketMethod;
	private String requestNo;
	private String groupId;
	private String dealId;
	private String campaignId;

	/**
	 * Call this after construction to replace the "02" default with DomainLists.osTypeCode.
	 */
	public void setBonusPointAppliKind(){
		this.appliKind = DomainLists.osTypeCode;
	}
}
