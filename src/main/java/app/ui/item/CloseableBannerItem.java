/*
 * Card with a close button that sends a tap on the card and a tap on the close button to separate
 * Listener callbacks.
 */
package app.ui.item;

import android.view.View;

import androidx.annotation.NonNull;

import app.binding.CardTextBinding;
import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

/**
 * 広告などを表示用 閉じるボタン付き
 */
public class CloseableBannerItem extends BindableItem<CardTextBinding>
{
    public interface Listener
    {
        void onItemClick();
        void onCloseButtonClick();
    }
    private final Listener listener;
    public CloseableBannerItem(Listener listener)
    {
        this.listener = listener;
    }
    @Override
    public int getLayout() {
        return LayoutIds.itemCloseableBanner;
    }
    @Override
    protected CardTextBinding initializeViewBinding(View view)
    {
        return CardTextBinding.bind(view);
    }
    @Override
    public void bind(@NonNull  CardTextBinding binding, int position)
    {
        // The listener is called without a null check, so it must be non-null at construction.
        binding.cardView.setOnClickListener(v -> listener.onItemClick());
        binding.closeButton.setOnClickListener(v -> listener.onCloseButtonClick());
    }
}
