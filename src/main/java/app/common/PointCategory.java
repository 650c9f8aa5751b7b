/*
 * Names the kinds of point activity and gives each one the drawable resource ID of its label,
 * which getLabelRes returns.
 */
package app.common;

import app.res.DrawableIds;

public enum PointCategory {
    BONUSPARK(DrawableIds.pointCategoryBonusparkLabel),
    CAMPAIGN(DrawableIds.pointCategoryCampaignLabel),
    EXCHANGE(DrawableIds.pointCategoryExchangeLabel),
    PONTA_PLAY(DrawableIds.pointCategoryPontaPlayLabel),
    SHOP(DrawableIds.pointCategoryShopLabel);

    private final int labelRes;

    PointCategory(int labelRes){
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
