/*
 * A card row with a label chosen at construction and an error panel driven by clearStatus and
 * showError. Error state lives in errorShown and errorCount, so either method may be called before
 * or after binding. updateView writes that state into the latest binding when one exists.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.CardDetailBinding;
import app.res.ColorIds;
import app.res.ResourceIds2;

public class StatusItem extends BindableItem {

    /**
     * The latest binding, or null before the first bind, in which case updateView only records
     * nothing and returns.
     */
    private CardDetailBinding boundView;
    private final boolean showFirstLabel;

    private boolean errorShown = false;
    /**
     * A null count means the error is shown without a number.
     */
    private Integer errorCount = null;

    public StatusItem(boolean showFirstLabel) {
        this.showFirstLabel = showFirstLabel;
    }

    @Override
    protected CardDetailBinding initializeViewBinding(View view) {
        return CardDetailBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.statusItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindStatus((CardDetailBinding) viewBinding, position);
    }

    // ステータス表示を更新
    private void updateView() {
        if (boundView == null) {
            return;
        }

        // With a count, for example showError(3), the title uses statusWithCountTitle and the
        // count is formatted into statusCountFormat. With showError(null), the title uses
        // statusTitle and the count text is hidden.
        if (errorShown) {
            if (errorCount != null) {
                boundView.dateText.setText(ResourceIds2.statusWithCountTitle);
                boundView.priceText.setText(String.format(boundView.getRoot().getContext().getString(ResourceIds2.statusCountFormat), errorCount));
                boundView.priceText.setVisibility(View.VISIBLE);
            } else {
                boundView.dateText.setText(ResourceIds2.statusTitle);
                boundView.priceText.setVisibility(View.GONE);
            }
            boundView.cardView.setVisibility(View.VISIBLE);
        } else {
            boundView.cardView.setVisibility(View.GONE);
        }
    }

    public void bindStatus(CardDetailBinding binding, final int position) {
        boundView = binding;
        if (showFirstLabel) {
            binding.nameText.setText(ResourceIds2.firstStatusLabel);
        } else {
            binding.nameText.setText(ResourceIds2.secondStatusLabel);
        }
        updateView();
    }

    /**
     * Hides the card and drops any count.
     */
    public void clearStatus() {
        errorShown = false;
        errorCount = null;
        updateView();
    }

    public void showError(Integer errorCount) {
        errorShown = true;
        this.errorCount = errorCount;
        updateView();
    }
}
