package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.BarrageButtonBinding;

import app.res.LayoutIds;

import I4.a_2;

/**
 * Single button row whose text and listener are fixed by the constructor.
 */
public class TextButtonItem extends a_2 {

    private final String text;
    private final View.OnClickListener onClickListener;

    public TextButtonItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.onClickListener = listener;
    }

    public void bind(BarrageButtonBinding binding, int position) {
        binding.actionButton.setText(text);
        // A null listener leaves the button without a click handler.
        binding.actionButton.setOnClickListener(onClickListener);
    }

    @Override
    protected BarrageButtonBinding z(View root) {
        return BarrageButtonBinding.bind(root);
    }

    @Override
    public int k() {
        return LayoutIds.textButtonItem;
    }

    @Override
    public void w(ViewBinding binding, int position) {
        bind((BarrageButtonBinding) binding, position);
    }

}
