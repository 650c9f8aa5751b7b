/*
 * Response wrapper whose only payload is the "campaign" object, parsed into a CampaignList and
 * returned as is. The constructor lets tests build one directly.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.VisibleForTesting;

public class CampaignResponse extends ApiResponse {

    @Expose
    @SerializedName("campaign")
    private CampaignList campaignItemList;

    @VisibleForTesting
    public CampaignResponse(CampaignList campaignItemList) {
        this.campaignItemList = campaignItemList;
    }

    /**
     * @return campaignItemList キャンペーンアイテムリスト
     */
    public CampaignList getCampaignItemList() {
        return campaignItemList;
    }

}
