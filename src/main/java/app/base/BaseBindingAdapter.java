/*
 * Adapts Groupie's BindableItem to two hooks: createBinding builds the item's binding and bindView
 * fills it, while createViewHolder wraps that binding in a BaseViewHolder.
 */
package app.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.viewbinding.BindableItem;

/**
 * Base of the list items: a Groupie BindableItem whose binding comes from createBinding. An item
 * names its layout by getLayoutId or getLayout, and binds in bind or bindView.
 */
public abstract class BaseBindingAdapter<T extends ViewBinding> extends BindableItem<T> {

    protected abstract T createBinding(View view);

    /** The item's layout; items that override getLayout instead leave this unused. */
    public int getLayoutId() {
        // Zero is not a usable layout resource, so a subclass must override this or getLayout
        // before Groupie inflates the item.
        return 0;
    }

    @Override
    public int getLayout() {
        return getLayoutId();
    }

    @NonNull
    @Override
    protected T initializeViewBinding(@NonNull View view) {
        return createBinding(view);
    }

    @NonNull
    @Override
    public BaseViewHolder<T> createViewHolder(@NonNull View itemView) {
        // Builds the binding through initializeViewBinding, and so through createBinding, once per
        // holder.
        return new BaseViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    public void bind(@NonNull T binding, int position) {
        bindView(binding, position);
    }

    /** Binds the item's data into its views; items that override bind leave this unused. */
    public void bindView(T binding, int position) {
    }
}
