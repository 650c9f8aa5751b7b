/*
 * Binds a campaign card from a CampaignItem: thumbnail, title, an optional tag label, an optional
 * period block and an optional 24 dp bottom margin. A tap sends the target URL to a
 * CampaignListener. Each optional part is set in both directions on every bind, so a reused row
 * never shows a previous campaign's state.
 */
package app.ui.item;

import app.res.LayoutIds;
import app.base.BaseBindingAdapter;
import app.util.AppUtils;

import android.view.View;
import android.view.ViewGroup;

import app.binding.GroupedInfoBinding;

import jp.zenrador.myponta.data.entity.apientity.CampaignItem;

public class CampaignItem2 extends BaseBindingAdapter<GroupedInfoBinding> {

    public interface CampaignListener {
        void onCampaignClick(String uri);
    }

    private final CampaignItem campaign;
    private final CampaignListener listener;
    private final boolean bottomMarginEnabled;

    public CampaignItem2(CampaignItem campaign, boolean bottomMargin, CampaignListener listener) {
        this.campaign = campaign;
        this.listener = listener;
        this.bottomMarginEnabled = bottomMargin;
    }

    public void bindView(GroupedInfoBinding binding, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)binding.getRoot().getLayoutParams();
        // Left, top and right margins are forced to zero; only the bottom margin varies, 24 dp
        // converted to pixels when enabled, otherwise 0.
        params.setMargins(0, 0, 0, bottomMarginEnabled ? AppUtils.dpToPx(24f, binding.getRoot().getContext()) : 0);
        binding.getRoot().setLayoutParams(params);

        // The tag only controls whether leftText is visible; its text is not set here.
        if (campaign.hasTag()) {
            binding.leftText.setVisibility(View.VISIBLE);
        }
        else {
            binding.leftText.setVisibility(View.GONE);
        }
        binding.statusText.setText(campaign.getTitle());

        if (campaign.hasPeriod()) {
            binding.detailGroup.setVisibility(View.VISIBLE);
            // The period text is written only when a period exists; otherwise the whole detail
            // group is hidden, so text left over from a reused row stays out of sight.
            binding.titleText.setText(campaign.getPeriod());
        }
        else {
            binding.detailGroup.setVisibility(View.GONE);
        }

        binding.getRoot().setOnClickListener((View v) -> listener.onCampaignClick(campaign.getTargetUrl()));

        binding.thumbnailImage.setImage(campaign.getThumbnailImage());
    }

    @Override
    protected GroupedInfoBinding createBinding(View view) {
        return GroupedInfoBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_campaign;
    }
}
