/*
 * Represents one campaign entry with display texts, an app-only flag, an optional period and two
 * link URLs. setIWVal copies the incentive-wall URL into targetUrl when targetUrl is blank, so
 * what getTargetUrl returns depends on whether setIWVal has been called. In isItemNull, && binds
 * tighter than ||. So an item is incomplete when its title or details is blank, or when both URLs
 * are blank; a blank targetUrl with iwTargetUrl set still passes.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.VisibleForTesting;

public class CampaignItem {
    @Expose
    @SerializedName("thumbnail_img")
    private String thumbnailImg;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("details")
    private String details;

    @Expose
    @SerializedName("app_only")
    @VisibleForTesting
    public int appOnly;

    @Expose
    @SerializedName("start_period")
    @VisibleForTesting
    public String startPeriod;

    @Expose
    @SerializedName("end_period")
    @VisibleForTesting
    public String endPeriod;

    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    @Expose
    @SerializedName("iw_target_url")
    @VisibleForTesting
    public String iwTargetUrl; //incentiveWall

    @VisibleForTesting
    public CampaignItem(String thumbnailImg,
                        String title,
                        String details,
                        int appOnly,
                        String startPeriod,
                        String endPeriod,
                        String targetUrl,
                        String iwTargetUrl) {
        this.thumbnailImg = thumbnailImg;
        this.title = title;
        this.details = details;
        this.appOnly = appOnly;
        this.startPeriod = startPeriod;
        this.endPeriod = endPeriod;
        this.targetUrl = targetUrl;
        this.iwTargetUrl = iwTargetUrl;
    }

    /**
     * @return thumbnailImg APIのレスポンス。画像のパス。
     */
    public String getThumbnailImage() {
        return thumbnailImg;
    }

    /**
     * @return title APIのレスポンス。タイトル名。
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return details APIのレスポンス。キャンペーン名の詳細。
     */
    public String getDetails() {
        return details;
    }

    /**
     * @return タグ付けが必要か否か
     */
    public boolean hasTag() {
        // Only the value 1 counts. 0 and any other number mean no tag.
        return (appOnly == 1);
    }

    /**
     * targetUrlが空の場合、IncentiveWallのURLをtargetUrlに設定する
     */
    public void setIWVal() {
        // Overwrites targetUrl in place. Repeated calls change nothing further.
        if (AppUtils.isBlank(targetUrl)) {
            targetUrl = iwTargetUrl;
        }
    }

    /**
     * @return キャンペーン期間の有無
     */
    public boolean hasPeriod() {
        // True when at least one end of the period is present, so an open-ended period still
        // counts.
        return !(AppUtils.isBlank(startPeriod)
                && AppUtils.isBlank(endPeriod));
    }

    /**
     * @return キャンペーン期間
     */
    public String getPeriod() {
        String startPeriod = this.startPeriod == null ? "" : this.startPeriod;
        String endPeriod = this.endPeriod == null ? "" : this.endPeriod;
        // Null ends are replaced by empty strings first, so the text "null" never appears. For
        // example, start "A" with no end gives "A〜".
        return startPeriod + "\u301c" + endPeriod;
    }

    /**
     * @return IncentiveWallを使わないときのURL取得
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    //REQUIRED 項目の判定
    public boolean isItemNull() {
        // targetUrlとincentiveWallのtargetUrlがどちらも無い場合も必須項目なしとする。
        return AppUtils.isBlank(title)
                || AppUtils.isBlank(details)
                || AppUtils.isBlank(targetUrl) && AppUtils.isBlank(iwTargetUrl);
    }

    //IncentiveWallのtargetUrlが空か
    public boolean isIWItemNull() {
        // Checks only the incentive-wall URL and does not look at targetUrl.
        return AppUtils.isBlank(iwTargetUrl);
    }
}
