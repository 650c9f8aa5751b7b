/*
 * Holds an animated point view, a plain point view, a RecyclerView and a NestedScrollView found
 * under a ConstraintLayout root. bind resolves the four in a fixed order and creates the binding
 * only when all exist. Otherwise it throws a NullPointerException naming the first missing
 * resource.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.IncreasePointView;
import jp.zenrador.myponta.presentation.view.IncreasePointWithAnimationView;

public final class IncreasePointBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final IncreasePointWithAnimationView animatedPointView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final IncreasePointView pointView;

    /**
     * The parameter order (animated view, point view, recycler, scroll) differs from the field
     * declaration order; the body assigns by name, so only the call in bind has to follow this
     * order.
     */
    private IncreasePointBinding(@NonNull ConstraintLayout root,
                                 @NonNull IncreasePointWithAnimationView animatedPointView,
                                 @NonNull IncreasePointView pointView, @NonNull RecyclerView recyclerView,
                                 @NonNull NestedScrollView scrollView) {
        this.root = root;
        this.animatedPointView = animatedPointView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.pointView = pointView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncreasePointBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.animatedPointView;
            IncreasePointWithAnimationView animatedPointView = ViewBindings.findChildViewById(rootView, id);
            if (animatedPointView != null) {
                id = ResourceIds.pointView;
                IncreasePointView pointView = ViewBindings.findChildViewById(rootView, id);
                if (pointView != null) {
                    id = ResourceIds.pointRecyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        // ResourceIds.nestedScrollView is also looked up by InfoListBinding, so
                        // both layouts carry a NestedScrollView under that id.
                        id = ResourceIds.nestedScrollView;
                        NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            return new IncreasePointBinding((ConstraintLayout) rootView, animatedPointView,
                                    pointView, recyclerView, scrollView);
                        }
                    }
                }
            }
        }
        // Example: if only the RecyclerView is absent, the third check fails with id equal to
        // ResourceIds.pointRecyclerView, and the scroll view is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
