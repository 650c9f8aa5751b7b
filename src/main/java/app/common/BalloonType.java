/*
 * Pairs each balloon choice with an icon resource ID and a style resource ID, and maps either ID
 * back to its constant by scanning the constants in declaration order. IDs that match no constant
 * give NONE, which reuses the two IDs of BALLOON_01.
 */
package app.common;

import app.res.DrawableIds;

public enum  BalloonType {
    BALLOON_01(2131231028,DrawableIds.balloonStyle01),
    BALLOON_02(2131231031,DrawableIds.balloonStyle02),
    BALLOON_03(2131231033,DrawableIds.balloonStyle03),
    BALLOON_04(2131231034,DrawableIds.balloonStyle04),
    BALLOON_05(2131231035,DrawableIds.balloonStyle05),
    BALLOON_06(2131231036,DrawableIds.balloonStyle06),
    BALLOON_07(2131231037,DrawableIds.balloonStyle07),
    BALLOON_08(2131231038,DrawableIds.balloonStyle08),
    BALLOON_09(2131231039,DrawableIds.balloonStyle09),
    BALLOON_10(2131231029,DrawableIds.balloonStyle10),
    /**
     * NONE holds the same IDs as BALLOON_01 and is declared last, so a lookup by either of those
     * IDs returns BALLOON_01, never NONE.
     */
    NONE(2131231028,DrawableIds.balloonStyle01);

    private final int iconRes;
    private final int styleRes;
    BalloonType(int iconRes, int styleRes){
        this.iconRes = iconRes;
        this.styleRes = styleRes;
    }

    public static BalloonType fromStyleRes(int styleRes){
        for (BalloonType type: BalloonType.values()) {
            if (type.styleRes == styleRes) return type;
        }
        return NONE;
    }

    public static BalloonType fromIconRes(int iconRes){
        for(BalloonType type: BalloonType.values()){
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
