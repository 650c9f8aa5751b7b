/*
 * Binds a list screen with two siblings: the RecyclerView of rows and a skeleton placeholder view.
 * The caller inflates the layout and passes the root to bind. bind resolves the list first and
 * then the skeleton, throwing for the first one it cannot find. The binding only hands out the
 * views; switching between them is left to callers.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Binding for the store service list: the service rows and the skeleton shown while they load.
 */
public final class StoreServiceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Declared as plain View, so any view type in the layout satisfies the lookup, and callers get
     * only View methods such as visibility.
     */
    @NonNull
    public final View skeletonView;

    private StoreServiceBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull View skeletonView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.skeletonView = skeletonView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreServiceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked before skeletonView, so a layout lacking both reports recyclerView.
            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.skeletonView;
            View skeletonView = ViewBindings.findChildViewById(rootView, id);
            if (skeletonView == null) {
                break missingId;
            }

            return new StoreServiceBinding((ConstraintLayout) rootView, recyclerView, skeletonView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
