/*
 * Holds one affiliate entry read from JSON and answers display and validity questions about it.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AffiliateItem {
    @Expose
    @SerializedName("thumbnail_img")
    public String thumbnailImg;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("incentive_type")
    public Integer incentiveType;

    @Expose
    @SerializedName("incentive_text")
    public String incentiveText;

    @Expose
    @SerializedName("incentive_conditions")
    public String incentiveConditions;

    @Expose
    @SerializedName("target_url")
    public String targetUrl;

    //サムネイル画像の有無
    public boolean hasThumbnailImg() {
        return !AppUtils.isBlank(thumbnailImg);
    }

    //incentiveTypeが0(ポイント)か
    public boolean isIncentiveTypePoint() {
        // This unboxes incentiveType, so the value must be non-null. isItemNull reports the null
        // case and should be checked first.
        return incentiveType == 0;
    }

    //Responseの要素がNullもしくは空
    public boolean isItemNull() {
        // The thumbnail is not required. An item is incomplete when its title, incentive text or
        // target URL is blank, or when it has no incentive type.
        return AppUtils.isBlank(title)
                || incentiveType == null
                || AppUtils.isBlank(incentiveText)
                || AppUtils.isBlank(targetUrl);
    }

    //incentiveTypeが0か1か
    public boolean isUsableIncentiveType() {
        // Only types 0 and 1 are accepted. Like isIncentiveTypePoint, this unboxes incentiveType.
        return incentiveType == 0 || incentiveType == 1;
    }

}
