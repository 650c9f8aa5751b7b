/*
 * One per-code result in a gift code use reply: the code, campaign and course titles, redemption
 * points and status string. getGiftCodeStatus converts the status as is, while
 * getGiftCodeStatusEnumOnError narrows it to a listed error status.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.common.ExchangeStatus;

/**
 *  ギフトコード利用指示レスポンス
 */
public class GiftCodeUseListItem {
    @SerializedName("gift_code")
    @NonNull
    @VisibleForTesting
    public String giftCode;

    @SerializedName("campaign_title")
    @VisibleForTesting
    public String campaignTitle;

    @SerializedName("course_title")
    private String courseTitle;

    /**
     * Boxed Integer, so a value missing from the JSON stays null rather than 0.
     */
    @SerializedName("redemption_points")
    @VisibleForTesting
    public Integer redemptionPoints;

    @SerializedName("gift_code_status")
    @NonNull
    @VisibleForTesting
    public String giftCodeStatus;

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public Integer getRedemptionPoints() {
        return redemptionPoints;
    }

    public String getGiftCode() {
        return giftCode;
    }

    /**
     * Returns the converted status without folding anything into AVAILABLE, unlike the inquiry
     * response.
     */
    public ExchangeStatus getGiftCodeStatus() {
        return ExchangeStatus.fromCode(giftCodeStatus);
    }

    public ExchangeStatus getGiftCodeStatusEnumOnError() {
        ExchangeStatus exchangeStatus = ExchangeStatus.fromCode(giftCodeStatus);

        // Seven statuses pass through, including RETRY. Anything else, such as SUCCESS or
        // REACHED_ERROR_LIMIT, becomes INVALID.
        if(exchangeStatus.equals(ExchangeStatus.USED) ||
                exchangeStatus.equals(ExchangeStatus.BEFORE_VALIDITY_PERIOD) ||
                exchangeStatus.equals(ExchangeStatus.EXPIRED) ||
                exchangeStatus.equals(ExchangeStatus.NOT_EXIST) ||
                exchangeStatus.equals(ExchangeStatus.REACHED_EXCHANGE_LIMIT) ||
                exchangeStatus.equals(ExchangeStatus.INVALID) ||
                exchangeStatus.equals(ExchangeStatus.RETRY)) {
            return exchangeStatus;
        } else {
            return ExchangeStatus.INVALID;
        }
    }

}
