/*
 * Binds a RelativeLayout layout holding an included empty-state layout, a RecyclerView and a
 * SwipeRefreshLayout. bind finds the empty-state view and wraps it with ScrollDetailBinding2.bind
 * before looking up the list and the refresh layout. A failure inside that nested binding
 * therefore surfaces before the other two are checked. Any missing child ends in a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * RelativeLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class RefreshListBinding implements ViewBinding {
    /**
     * Named rootView like the bind parameter; it holds the cast root returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ScrollDetailBinding2 emptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    private RefreshListBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ScrollDetailBinding2 emptyState,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.refresh_list_empty_state;
            View emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }
            // The nested bind runs on the found view itself, so the empty-state layout's own
            // children are checked there, and any exception it throws propagates out of this
            // method.
            ScrollDetailBinding2 binding_emptyState = ScrollDetailBinding2.bind(emptyState);

            id = ResourceIds.refresh_list_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.refresh_list_refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all three lookups succeed.
            return new RefreshListBinding((RelativeLayout) rootView, binding_emptyState, recyclerView,
                    refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
