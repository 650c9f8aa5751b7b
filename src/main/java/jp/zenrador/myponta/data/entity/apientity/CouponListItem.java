/*
 * One coupon entry filled by Gson, plus a screen type assigned by the constructor, with a few
 * values derived from its raw fields. Every date stays as a string; only the display start is
 * parsed, and only when getDisplayStartDate is called. The two boolean helpers test a
 * single-character code and treat blank values as false.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;

public class CouponListItem implements Serializable{

	public CouponListItem(
		CouponTabFragment.CouponScreenType type
	){
		this.couponScreenType = type;
	}

	@SerializedName("REQUEST_NO")
	@Expose
	public String requestNo;

	@SerializedName("PARTNER_CODE")
	@Expose
	public String partnerCode;

	@SerializedName("COUPON_CODE")
	@Expose
	public String couponCode;

	@SerializedName("DEAL_ID")
	@Expose
	public String dealId;

	@SerializedName("COUPON_NAME")
	@Expose
	public String couponName;

	@SerializedName("LOGO_URL")
	@Expose
	public String logoUrl;

	@SerializedName("THUMBNAIL_IMAGE")
	@Expose
	public String thumbnailImage;

	@SerializedName("BACK_COLOR_TYPE")
	@Expose
	public String backColorType;

	@SerializedName("DISPLAY_START_AT")
	@Expose
	public String displayStartAt;

	/**
	 * Parses the yyyyMMddHHmmss text, converts the instant to the device's default zone, truncates
	 * it to the start of that day, and returns that day start via toEpochSecond with a UTC offset.
	 * Text that fails to parse is logged and 0 is returned, so callers must read 0 as having no
	 * usable date.
	 */
	public long getDisplayStartDate(){
		Locale languageLocale = new Locale("ja", "JP", "JP");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", languageLocale);
		LocalDateTime localDateTime = null;
		try{
			localDateTime = LocalDateTime.ofInstant(
				fmt.parse(displayStartAt).toInstant(),
				ZoneId.systemDefault()
			).truncatedTo(ChronoUnit.DAYS);

			// truncatedTo(DAYS) drops the hours, minutes and seconds, so times of 093000 and
			// 235959 on the same day give the same result.
			return localDateTime.toEpochSecond(ZoneOffset.UTC);

		}catch (ParseException e){
			e.printStackTrace();
		}
		// This line is reached only after a ParseException; other exceptions propagate to the
		// caller.
		return 0L;
	}

	@SerializedName("DISPLAY_END_AT")
	@Expose
	public String displayEndAt;

	@SerializedName("RESERVE_AT")
	@Expose
	public String reserveAt;

	@SerializedName("RESERVE_END_AT")
	@Expose
	public String reserveEndAt;

	@SerializedName("RESERVE_LIMIT_AT")
	@Expose
	public String reserveLimitAt;

	@SerializedName("USE_STORE_NAME")
	@Expose
	public String useStoreName;

	@SerializedName("LID_LIMITED")
	@Expose
	public String lidLimited;

	@SerializedName("USE_STORE_CODE")
	@Expose
	public String useStoreCode;

	@SerializedName("COUPON_TYPE")
	@Expose
	public String couponType;

	@SerializedName("ALCOHOL_COUPON")
	@Expose
	public String alcoholCoupon;

	@SerializedName("USE_AT")
	@Expose
	public String useAt;

	@SerializedName("TICKET_LIMIT_AT")
	@Expose
	public String ticketLimitAt;

	@SerializedName("COUPON_EXPLAIN")
	@Expose
	public String couponExplain;

	@SerializedName("BARCODE_NO")
	@Expose
	public String barcodeNo;

	@SerializedName("BARCODE_NO2")
	@Expose
	public String barcodeNo2;

	@SerializedName("OTHER_CASH_MEMBER_VIEW_FLAG")
	@Expose
	public String otherCashMemberViewFlag;

	@SerializedName("LAWSON_CASH_MEMBER_VIEW_FLAG")
	@Expose
	public String lawsonCashMemberViewFlag;

	@SerializedName("RESERVE_TICKET_STOP_FLAG")
	@Expose
	public String reserveTicketStopFlag;

	@SerializedName("RESERVE_CANCEL_AT")
	@Expose
	public String reserveCancelAt;

	@SerializedName("STOCK_STATUS")
	@Expose
	public String stockStatus;

	@SerializedName("STOCK_TAG_STATUS")
	@Expose
	public String stockTagStatus;

	@SerializedName("LAWSON_CREDIT_MEMBER_VIEW_FLAG")
	@Expose
	public String lowsonCreditMemberViewFlag;

	@SerializedName("OTHER_CREDIT_MEMBER_VIEW_FLAG")
	@Expose
	public String otherCreditMemberViewFlag;

	/**
	 * The count and point fields are primitive ints, so an absent key reads as 0.
	 */
	@SerializedName("COUPON_LIMIT_CNT")
	@Expose
	public int couponLimitCnt;

	@SerializedName("TOTAL_COUPON_CNT")
	@Expose
	public int totalCouponCnt;

	@SerializedName("USE_POINT")
	@Expose
	public int usePoint;

	@SerializedName("TICKET_METHOD")
	@Expose
	public String ticketMethod;

	@SerializedName("QUANTITY_LIMIT_FLAG")
	@Expose
	public String quantityLimitFlag;

	@SerializedName("NOTANDUM")
	@Expose
	public String notandum;

	@SerializedName("RESERVABLE_TAG")
	@Expose
	public String reservableTag;

	@SerializedName("REQUEST_STATUS")
	@Expose
	public String requestStatus;

	@SerializedName("TICKET_AT")
	@Expose
	public String ticketAt;

	/**
	 * This field is set by the constructor and stays public, so callers may reassign it later.
	 */
	public CouponTabFragment.CouponScreenType couponScreenType;

	/**
	 * Returns true only for the exact code "2"; a blank value or any other code gives false.
	 */
	public boolean isBackColorTypeGray(){
		return (!AppUtils.isBlank(backColorType) && backColorType.equals("2"));
	}

	/**
	 * Applies the same test as isBackColorTypeGray to stockTagStatus: only "2" gives true.
	 */
	public boolean isStockTagStatusEnd(){
		return (!AppUtils.isBlank(stockTagStatus) && stockTagStatus.equals("2"));
	}
}
