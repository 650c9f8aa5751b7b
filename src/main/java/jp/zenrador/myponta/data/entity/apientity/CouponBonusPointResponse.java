/*
 * Response for the bonus-point campaign list, made of header fields plus CAMPAIGN_LIST. Unlike the
 * coupon responses, its error state comes from API_STATUS and not from MESSAGE_STATUS. It
 * implements WebApiErrorChecker itself and keeps the error code in the ErrorCode field inherited
 * from ApiResponse.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponBonusPointResponse extends ApiResponse implements WebApiErrorChecker {

    @SerializedName("API_STATUS")
    @Expose
    public String apiStatus;

    @SerializedName("ERROR_MESSAGE")
    @Expose
    public String errorMessage;

    @SerializedName("APPLI_KIND")
    @Expose
    public String appliKind;

    @SerializedName("SEND_TIME")
    @Expose
    public String sendTime;

    @SerializedName("KAI_ID")
    @Expose
    public String kaiId;

    @SerializedName("GROUP_ID")
    @Expose
    public String groupId;

    @SerializedName("PARTNER_CODE")
    @Expose
    public String partnerCode;

    @SerializedName("PARTNER_NAME")
    @Expose
    public String partnerName;

    @SerializedName("CAMPAIGN_ID")
    @Expose
    public String campaignId;

    @SerializedName("LAWSON_ID")
    @Expose
    public String lawsonId;

    /**
     * This is the reported campaign count and is not checked against couponBonusPointListItems; it
     * reads 0 when absent.
     */
    @SerializedName("CAMPAIGN_LIST_COUNT")
    @Expose
    public int count;

    @SerializedName("CAMPAIGN_LIST")
    @Expose
    public List<CouponBonusPointListItem> couponBonusPointListItems;

    /**
     * エラー有無チェック
     * @return true：エラーあり false：エラーなし
     */
    public boolean isError() {
        // Only exactly "00" counts as success. A blank status is an error, and equals is only
        // reached once the blank check has passed.
        return (AppUtils.isBlank(this.apiStatus) || !apiStatus.equals("00")) ;
    }

    /**
     * エラーコード取得
     * @return エラーコード
     */
    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     * エラー詳細情報取得
     * @return エラー詳細情報
     */
    public String getErrorDetail(){
        // The detail is the raw API_STATUS, so a failing response reports its status code here,
        // not errorMessage.
        return apiStatus;
    }

    /**
     * エラーコード設定
     * @param errorCode エラーコード
     */
    public void setErrorCode(String errorCode){
        // Stores the code in the inherited field that getErrorCode returns.
        ErrorCode = errorCode;
    }
}
