/*
 * A list row holding one button whose click handler is the View.OnClickListener given to the
 * constructor; bindClick attaches that handler on every bind, so a recycled view always gets this
 * item's handler.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.SingleButtonBinding;
import app.res.ColorIds;

public class ClickItem extends BindableItem {

    private final View.OnClickListener clickListener;

    public ClickItem(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected SingleButtonBinding initializeViewBinding(View view) {
        return SingleButtonBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.clickItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindClick((SingleButtonBinding) viewBinding, position);
    }

    public void bindClick(SingleButtonBinding binding, final int position) {
        binding.actionButton.setOnClickListener(this.clickListener);
    }
}
