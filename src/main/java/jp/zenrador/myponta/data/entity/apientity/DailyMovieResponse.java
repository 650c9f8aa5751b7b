/*
 * Carries a stamp-counting reply and interprets its counters. The stamp checks compare
 * currentStamp against the range 0 to 5, and isCampaign depends on a non-empty campaignId. There
 * are two different success tests: isError looks only at statusCd, while isApiSuccess also
 * requires HTTP 200 in the inherited httpStatusCode.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;

public class DailyMovieResponse extends ApiResponse implements Serializable, WebApiErrorChecker {
    private static int HTTP_STATUS_CODE_OK = 200;
    private static int STATUS_CD_OK = 0;
    private static int MAX_STAMP_COUNT = 5;
    private static int MIN_STAMP_COUNT = 0;

    @VisibleForTesting
    @NonNull
    @SerializedName("current_stamp")
    public int currentStamp;

    @VisibleForTesting
    @NonNull
    @SerializedName("service_stamp")
    public int serviceStamp;

    @VisibleForTesting
    @NonNull
    @SerializedName("status_cd")
    public int statusCd;

    @VisibleForTesting
    @NonNull
    @SerializedName("campaign_id")
    public String campaignId;

    @VisibleForTesting
    @NonNull
    @SerializedName("incentive_point")
    public int incentivePoint;

    @VisibleForTesting
    @NonNull
    @SerializedName("campaign_end_date")
    public String campaignEndDate;

    @NonNull
    @SerializedName("http_response_date")
    public String httpResponseDate;

    public int getCurrentStamp() {
        return currentStamp;
    }

    @Override
    public String getErrorDetail() { return String.valueOf(statusCd); }

    public int getStatusCd() {
        return statusCd;
    }

    public int getServiceStamp() {
        return serviceStamp;
    }

    public int getIncentivePoint() {
        return incentivePoint;
    }

    @NonNull
    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    /**
     * Any count of 5 or more, such as 7, counts as full.
     */
    public boolean isMaxStamp() {
        return currentStamp >= MAX_STAMP_COUNT;
    }

    /**
     * True only at exactly 4 stamps. With currentStamp 4 and serviceStamp 4, isStampResetted is
     * true as well.
     */
    public boolean isOneBeforeMaxStamp() {
        return currentStamp==(MAX_STAMP_COUNT-1);
    }

    /**
     * Counts as reset when the count is back at 0 or equals serviceStamp, for example 2 and 2.
     */
    public boolean isStampResetted() {
        return currentStamp == MIN_STAMP_COUNT || currentStamp == serviceStamp;
    }

    public boolean isCampaign() {
        return !TextUtils.isEmpty(campaignId);
    }

    @NonNull
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * With statusCd 0 and HTTP 500, isError reports no error, but this returns false.
     */
    public boolean isApiSuccess() {
        return statusCd == STATUS_CD_OK && httpStatusCode == HTTP_STATUS_CODE_OK;
    }

    @Override
    public boolean isError() {
        return statusCd != STATUS_CD_OK;
    }
}
