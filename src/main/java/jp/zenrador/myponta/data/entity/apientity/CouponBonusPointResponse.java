package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import a3.a_2;
import a3.c_2;

import java.util.List;

/**
 * The response is successful only when API_STATUS is exactly "00". ERROR_MESSAGE plays no part in
 * isError.
 */
public class CouponBonusPointResponse extends ApiResponse implements WebApiErrorChecker {

    @c_2("API_STATUS")
    @a_2
    public String apiStatus;

    @c_2("ERROR_MESSAGE")
    @a_2
    public String errorMessage;

    @c_2("APPLI_KIND")
    @a_2
    public String appliKind;

    @c_2("SEND_TIME")
    @a_2
    public String sendTime;

    @c_2("KAI_ID")
    @a_2
    public String kaiId;

    @c_2("GROUP_ID")
    @a_2
    public String groupId;

    @c_2("PARTNER_CODE")
    @a_2
    public String partnerCode;

    @c_2("PARTNER_NAME")
    @a_2
    public String partnerName;

    @c_2("CAMPAIGN_ID")
    @a_2
    public String campaignId;

    @c_2("LAWSON_ID")
    @a_2
    public String lawsonId;

    /**
     * Sent separately from CAMPAIGN_LIST and never compared with its size.
     */
    @c_2("CAMPAIGN_LIST_COUNT")
    @a_2
    public int count;

    @c_2("CAMPAIGN_LIST")
    @a_2
    public List<CouponBonusPointListItem> couponBonusPointListItems;

    /**
     * エラー有無チェック
     * @return true：エラーあり false：エラーなし
     */
    public boolean isError() {
        // A null or blank status, or any value other than "00", counts as an error.
        return (AppUtils.isBlank(this.apiStatus) || !apiStatus.equals("00")) ;
    }

    /**
     * エラーコード取得
     * @return エラーコード
     */
    public String getErrorCode() {
        // Returns what setErrorCode stored, not anything read from the response.
        return ErrorCode;
    }

    /**
     * エラー詳細情報取得
     * @return エラー詳細情報
     */
    public String getErrorDetail(){
        // The detail is apiStatus itself, not errorMessage.
        return apiStatus;
    }

    /**
     * エラーコード設定
     * @param errorCode エラーコード
     */
    public void setErrorCode(String errorCode){
        ErrorCode = errorCode;
    }
}
