/*
 * Placeholder row that inflates the placeholder layout and binds nothing, so the view shows only
 * what that layout defines.
 */
package app.ui.item;

import app.binding.PlaceholderBinding;
import app.res.Layouts;

import app.base.BaseBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;

public class EmptyItem3 extends BaseBindingAdapter<PlaceholderBinding> {

    /**
     * Left empty: the item carries no per-row data to apply.
     */
    @Override
    public void bind(@NonNull PlaceholderBinding viewBinding, int position) {

    }

    @Override
    protected PlaceholderBinding createBinding(@NonNull View view) {
        return PlaceholderBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return Layouts.placeholder;
    }
}
