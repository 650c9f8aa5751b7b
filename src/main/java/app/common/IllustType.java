/*
 * Pairs each illustration choice, plain and campaign, with an icon resource ID and a style
 * resource ID, and maps either ID back to its constant by scanning in declaration order; IDs that
 * match nothing give NONE.
 */
package app.common;

import app.res.DrawableIds;

public enum IllustType {
    ILLUST_01(2131231066,DrawableIds.illustStyle01),
    ILLUST_02(2131231067,DrawableIds.illustStyle02),
    ILLUST_03(2131231068,DrawableIds.illustStyle03),
    ILLUST_04(2131231069,DrawableIds.illustStyle04),
    CAMPAIGN_ILLUST_01(2131231041,DrawableIds.campaignIllustStyle01),
    CAMPAIGN_ILLUST_02(2131231042,DrawableIds.campaignIllustStyle02),
    CAMPAIGN_ILLUST_03(2131231043,DrawableIds.campaignIllustStyle03),
    CAMPAIGN_ILLUST_04(2131231044,DrawableIds.campaignIllustStyle04),
    /**
     * NONE copies the IDs of ILLUST_01 and comes last, so looking up those IDs returns ILLUST_01
     * rather than NONE.
     */
    NONE(2131231066,DrawableIds.illustStyle01);

    private final int iconRes;
    private final int styleRes;
    IllustType(int iconRes, int styleRes){
        this.iconRes = iconRes;
        this.styleRes = styleRes;
    }

    public static IllustType fromStyleRes(int styleRes){
        for (IllustType type: IllustType.values()) {
            if (type.styleRes == styleRes) return type;
        }
        return NONE;
    }

    public static IllustType fromIconRes(int iconRes){
        for(IllustType type: IllustType.values()){
            if (type.iconRes == iconRes) return type;
        }
        return NONE;
    }

    public int getStyleRes(){
        return styleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
