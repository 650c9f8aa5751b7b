/*
 * Binds a single button row with a label, top and bottom margins in dp, an optional icon and an
 * optional delay handed to the button. Every public constructor funnels into the private one,
 * filling in the defaults: 16 dp top, 40 dp bottom, no icon and a null delay.
 */
package app.ui.item;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.base.BaseBindingAdapter;
import app.util.AppUtils;

import android.view.View;
import android.view.ViewGroup;

import app.binding.BarrageButtonBinding;

public class ButtonItem extends BaseBindingAdapter<BarrageButtonBinding> {

    private final String label;
    private final int topMarginDp;
    private final int bottomMarginDp;
    /**
     * Boxed so that null can mean no delay; the margin-only constructors pass null, while the
     * delay constructors box their long.
     */
    private final Long delayMillis;
    private final boolean showIcon;
    private final View.OnClickListener clickListener;

    public ButtonItem(String label, View.OnClickListener listener) {
        this(label, 16, 40, false, listener);
    }

    public ButtonItem(String label, boolean showIcon, View.OnClickListener listener) {
        this(label, 16, 40, showIcon, listener);
    }

    public ButtonItem(String label, int topMarginDp, int bottomMarginDp, View.OnClickListener listener) {
        this(label, topMarginDp, bottomMarginDp, false, listener);
    }

    public ButtonItem(String label, int topMarginDp, int bottomMarginDp, boolean showIcon, View.OnClickListener listener) {
        this(label, topMarginDp, bottomMarginDp, showIcon, null, listener);
    }

    public ButtonItem(String label, long delayMillis, View.OnClickListener listener) {
        this(label, 16, 40, false, delayMillis, listener);
    }

    /**
     * Keeps the 16 dp top default. Overload resolution picks this form over the two-margin one
     * only when the third argument is a long, e.g. new ButtonItem(s, 24, 500L, l); with an int
     * literal 500 the two-int margin constructor is chosen.
     */
    public ButtonItem(String label, int bottomMarginDp, long delayMillis, View.OnClickListener listener) {
        this(label, 16, bottomMarginDp, false, delayMillis, listener);
    }

    private ButtonItem(String label, int topMarginDp, int bottomMarginDp, boolean showIcon, Long delayMillis, View.OnClickListener listener) {
        this.label = label;
        this.topMarginDp = topMarginDp;
        this.bottomMarginDp = bottomMarginDp;
        this.showIcon = showIcon;
        this.clickListener = listener;
        this.delayMillis = delayMillis;
    }

    public void bindView(BarrageButtonBinding binding, int position) {
        binding.actionButton.setText(label);

        // The existing left and right margins are kept; only the top and bottom margins are set,
        // converted from dp by AppUtils.dpToPx for the row's context.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)binding.actionButton.getLayoutParams();
        params.setMargins(params.leftMargin, AppUtils.dpToPx(topMarginDp, binding.getRoot().getContext()),
                params.rightMargin, AppUtils.dpToPx(bottomMarginDp, binding.getRoot().getContext()));
        binding.actionButton.setLayoutParams(params);
        // Set on every bind, null included, so a recycled button takes this item's value rather
        // than a previous one.
        binding.actionButton.setDelayMillis(delayMillis);
        binding.actionButton.setOnClickListener(clickListener);
        if (showIcon) {
            binding.actionButton.setIconResource(DrawableIds.button_icon);
        } else {
            // The icon is cleared explicitly so a recycled button that had one does not keep it.
            binding.actionButton.setIcon(null);
        }
    }

    @Override
    protected BarrageButtonBinding createBinding(View view) {
        return BarrageButtonBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_button;
    }
}
