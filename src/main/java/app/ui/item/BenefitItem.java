/*
 * Binds a thumbnail row for one BenefitListItem, showing its title and image, and reports a tap
 * anywhere on the row to a UrlListener with the item's target URL.
 */
package app.ui.item;

import android.view.View;

import app.binding.ThumbnailRowBinding;
import app.res.LayoutIds;
import app.base.BaseBindingAdapter;

import jp.zenrador.myponta.data.entity.apientity.BenefitListItem;

public class BenefitItem extends BaseBindingAdapter<ThumbnailRowBinding> {

    public interface UrlListener {
        void onUrlClick(String uri);
    }

    private final BenefitListItem benefit;
    private final UrlListener listener;

    public BenefitItem(BenefitListItem benefit, UrlListener listener) {
        this.benefit = benefit;
        this.listener = listener;
    }

    public void bindView(ThumbnailRowBinding binding, int position) {
        binding.titleText.setText(benefit.getTitle());
        binding.thumbnailImage.setImage(benefit.getThumbnailImage());
        // The URL is read at tap time, not at bind time, and the listener is replaced on each bind
        // so a recycled row reports the current item.
        binding.getRoot().setOnClickListener((View v) -> listener.onUrlClick(benefit.getTargetUrl()));
    }

    @Override
    protected ThumbnailRowBinding createBinding(View view) {
        return ThumbnailRowBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_benefit;
    }
}
