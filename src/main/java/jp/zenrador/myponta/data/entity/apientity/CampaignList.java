/*
 * Wraps the campaign item list and its overall link, and decides whether the list holds at least
 * one complete item.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.VisibleForTesting;

import java.util.List;

public class CampaignList {

    @Expose
    @SerializedName("campaign_item_list")
    private List<CampaignItem> campaignItemList;

    @Expose
    @SerializedName("target_url")
    @VisibleForTesting
    public String targetUrl;

    public CampaignList(List<CampaignItem> campaignItemList) {
        this.campaignItemList = campaignItemList;
    }

    /**
     * @return campaignItemList キャンペーンアイテムリスト
     */
    public List<CampaignItem> getCampaignItemList() {
        return campaignItemList;
    }

    /**
     * @return targetUrl キャンペーンのリンク先
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    //REQUIRED 項目の判定
    public boolean isRequiredItemNull() {
        // Empty input counts as missing required data.
        if (AppUtils.isListEmpty(campaignItemList)) {
            return true;
        }

        for (CampaignItem campaignItem : campaignItemList) {
            // Returns false at the first item that has all required fields, as judged by
            // CampaignItem.isItemNull. The method returns true only if every item is incomplete.
            if (!campaignItem.isItemNull()) {
                return false;
            }
        }

        return true;
    }

}
