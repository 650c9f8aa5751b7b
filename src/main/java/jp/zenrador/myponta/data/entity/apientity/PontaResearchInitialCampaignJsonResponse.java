/*
 * Holds campaign settings read from campaign_available and campaign_url. The campaign counts as
 * available only when the flag is true and the URL can be parsed.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class PontaResearchInitialCampaignJsonResponse extends HttpResponse implements Serializable {

    @SerializedName("campaign_available")
    @VisibleForTesting
    public Boolean campaignAvailable;
    @SerializedName("campaign_url")
    @VisibleForTesting
    public String campaignUrl;

    public String getCampaignUrl() {
        return campaignUrl;
    }

    public boolean isCampaignAvailable() {
        // campaignAvailable is a boxed Boolean, so an absent key (null) and false both return
        // false.
        if (campaignAvailable == null || !campaignAvailable) return false;
        try {
            new URL(campaignUrl); // 無効なURLの場合例外発生
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
