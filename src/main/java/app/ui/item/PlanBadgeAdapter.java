/*
 * Shows a plan badge. A blank plan name gives the none badge and label and hides the detail title.
 * Otherwise the name is matched against the localized tier names to pick the icon and label, and
 * the detail text is shown. An unmatched name falls back to REGULAR.
 */
package app.ui.item;

import app.util.AppUtils;

import android.content.Context;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ItemHeaderBinding;

import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * プランバッジ表示アダプター。
 * プラン（通常、銀、金、キング）とその詳細を表示します。
 */
public class PlanBadgeAdapter extends BaseBindingAdapter {

    /**
     * Compared by exact string equality with the tier names resolved from resources, so it must
     * match that text, not a code.
     */
    private final String planName;
    private final String detailText;

    /**
     * コンストラクタ
     * @param planName プラン名
     * @param detailText 詳細テキスト
     */
    public PlanBadgeAdapter(String planName, String detailText) {
        this.planName = planName;
        this.detailText = detailText;
    }

    @Override
    public int getLayoutId() {
        return Layouts.item_header;
    }

    @Override
    protected ItemHeaderBinding createBinding(View view) {
        return ItemHeaderBinding.bind(view);
    }

    /**
     * プランバッジのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindPlanBadge(ItemHeaderBinding binding, int position) {
        Context context = binding.getRoot().getContext();

        // Returns early so no tier lookup runs; what counts as blank is decided by
        // AppUtils.isBlank.
        if (AppUtils.isBlank(this.planName)) {
            binding.icon.setImageResource(Drawables.plan_badge_none);
            binding.subtitleText.setText(context.getString(Strings.rank_none));
            binding.titleText.setVisibility(8);
            return;
        }

        // The subtitle shows the matched tier's resource name, not planName itself, so an unknown
        // name displays the regular label.
        PlanTier tier = PlanTier.fromName(context, this.planName);
        binding.icon.setImageResource(tier.iconResId);
        binding.subtitleText.setText(context.getString(tier.nameResId));
        binding.titleText.setText(this.detailText);
        binding.titleText.setVisibility(0);
    }

    /**
     * プランバッジのバインド
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindPlanBadge((ItemHeaderBinding) binding, position);
    }

    private enum PlanTier {
        REGULAR(Strings.rank_regular, Drawables.plan_badge_regular),
        SILVER(Strings.rank_silver, Drawables.plan_badge_silver),
        GOLD(Strings.rank_gold, Drawables.plan_badge_gold),
        KING(Strings.rank_king, Drawables.plan_badge_king);

        private final int nameResId;
        private final int iconResId;

        PlanTier(int nameResId, int iconResId) {
            this.nameResId = nameResId;
            this.iconResId = iconResId;
        }

        /**
         * Compares the name with each tier's string in the given Context's locale, in declaration
         * order, and the first equal one wins. A null or unmatched name gives REGULAR, since
         * equals with null is false.
         */
        public static PlanTier fromName(Context context, String name) {
            for (PlanTier tier : values()) {
                if (context.getString(tier.nameResId).equals(name)) {
                    return tier;
                }
            }
            return REGULAR;
        }
    }
}
