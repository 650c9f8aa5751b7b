/*
 * Row item that inflates a card layout and forwards each click on the card to the listener given
 * at construction; it holds no other state, so binding only wires the click.
 */
package app.ui.item;

import app.binding.CardBinding;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;

public class ClickableViewItem extends BaseBindingAdapter<CardBinding> {

    public interface ViewClickListener {
        void onClick(View view);
    }

    public final ViewClickListener listener;

    public ClickableViewItem(@NonNull ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(@NonNull CardBinding viewBinding, int position) {
        // The listener is set again on every bind, replacing whatever a recycled view's earlier
        // item left on the card.
        viewBinding.cardView.setOnClickListener(v -> listener.onClick(v));
    }

    @Override
    protected CardBinding createBinding(@NonNull View view) {
        return CardBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.card;
    }
}
