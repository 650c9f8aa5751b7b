/*
 * Binds an already inflated coupon list tree. bind finds the refresh layout and the list below the
 * given root and wraps them, together with the root cast to ConstraintLayout, in an immutable
 * holder.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Binding for the available coupon list: the pull-to-refresh layout and its list.
 */
public final class CouponAvailableListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView couponRecyclerView;

    private CouponAvailableListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull RecyclerView couponRecyclerView) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.couponRecyclerView = couponRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponAvailableListBinding bind(@NonNull View rootView) {
        int id;
        // The refresh layout is looked up before the list, so if both are absent the error names
        // the refresh layout. When the block is left early, id always holds the entry of the
        // failed lookup.
        missingId: {
            id = ResourceIds.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = ResourceIds.couponRecyclerView;
            RecyclerView couponRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (couponRecyclerView == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a ConstraintLayout fails
            // here with ClassCastException.
            return new CouponAvailableListBinding((ConstraintLayout) rootView, swipeRefreshLayout, couponRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
