/*
 * Adds nothing to GroupieViewHolder; it only fixes the holder type that
 * BaseBindingAdapter.createViewHolder returns.
 */
package app.base;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.viewbinding.GroupieViewHolder;

/** The view holder of BaseBindingAdapter items; binding holds the item's views. */
public class BaseViewHolder<T extends ViewBinding> extends GroupieViewHolder<T> {

    public BaseViewHolder(@NonNull T binding) {
        super(binding);
    }
}
