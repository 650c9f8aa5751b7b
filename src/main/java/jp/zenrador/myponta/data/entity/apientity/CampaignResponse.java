package jp.zenrador.myponta.data.entity.apientity;

import serialization.HashCombiner;
import serialization.ApiField;

import androidx.annotation.VisibleForTesting;

/**
 * Wraps the "campaign" object. The getter returns it as held.
 */
public class CampaignResponse extends ApiResponse {

    @HashCombiner
    @ApiField("campaign")
    private CampaignList campaignItemList;

    /**
     * Builds a response directly, without parsing.
     */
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
