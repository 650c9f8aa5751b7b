/*
 * Groupie row with a single check box that forwards each checked change, with the box view and its
 * new state, to a listener given at construction. The ViewBinding override casts the binding and
 * delegates to the typed bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.CheckBoxLayoutBinding;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class ToggleItem extends BindableItem {

    private final OnToggleChangedListener listener;

    public interface OnToggleChangedListener {
        void onToggleChanged(View view, boolean checked);
    }

    public ToggleItem(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void bind(CheckBoxLayoutBinding binding, int position) {
        // Setting the listener on each bind replaces any listener left by an earlier item bound to
        // the same view.
        binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onToggleChanged(buttonView, isChecked));
    }

    @Override
    protected CheckBoxLayoutBinding initializeViewBinding(View root) {
        return CheckBoxLayoutBinding.bind(root);
    }

    @Override
    public int getLayout() {
        return LayoutIds.toggleItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((CheckBoxLayoutBinding) binding, position);
    }

}
