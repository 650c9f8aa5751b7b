/*
 * A text row with vertical padding set per item. Paddings are given in dp, and bindPadded converts
 * them to pixels on every bind, replacing only the top and bottom padding of the root.
 */
package app.ui.item;

import app.util.AppUtils;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.TwoViewTextBinding;
import app.res.ColorIds;

public class PaddedTextItem extends BindableItem {

    private final String text;
    private final int paddingTop, paddingBottom;

    /**
     * With this constructor the top padding is 0 dp.
     */
    public PaddedTextItem(String text, int paddingBottom) {
        this(text, 0, paddingBottom);
    }

    public PaddedTextItem(String text, int paddingTop, int paddingBottom) {
        this.text = text;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    protected TwoViewTextBinding initializeViewBinding(View view) {
        return TwoViewTextBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.paddedTextItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindPadded((TwoViewTextBinding) viewBinding, position);
    }

    public void bindPadded(TwoViewTextBinding binding, final int position) {
        binding.titleText.setText(text);

        int paddingTopPx = AppUtils.dpToPx(paddingTop, binding.getRoot().getContext());
        int paddingBottomPx = AppUtils.dpToPx(paddingBottom, binding.getRoot().getContext());

        // Left and right keep the layout's current padding. For example, PaddedTextItem(text, 16)
        // yields 0 px on top and 16 dp's worth of pixels at the bottom.
        binding.getRoot().setPadding(binding.getRoot().getPaddingLeft(), paddingTopPx, binding.getRoot().getPaddingRight(), paddingBottomPx);
    }

}
