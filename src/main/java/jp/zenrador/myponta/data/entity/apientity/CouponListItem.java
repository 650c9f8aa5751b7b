package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import a3.a_2;
import a3.c_2;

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

	/**
	 * The only constructor requires the screen type, which is not one of the keyed fields below.
	 */
	public CouponListItem(
		CouponTabFragment.CouponScreenType type
	){
		this.couponScreenType = type;
	}

	@c_2("REQUEST_NO")
	@a_2
	public String requestNo;

	@c_2("PARTNER_CODE")
	@a_2
	public String partnerCode;

	@c_2("COUPON_CODE")
	@a_2
	public String couponCode;

	@c_2("DEAL_ID")
	@a_2
	public String dealId;

	@c_2("COUPON_NAME")
	@a_2
	public String couponName;

	@c_2("LOGO_URL")
	@a_2
	public String logoUrl;

	@c_2("THUMBNAIL_IMAGE")
	@a_2
	public String thumbnailImage;

	@c_2("BACK_COLOR_TYPE")
	@a_2
	public String backColorType;

	@c_2("DISPLAY_START_AT")
	@a_2
	public String displayStartAt;

	/**
	 * Parses a yyyyMMddHHmmss start, cuts it to local midnight, and reads that midnight as if it
	 * were UTC. Starts at 10:30 and at 23:59 on the same day give equal values, and the next day
	 * gives 86400 more.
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

			// Using UTC here makes the value a day count times 86400, whatever the device zone
			// offset is.
			return localDateTime.toEpochSecond(ZoneOffset.UTC);

		}catch (ParseException e){
			e.printStackTrace();
		}
		// A parse failure returns 0, which callers cannot tell apart from the epoch itself.
		return 0L;
	}

	@c_2("DISPLAY_END_AT")
	@a_2
	public String displayEndAt;

	@c_2("RESERVE_AT")
	@a_2
	public String reserveAt;

	@c_2("RESERVE_END_AT")
	@a_2
	public String reserveEndAt;

	@c_2("RESERVE_LIMIT_AT")
	@a_2
	public String reserveLimitAt;

	@c_2("USE_STORE_NAME")
	@a_2
	public String useStoreName;

	@c_2("LID_LIMITED")
	@a_2
	public String lidLimited;

	@c_2("USE_STORE_CODE")
	@a_2
	public String useStoreCode;

	@c_2("COUPON_TYPE")
	@a_2
	public String couponType;

	@c_2("ALCOHOL_COUPON")
	@a_2
	public String alcoholCoupon;

	@c_2("USE_AT")
	@a_2
	public String useAt;

	@c_2("TICKET_LIMIT_AT")
	@a_2
	public String ticketLimitAt;

	@c_2("COUPON_EXPLAIN")
	@a_2
	public String couponExplain;

	@c_2("BARCODE_NO")
	@a_2
	public String barcodeNo;

	@c_2("BARCODE_NO2")
	@a_2
	public String barcodeNo2;

	@c_2("OTHER_CASH_MEMBER_VIEW_FLAG")
	@a_2
	public String otherCashMemberViewFlag;

	@c_2("LAWSON_CASH_MEMBER_VIEW_FLAG")
	@a_2
	public String lawsonCashMemberViewFlag;

	@c_2("RESERVE_TICKET_STOP_FLAG")
	@a_2
	public String reserveTicketStopFlag;

	@c_2("RESERVE_CANCEL_AT")
	@a_2
	public String reserveCancelAt;

	@c_2("STOCK_STATUS")
	@a_2
	public String stockStatus;

	@c_2("STOCK_TAG_STATUS")
	@a_2
	public String stockTagStatus;

	@c_2("LAWSON_CREDIT_MEMBER_VIEW_FLAG")
	@a_2
	public String lowsonCreditMemberViewFlag;

	@c_2("OTHER_CREDIT_MEMBER_VIEW_FLAG")
	@a_2
	public String otherCreditMemberViewFlag;

	@c_2("COUPON_LIMIT_CNT")
	@a_2
	public int couponLimitCnt;

	@c_2("TOTAL_COUPON_CNT")
	@a_2
	public int totalCouponCnt;

	@c_2("USE_POINT")
	@a_2
	public int usePoint;

	@c_2("TICKET_METHOD")
	@a_2
	public String ticketMethod;

	@c_2("QUANTITY_LIMIT_FLAG")
	@a_2
	public String quantityLimitFlag;

	@c_2("NOTANDUM")
	@a_2
	public String notandum;

	@c_2("RESERVABLE_TAG")
	@a_2
	public String reservableTag;

	@c_2("REQUEST_STATUS")
	@a_2
	public String requestStatus;

	@c_2("TICKET_AT")
	@a_2
	public String ticketAt;

	public CouponTabFragment.CouponScreenType couponScreenType;

	/**
	 * True only for exactly "2". A null or blank value gives false.
	 */
	public boolean isBackColorTypeGray(){
		return (!AppUtils.isBlank(backColorType) && backColorType.equals("2"));
	}

	/**
	 * True only for exactly "2". A null or blank value gives false.
	 */
	public boolean isStockTagStatusEnd(){
		return (!AppUtils.isBlank(stockTagStatus) && stockTagStatus.equals("2"));
	}
}
