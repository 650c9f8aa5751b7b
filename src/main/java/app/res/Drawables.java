/*
 * Collects the drawable ids for rank backgrounds and badges, plan badges, check marks, rounded
 * backgrounds, the banner placeholder and status backgrounds. The fields are non-final static
 * ints, so callers read each value from R when this class initialises, not as an inlined constant.
 * A renamed or removed drawable breaks compilation here rather than at each caller.
 */
package app.res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Drawables {
    /**
     * Four rank backgrounds, one per tier, in the order regular, silver, gold, king. The badge
     * pairs and plan badges below use the same order.
     */
    public static int rank_background_regular = R.drawable.rank_background_regular;
    public static int rank_background_silver = R.drawable.rank_background_silver;
    public static int rank_background_gold = R.drawable.rank_background_gold;
    public static int rank_background_king = R.drawable.rank_background_king;
    public static int icon_default = R.drawable.icon_default;
    /**
     * The check mark comes as a separate on and off image, not as one stateful drawable.
     */
    public static int check_on = R.drawable.check_on;
    public static int check_off = R.drawable.check_off;
    /**
     * Upper, lower and fully rounded backgrounds are three separate ids.
     */
    public static int roundedUpperBackground = R.drawable.roundedUpperBackground;
    public static int roundedLowerBackground = R.drawable.roundedLowerBackground;
    public static int roundedBackground = R.drawable.roundedBackground;
    /**
     * Each tier has an icon and a frame as two ids, listed as icon then frame for regular, silver,
     * gold and king.
     */
    public static int rank_badge_icon_regular = R.drawable.rank_badge_icon_regular;
    public static int rank_badge_frame_regular = R.drawable.rank_badge_frame_regular;
    public static int rank_badge_icon_silver = R.drawable.rank_badge_icon_silver;
    public static int rank_badge_frame_silver = R.drawable.rank_badge_frame_silver;
    public static int rank_badge_icon_gold = R.drawable.rank_badge_icon_gold;
    public static int rank_badge_frame_gold = R.drawable.rank_badge_frame_gold;
    public static int rank_badge_icon_king = R.drawable.rank_badge_icon_king;
    public static int rank_badge_frame_king = R.drawable.rank_badge_frame_king;
    public static int bannerPlaceholder = R.drawable.bannerPlaceholder;
    public static int status_background_pinned = R.drawable.status_background_pinned;
    public static int status_background_default = R.drawable.status_background_default;
    /**
     * Plan badges add a none entry ahead of the four tiers, so there are five plan ids against
     * four rank ids.
     */
    public static int plan_badge_none = R.drawable.plan_badge_none;
    public static int plan_badge_regular = R.drawable.plan_badge_regular;
    public static int plan_badge_silver = R.drawable.plan_badge_silver;
    public static int plan_badge_gold = R.drawable.plan_badge_gold;
    public static int plan_badge_king = R.drawable.plan_badge_king;
}
