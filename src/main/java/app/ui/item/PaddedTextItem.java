package app.ui.item;

import app.util.AppUtils;

import I4.a_2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.TwoViewTextBinding;
import app.res.ColorIds;

/**
 * Text row whose top and bottom padding come from the constructor in dp.
 */
public class PaddedTextItem extends a_2 {

    private final String text;
    private final int paddingTop, paddingBottom;

    public PaddedTextItem(String text, int paddingBottom) {
        // Top padding defaults to 0dp.
        this(text, 0, paddingBottom);
    }

    public PaddedTextItem(String text, int paddingTop, int paddingBottom) {
        this.text = text;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    protected TwoViewTextBinding z(View view) {
        return TwoViewTextBinding.bind(view);
    }

    @Override
    public int k() {
        return ColorIds.paddedTextItem;
    }

    @Override
    public void w(ViewBinding viewBinding, int position) {
        bindPadded((TwoViewTextBinding) viewBinding, position);
    }

    public void bindPadded(TwoViewTextBinding binding, final int position) {
        binding.titleText.setText(text);

        int paddingTopPx = AppUtils.dpToPx(paddingTop, binding.getRoot().getContext());
        int paddingBottomPx = AppUtils.dpToPx(paddingBottom, binding.getRoot().getContext());

        // Left and right padding are kept from the current view. Only top and bottom are replaced
        // by the converted values.
        binding.getRoot().setPadding(binding.getRoot().getPaddingLeft(), paddingTopPx, binding.getRoot().getPaddingRight(), paddingBottomPx);
    }

}
