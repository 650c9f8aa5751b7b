/*
 * Gson-mapped coupon record whose exposed fields take the snake_case keys of the response, and
 * which is Serializable so it can be passed whole. UseType holds the wire codes "1" to "4", and
 * getUseType turns the raw string into one of them. isItemInvalid checks the required fields and
 * both date strings. It also rewrites a blank constraint attribute to "", so a passed check
 * changes state as well as reporting it. localCouponValidTimeL and couponStatus carry no
 * serialized names and are meant for local use alongside the parsed data.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppUtils;

import java.io.Serializable;

public class LMCPartnerCouponItem implements Serializable {
    @SerializedName("lm_partner_name")
    @Expose
    public String lmcPartnerName;

    @SerializedName("lm_partner_logo_url")
    @Expose
    public String lmPartnerLogoUrl;

    @SerializedName("lm_coupon_code")
    @Expose
    public String lmCouponCode;

    @SerializedName("lm_coupon_use_type")
    @Expose
    public String lmCouponUseType;

    @SerializedName("lm_coupon_valid_time")
    @Expose
    public int lmCouponValidTime;

    @SerializedName("lm_coupon_name")
    @Expose
    public String lmCouponName;

    @SerializedName("lm_coupon_explain")
    @Expose
    public String lmCouponExplain;

    @SerializedName("lm_constraint_attribute")
    @Expose
    public String lmConstraintAttribute;

    @SerializedName("lm_coupon_posting_date")
    @Expose
    public String lmCouponPostingDate;

    @SerializedName("lm_coupon_expiration_date")
    @Expose
    public String lmCouponExpirationDate;

    @SerializedName("lm_coupon_thumbnail_url")
    @Expose
    public String lmCouponThumbnailUrl;

    @SerializedName("lm_partner_code")
    @Expose
    public String lmcPartnerCode;

    @SerializedName("lm_coupon_main_image_url")
    @Expose
    public String lmCouponMainImagelUrl;

    @SerializedName("lm_coupon_use_explain")
    @Expose
    public String lmCouponUseExplain;

    @SerializedName("lm_coupon_term_of_use")
    @Expose
    public String lmCouponTermOfUse;

    @SerializedName("lm_partner_url")
    @Expose
    public String lmPartnerUrl;

    @SerializedName("lm_coupon_show_image_url")
    @Expose
    public String lmCouponShowImageUrl;

    /**
     * Each constant keeps its wire code, which getValue returns; getUseType maps codes back by the
     * same values.
     */
    public enum UseType {
        ONCE_USER("1"),

        ONCE_STAFF("2"),

        ONCE_TIME("3"),

        UNLIMITED("4"),
        ;

        String type;

        UseType(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }
    }

    public enum CouponStatus {
        TICKETED_COUPON,

        USED_COUPON,

        UNUSED_COUPON,
    }

    public long localCouponValidTimeL;
    public CouponStatus couponStatus;

    /**
     * A code outside "1" to "4" gives null, and a null lmCouponUseType throws
     * NullPointerException, because a switch on a String calls hashCode on it.
     */
    public UseType getUseType() {
        UseType targetUseType = null;
        switch (lmCouponUseType) {
            case "1":
                targetUseType = UseType.ONCE_USER;
                break;
            case "2":
                targetUseType = UseType.ONCE_STAFF;
                break;
            case "3":
                targetUseType = UseType.ONCE_TIME;
                break;
            case "4":
                targetUseType = UseType.UNLIMITED;
                break;
            default:
                break;
        }
        return targetUseType;
    }

    /**
     * 必須パラメータの値が妥当かどうか判定する
     * @return true:必須パラメータ異常値あり、false:異常値がない
     */
    public boolean isItemInvalid(){
        // Returns true at the first null among the required fields. lmConstraintAttribute,
        // lmCouponValidTime and lmPartnerUrl are not required here.
        if (lmcPartnerCode == null) {
            return true;
        }
        if (lmcPartnerName == null) {
            return true;
        }
        if (lmPartnerLogoUrl == null) {
            return true;
        }
        if (lmCouponCode == null) {
            return true;
        }
        if (lmCouponUseType == null) {
            return true;
        }
        if (lmCouponName == null) {
            return true;
        }
        if (lmCouponExplain == null) {
            return true;
        }
        if (lmCouponPostingDate == null) {
            return true;
        }
        if (lmCouponExpirationDate == null) {
            return true;
        }
        if (lmCouponThumbnailUrl == null) {
            return true;
        }
        if (lmCouponMainImagelUrl == null) {
            return true;
        }
        if (lmCouponUseExplain == null) {
            return true;
        }
        if (lmCouponTermOfUse == null) {
            return true;
        }
        if (lmCouponShowImageUrl == null) {
            return true;
        }
        // Both dates must parse with the pattern yyyyMMddHHmm: twelve digits running from year to
        // minute.
        if (!dateFormatCheck(lmCouponPostingDate)) {
            return true;
        }
        if (!dateFormatCheck(lmCouponExpirationDate)) {
            return true;
        }
        // Only codes 1 to 4 pass. For these, a null or blank attribute becomes "", and the list's
        // filtering treats that as having no constraint. This rewrite runs only after every
        // earlier check has passed.
        if (lmCouponUseType.equals("1") || lmCouponUseType.equals("2") || lmCouponUseType.equals("3") || lmCouponUseType.equals("4")){
            if (AppUtils.isBlank(lmConstraintAttribute)) {
                lmConstraintAttribute = "";
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 日付の値が指定フォーマットに準拠しているか
     * @param targetDate
     * @return true:妥当, false:異常値あり
     */
    private boolean dateFormatCheck (String targetDate){
        boolean checkResult = true;
        // The date is valid exactly when AppUtils.parseJapanDate returns non-null for the pattern.
        if (AppUtils.parseJapanDate(targetDate, "yyyyMMddHHmm") == null) {
            return false;
        }
        return checkResult;
    }
}
