/*
 * Wraps a ConstraintLayout root and its RecyclerView child. bind looks the child up by
 * u_recycler_view, throws naming that ID when it is not found, and otherwise builds the binding;
 * getRoot hands back the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;

public final class RecyclerPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A view found under u_recycler_view that is not a RecyclerView makes the cast throw
     * ClassCastException. A root that is not a ConstraintLayout fails the same way at the return.
     */
    @NonNull
    public static RecyclerPageBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.u_recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            return new RecyclerPageBinding((ConstraintLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private RecyclerPageBinding(@NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
