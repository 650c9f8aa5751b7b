/*
 * Row with two buttons that forwards each press to the matching method of one listener:
 * firstButton calls onFirstClick and secondButton calls onSecondClick.
 */
package app.ui.item;

import app.binding.TwoButtonBinding;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;

public class TwoButtonItem extends BaseBindingAdapter<TwoButtonBinding> {

    public interface TwoButtonListener {
        void onFirstClick();

        void onSecondClick();
    }

    public final TwoButtonListener listener;

    public TwoButtonItem(TwoButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(@NonNull TwoButtonBinding viewBinding, int position) {
        // Listeners are set anew on each bind, so a recycled view always calls this item's
        // listener rather than an earlier one.
        viewBinding.secondButton.setOnClickListener(v -> listener.onSecondClick());
        viewBinding.firstButton.setOnClickListener(v -> listener.onFirstClick());
    }

    @Override
    protected TwoButtonBinding createBinding(@NonNull View view) {
        return TwoButtonBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.two_button;
    }
}
