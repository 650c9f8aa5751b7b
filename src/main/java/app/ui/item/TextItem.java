/*
 * Binds a plain message row and sets its bottom margin: the default 16 dp converted to pixels, or,
 * for items built by withFixedMargin, the static bottomMargin value used as pixels.
 */
package app.ui.item;

import app.res.LayoutIds;
import app.base.BaseBindingAdapter;
import app.util.AppUtils;
import app.binding.MessageBinding;

import android.view.View;
import android.view.ViewGroup;

public class TextItem extends BaseBindingAdapter<MessageBinding> {

    private final String text;
    private boolean fixedMargin = false;
    /**
     * Static and shared by every TextItem; it is used as a pixel value without conversion, and no
     * code in this class changes it from 0.
     */
    private static int bottomMargin = 0;
    /**
     * In dp; converted to pixels for the row's context on each bind.
     */
    private static int defaultBottomMargin = 16;

    public TextItem(String text) {
        this.text = text;
    }

    public static TextItem withFixedMargin(String text) {
        TextItem item = new TextItem(text);
        item.fixedMargin = true;
        return item;
    }

    public void bindView(MessageBinding binding, int position) {
        binding.messageText.setText(text);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)binding.messageText.getLayoutParams();
        if (fixedMargin) {
            params.bottomMargin = bottomMargin;
        }
        else {
            params.bottomMargin = AppUtils.dpToPx(defaultBottomMargin, binding.getRoot().getContext());
        }
        // Setting the params back on the view applies the margin change.
        binding.messageText.setLayoutParams(params);
    }

    @Override
    protected MessageBinding createBinding(View view) {
        return MessageBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_text;
    }
}
