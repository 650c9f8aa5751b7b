package app.ui.item;

import I4.a_2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.SingleButtonBinding;
import app.res.ColorIds;

/**
 * Button row that attaches the caller's listener as given. The same listener object is reused on
 * every bind.
 */
public class ClickItem extends a_2 {

    private final View.OnClickListener clickListener;

    public ClickItem(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected SingleButtonBinding z(View view) {
        return SingleButtonBinding.bind(view);
    }

    @Override
    public int k() {
        return ColorIds.clickItem;
    }

    @Override
    public void w(ViewBinding viewBinding, int position) {
        bindClick((SingleButtonBinding) viewBinding, position);
    }

    public void bindClick(SingleButtonBinding binding, final int position) {
        binding.actionButton.setOnClickListener(this.clickListener);
    }
}
