/*
 * Binds a rank service row from a RankServiceListItem: the score, service name, completion
 * condition, a required tag, an optional secondary button, and text and background colours that
 * switch on isCompleted. bindView first stores the context from the root view and then calls the
 * private helpers, all of which read that field, so they must not run before it. Both buttons
 * forward the item to a ClickListener that may be null.
 */
package app.ui.item;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.binding.CouponTagBinding;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.base.BaseBindingAdapter;

import jp.zenrador.myponta.data.entity.apientity.RankServiceListItem;

public class RankItem extends BaseBindingAdapter<CouponTagBinding> {

    public interface ClickListener {
        void onClickRequirementButton(RankServiceListItem item);
        void onClickUseAsapButton(RankServiceListItem item);
    }

    private final RankServiceListItem item;
    private final ClickListener listener;
    /**
     * Taken from the bound view at the start of each bindView and used by every colour lookup; it
     * is null until the first bind.
     */
    private Context context;

    public RankItem(RankServiceListItem item, ClickListener listener) {
        this.item = item;
        this.listener = listener;
    }

    private void bindCompleteCondition(CouponTagBinding binding) {
        binding.expiryText.setText(item.getCompleteCondition());
        if (item.isCompleted()) {
            binding.expiryText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.text_completed, null));
        } else {
            binding.expiryText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.text_default, null));
        }
    }

    private void bindScore(CouponTagBinding binding) {
        // The completed flag is passed along with the score so the icon view can draw completed
        // items differently.
        binding.iconView.setCount(item.getGetScore(), item.isCompleted());
        if (item.isCompleted()) {
            binding.titleText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.text_completed, null));
        } else {
            binding.titleText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.text_default, null));
        }
    }

    private void bindServiceName(CouponTagBinding binding) {
        binding.codeText.setText(item.getServiceName());
        if (item.isCompleted()) {
            binding.codeText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.text_completed, null));
        } else {
            binding.codeText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.text_default, null));
        }
    }

    private void bindUseAsapButton(CouponTagBinding binding) {
        if (item.shouldShowUseAsapButton()) {
            binding.secondaryButton.setVisibility(View.VISIBLE);
            // On completed items the button stays visible but is disabled, so taps cannot reach
            // onClickUseAsapButton.
            binding.secondaryButton.setEnabled(!item.isCompleted());
        } else {
            binding.secondaryButton.setVisibility(View.GONE);
        }
    }

    private void bindBackground(CouponTagBinding binding) {
        if (item.isCompleted()) {
            binding.getRoot().setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.background_completed, null));
        } else {
            binding.getRoot().setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.background_default, null));
        }
    }

    public void bindView(CouponTagBinding binding, int position) {
        context = binding.getRoot().getContext();

        // The tag is shown for required items and removed from the layout otherwise, on every
        // bind.
        binding.couponTag.setVisibility(item.isRequired() ? View.VISIBLE : View.GONE);

        bindScore(binding);
        bindServiceName(binding);
        bindCompleteCondition(binding);
        bindUseAsapButton(binding);
        bindBackground(binding);
        // Listeners are set even when the secondary button is hidden; the null checks let the row
        // exist without a listener.
        binding.secondaryButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickUseAsapButton(item);
            }
        });
        binding.primaryButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickRequirementButton(item);
            }
        });
    }

    @Override
    protected CouponTagBinding createBinding(View view) {
        return CouponTagBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_rank_service;
    }
}
