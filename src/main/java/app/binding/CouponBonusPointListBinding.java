/*
 * Binds a coupon list tree that contains a nested include. bind finds the refresh layout and the
 * list directly, then finds the include's root view and hands it to ScrollDetailBinding2.bind. The
 * outer binding therefore holds a ready inner binding instead of a raw view.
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
 * Binding for the bonus-point coupon list: the refresh layout, its list and the empty-state panel (an include bound as ScrollDetailBinding2).
 */
public final class CouponBonusPointListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * An inner binding, not a view. Its own children are reached through it, and its root is the
     * view found by the scrollDetail id.
     */
    @NonNull
    public final ScrollDetailBinding2 scrollDetail;

    private CouponBonusPointListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ScrollDetailBinding2 scrollDetail) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.scrollDetail = scrollDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponBonusPointListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.scrollDetail;
            // Looked up as a plain View first, so a missing include is reported by the
            // scrollDetail id through the same shared error path as the other children.
            View scrollDetailView = ViewBindings.findChildViewById(rootView, id);
            if (scrollDetailView == null) {
                break missingId;
            }
            // The inner bind checks its own children. If one of them is missing, it throws its own
            // exception naming that child, and this method's error code is never reached.
            ScrollDetailBinding2 scrollDetail = ScrollDetailBinding2.bind(scrollDetailView);

            return new CouponBonusPointListBinding((ConstraintLayout) rootView, refreshLayout, recyclerView, scrollDetail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
