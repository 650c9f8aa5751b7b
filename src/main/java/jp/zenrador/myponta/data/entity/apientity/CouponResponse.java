/*
 * Holds a coupon API reply read from upper-case JSON keys and judges success from messageStatus.
 * isError treats only the exact code "00" as success, and getErrorDetail hands back that same raw
 * status so callers can report it.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponResponse extends ApiResponse implements WebApiErrorChecker {

    @Expose
    @SerializedName("RESERVABLE_CNT")
    public int reservableCnt;
    @Expose
    @SerializedName("LAWSON_ID")
    public String lawsonId;
    @Expose
    @SerializedName("GET_TYPE")
    public String getType;
    @Expose
    @SerializedName("COUPON_CODE")
    public String couponCode;
    @Expose
    @SerializedName("SEND_TIME")
    public String sendTime;
    @Expose
    @SerializedName("MEMBER_ID")
    public String memberId;
    @Expose
    @SerializedName("MESSAGE_STATUS")
    public String messageStatus;
    @Expose
    @SerializedName("APPLI_KIND")
    public String appliKind;
    @Expose
    @SerializedName("ERROR_MESSAGE")
    public String errorMessage;
    @Expose
    @SerializedName("COUPON_LIST")
    public List<CouponListItem> couponListItems;
    @Expose
    @SerializedName("COUPON_LIST_CNT")
    public int couponListCnt;


    @Override
    public String getErrorCode() {
        return ErrorCode;
    }

    @Override
    public boolean isError() {
        // A status that AppUtils.isBlank reports as blank counts as an error before equals runs.
        // Any other value, such as "01", is an error too.
        return AppUtils.isBlank(messageStatus) || !messageStatus.equals("00");
    }

    @Override
    public String getErrorDetail() {
        return messageStatus;
    }

    /**
     * Writes the inherited ErrorCode field, which getErrorCode above returns unchanged.
     */
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

}
