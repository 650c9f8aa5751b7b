/*
 * Groupie row holding one button whose text and View.OnClickListener are fixed at construction.
 * bind sets both on every bind, and the ViewBinding override casts the binding and delegates to
 * the typed bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.BarrageButtonBinding;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class TextButtonItem extends BindableItem {

    private final String text;
    private final View.OnClickListener onClickListener;

    public TextButtonItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.onClickListener = listener;
    }

    public void bind(BarrageButtonBinding binding, int position) {
        binding.actionButton.setText(text);
        // The listener receives the button view itself when it is clicked.
        binding.actionButton.setOnClickListener(onClickListener);
    }

    @Override
    protected BarrageButtonBinding initializeViewBinding(View root) {
        return BarrageButtonBinding.bind(root);
    }

    @Override
    public int getLayout() {
        return LayoutIds.textButtonItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((BarrageButtonBinding) binding, position);
    }

}
