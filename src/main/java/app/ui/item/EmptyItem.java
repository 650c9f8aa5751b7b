/*
 * A list row that inflates the ColorIds.emptyItem layout and binds no data, so it shows only what
 * that layout draws.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.EmptyViewBinding;
import app.res.ColorIds;

public class EmptyItem extends BindableItem {
    @Override
    protected EmptyViewBinding initializeViewBinding(View view) {
        return EmptyViewBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.emptyItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindEmpty((EmptyViewBinding) viewBinding, position);
    }

    /**
     * No per-item state is set, so every EmptyItem binds the same way.
     */
    public void bindEmpty(EmptyViewBinding binding, final int position) {
    }
}
