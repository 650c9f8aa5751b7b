/*
 * Shows a rank badge. The rank name is matched against the localized rank names to choose an icon,
 * a frame and a label. The points are shown as a plain decimal string, and KING also gets 16 dp
 * top and bottom margins on the left icon.
 */
package app.ui.item;

import app.util.AppUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.binding.TwoColumnInfoBinding;

import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * ランクバッジを表示するアダプター。
 * ランク名に応じたアイコンと数値を表示します。
 */
public class RankBadgeAdapter extends BaseBindingAdapter {

    private final String name;
    /**
     * Shown as plain digits; nothing limits the range, so a negative value displays with its minus
     * sign.
     */
    private final int points;

    /**
     * コンストラクタ
     * @param name ランク名
     * @param points ポイント数
     */
    public RankBadgeAdapter(String name, int points) {
        this.name = name;
        this.points = points;
    }

    @Override
    public int getLayoutId() {
        return Layouts.two_column_info;
    }

    @Override
    protected TwoColumnInfoBinding createBinding(View view) {
        return TwoColumnInfoBinding.bind(view);
    }

    /**
     * ランクバッジのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindRankBadge(TwoColumnInfoBinding binding, int position) {
        Context context = binding.getRoot().getContext();
        // A null or unknown name falls back to REGULAR, so the caption shows the matched level's
        // name, not this.name.
        RankLevel level = RankLevel.fromName(this.name, context);

        binding.leftIcon.setImageResource(level.iconResId);

        // Only KING changes these margins; other levels leave the left icon's margins as they are.
        if (level.equals(RankLevel.KING)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.leftIcon.getLayoutParams();
            params.topMargin = AppUtils.dpToPx(16.0f, context);
            params.bottomMargin = AppUtils.dpToPx(16.0f, context);
            binding.leftIcon.setLayoutParams(params);
        }

        binding.rightIcon.setImageResource(level.frameResId);
        binding.captionText.setText(context.getString(level.nameResId));
        // String.valueOf prints the int with no grouping, e.g. 12345 shows as 12345.
        binding.labelText.setText(String.valueOf(this.points));
    }

    /**
     * ランクバッジのバインド
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindRankBadge((TwoColumnInfoBinding) binding, position);
    }

    /**
     * Each level ties a rank name string to its icon and frame drawables.
     */
    private enum RankLevel {
        REGULAR(Strings.rank_regular, Drawables.rank_badge_icon_regular, Drawables.rank_badge_frame_regular),
        SILVER(Strings.rank_silver, Drawables.rank_badge_icon_silver, Drawables.rank_badge_frame_silver),
        GOLD(Strings.rank_gold, Drawables.rank_badge_icon_gold, Drawables.rank_badge_frame_gold),
        KING(Strings.rank_king, Drawables.rank_badge_icon_king, Drawables.rank_badge_frame_king);

        private final int nameResId;
        private final int iconResId;
        private final int frameResId;

        RankLevel(int nameResId, int iconResId, int frameResId) {
            this.nameResId = nameResId;
            this.iconResId = iconResId;
            this.frameResId = frameResId;
        }

        /**
         * The first level whose localized name equals the given name wins, in declaration order; a
         * null or unmatched name gives REGULAR.
         */
        public static RankLevel fromName(String name, Context context) {
            for (RankLevel level : values()) {
                if (context.getString(level.nameResId).equals(name)) {
                    return level;
                }
            }
            return REGULAR;
        }
    }
}
