/*
 * Describes one partner entry. For most fields, SerializedName alternates accept either the
 * lm_-prefixed key or a shorter one. The flag fields are strings that the is methods compare
 * against "1". Two null checks define the required fields: one set for an LMC partner and another
 * for an online partner. Only LMCOnlinePartnerList, in this package, uses the online set.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LMCPartnerItem {
    /* LMCパートナーコード */
    @Expose
    @SerializedName("lm_partner_code")
    public String lmPartnerCode;

    /* LMCパートナー名 */
    @Expose
    @SerializedName(alternate = "partner_name", value = "lm_partner_name")
    public String lmPartnerName;

    /* LMCパートナーロゴURL */
    @Expose
    @SerializedName(alternate = "logo_url", value = "lm_partner_logo_url")
    public String lmPartnerLogoUrl;

    /* LMCパートナーフラグ*/
    @Expose
    @SerializedName(alternate = "partner_flag", value = "lm_partner_flag")
    public String lmPartnerFlag;

    /* LMCパートナー非活動フラグ */
    @Expose
    @SerializedName(alternate = "inactive_flag", value = "lm_partner_inactive_flag")
    public String lmPartnerInactiveFlag;

    /* LMCビジネスタイプ */
    @Expose
    @SerializedName(alternate = "business_type", value = "lm_business_type")
    public String lmBusinessType;

    /* LMCローソンフラグ */
    @Expose
    @SerializedName("lm_lawson_flag")
    public String lmLawsonFlag;

    /* LMC 条項 */
    @Expose
    @SerializedName("condition")
    public String lmCondition;

    /* リンク先URL */
    @Expose
    @SerializedName("link_url")
    public String linkUrl;

    /* 紐付けフラグ */
    private static final String LMC_PARTNER_FLAG = "1";
    /* 非稼働フラグ */
    private static final String LMC_INACTIVE_FLAG = "1";
    /* ローソンフラグ */
    private static final String LMC_LAWSON_FLAG = "1";

    /**
     * Only the exact string "1" means inactive. Null, "0" or any other value, including " 1",
     * reads as active.
     */
    public boolean isInactive() {
        return LMC_INACTIVE_FLAG.equals(lmPartnerInactiveFlag);
    }

    /**
     * Uses the same exact "1" comparison, so a null or missing Lawson flag gives false.
     */
    public boolean isLawson() {
        return LMC_LAWSON_FLAG.equals(lmLawsonFlag);
    }

    /**
     * Uses the same exact "1" comparison, so a null or missing partner flag gives false.
     */
    public boolean isPartner() {
        return LMC_PARTNER_FLAG.equals(lmPartnerFlag);
    }

    /* LMCパートナー情報として必須の項目(LMCパートナーコード、LMCパートナー名、LMCローソンフラグ、LMCロゴURL、LMCビジネスタイプ、LMCパートナー非活動フラグ、LMCパートナーフラグ)の欠損を判定 */
    public boolean isPartnerItemNull() {
        // This set requires lmPartnerCode and lmLawsonFlag, which the online check does not. Only
        // presence is tested, so an empty string passes.
        if (this.lmPartnerCode == null
                || this.lmPartnerName == null
                || this.lmLawsonFlag == null
                || this.lmPartnerLogoUrl == null
                || this.lmBusinessType == null
                || this.lmPartnerInactiveFlag == null
                || this.lmPartnerFlag == null
        ) return true;
        return false;
    }

    /* パートナー情報として必須の項目(LMCパートナー名、LMCパートナーロゴURL、リンク先URL、LMCビジネスタイプ、LMCパートナー非活動フラグ、LMCパートナーフラグ)の欠損を判定 */
    public boolean isOnlinePartnerItemNull() {
        // This set requires linkUrl instead of the partner code and the Lawson flag. Neither check
        // looks at lmCondition.
        if (this.lmPartnerName == null
                || this.lmPartnerLogoUrl == null
                || this.linkUrl == null
                || this.lmBusinessType == null
                || this.lmPartnerInactiveFlag == null
                || this.lmPartnerFlag == null
        ) return true;
        return false;
    }
}
