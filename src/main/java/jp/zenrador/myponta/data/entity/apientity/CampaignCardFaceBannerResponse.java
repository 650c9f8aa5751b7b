/*
 * Holds the banner image and the link for the card-face campaign. Whether a campaign is running
 * depends only on the link, not on the image.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class CampaignCardFaceBannerResponse extends ApiResponse {

    @SerializedName("banner_img")
    @NonNull
    private String bannerImg;

    @SerializedName("target_url")
    @NonNull
    private String targetUrl;

    /*
    * 「現在キャンペーン中か？」の判定。<br/>
    * 「キャンペーンのリンク先が存在するか否か」で判定する。
    */
    public boolean isCampaignNow() {
        return !AppUtils.isBlank(this.targetUrl);
    }

    @NonNull
    public String getBannerImg() {
        // Returned as stored, even when isCampaignNow is false.
        return bannerImg;
    }

    @NonNull
    public String getTargetUrl() {
        return targetUrl;
    }

}
