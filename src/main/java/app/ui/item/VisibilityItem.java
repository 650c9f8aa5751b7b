/*
 * Groupie row whose root view's visibility can be set at any time. setVisibilityState stores the
 * value and applies it when a view is bound, and bind reapplies the stored value to each new root.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.RootViewBinding;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class VisibilityItem extends BindableItem {

    private View rootView;
    /**
     * View.VISIBLE until setVisibilityState is called.
     */
    private int visibility = View.VISIBLE;

    public void bind(RootViewBinding binding, int position) {
        rootView = binding.getRoot();
        setVisibilityState(visibility);
    }

    @Override
    protected RootViewBinding initializeViewBinding(View root) {
        return RootViewBinding.bind(root);
    }

    public void setVisibilityState(int state) {
        // Before the first bind only the stored value changes; bind applies it later.
        if (rootView != null) {
            rootView.setVisibility(state);
        }
        visibility = state;
    }

    @Override
    public int getLayout() {
        return LayoutIds.visibilityItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((RootViewBinding) binding, position);
    }

}
