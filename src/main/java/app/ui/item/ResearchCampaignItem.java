/*
 * Groupie row that takes two background colours, an image, a title and an optional HTML secondary
 * text from a CampaignType. It shows an embedded campaign view only when a listener is present.
 * The listener can arrive before or after binding. bind applies whatever listener is stored.
 * setClickListener stores the listener and, if a binding was kept from an earlier bind, shows and
 * wires the view at once.
 */
package app.ui.item;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.presentation.view.PontaResearchCampaignView;

import app.util.AppUtils;

import app.binding.ItemResearchBinding;

import app.common.CampaignType;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class ResearchCampaignItem extends BindableItem {

    public final CampaignType item;
    public PontaResearchCampaignView.CampaignListener clickListener;
    /**
     * Last binding passed to bind, kept so setClickListener can update a row already on screen. It
     * is null until the first bind.
     */
    private ItemResearchBinding binding;

    public ResearchCampaignItem(CampaignType item) {
        this.item = item;
    }

    public void bind(ItemResearchBinding binding, int position) {
        this.binding = binding;
        Context context = binding.getRoot().getContext();
        // Colour resource ids are resolved with a null theme; the root gets getButtonRes and the
        // inner background view gets getMessageRes.
        binding.getRoot().setBackgroundColor(
                ResourcesCompat.getColor(
                        context.getResources(),
                        item.getButtonRes(),
                        null
                )
        );
        binding.backgroundView.setBackgroundColor(
                ResourcesCompat.getColor(
                        context.getResources(),
                        item.getMessageRes(),
                        null
                )
        );
        // The image comes from getTitleRes, and the title text from getImageRes.
        binding.imageView.setImageResource(item.getTitleRes());
        binding.titleView.setText(item.getImageRes());
        // A null secondary resource hides the text. Otherwise the string is loaded and rendered
        // through AppUtils.fromHtml.
        if (item.getSecondaryImageRes() == null) {
            binding.secondaryTextView.setVisibility(View.GONE);
        } else {
            binding.secondaryTextView.setVisibility(View.VISIBLE);
            binding.secondaryTextView.setText(AppUtils.fromHtml(context.getString(item.getSecondaryImageRes())));
        }
        if (clickListener != null) {
            this.binding.researchCampaignView.setVisibility(View.VISIBLE);
            this.binding.researchCampaignView.setListener(clickListener);
        } else {
            // GONE when no listener is set, so a recycled row doesn't keep showing the view from
            // an item that had one.
            this.binding.researchCampaignView.setVisibility(View.GONE);
        }
    }

    @Override
    protected ItemResearchBinding initializeViewBinding(View root) {
        return ItemResearchBinding.bind(root);
    }

    /**
     * Works before or after binding; any later bind reapplies the stored listener.
     */
    public void setClickListener(PontaResearchCampaignView.CampaignListener listener) {
        clickListener = listener;
        if (binding != null) {
            binding.researchCampaignView.setVisibility(View.VISIBLE);
            binding.researchCampaignView.setListener(clickListener);
        }
    }

    @Override
    public int getLayout() {
        return LayoutIds.researchCampaignItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((ItemResearchBinding) binding, position);
    }
}
