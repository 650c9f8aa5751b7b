/*
 * Binds a title row with caller-supplied text and a footer view whose visibility the caller also
 * sets.
 */
package app.ui.item;

import app.res.LayoutIds;
import app.base.BaseBindingAdapter;

import android.view.View;

import app.binding.TitleFooterBinding;

public class LabelItem extends BaseBindingAdapter<TitleFooterBinding> {

    private final String text;
    private final int visibility;

    public LabelItem(String text, int visibility) {
        this.text = text;
        this.visibility = visibility;
    }

    public void bindView(TitleFooterBinding binding, int position) {
        binding.titleText.setText(text);
        // The value is passed through unchanged, so callers must supply one of View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        binding.footerView.setVisibility(visibility);
    }

    @Override
    protected TitleFooterBinding createBinding(View view) {
        return TitleFooterBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_label;
    }
}
