/*
 * View binding over an already inflated list layout. bind finds the RecyclerView for the rows and
 * the LinearLayout skeleton, and throws naming the first id absent. There is no inflate here, so
 * the caller supplies the root view, which must be a ConstraintLayout.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Binding for the collect-points list: the rows and the skeleton shown while they load.
 */
public final class StorePontaPointBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout skeletonLayout;

    private StorePontaPointBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout skeletonLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.skeletonLayout = skeletonLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StorePontaPointBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the exception names the view that was not found.
        int id;
        missingId: {
            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.skeletonLayout;
            LinearLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
            if (skeletonLayout == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root fails with
            // ClassCastException.
            return new StorePontaPointBinding((ConstraintLayout) rootView, recyclerView, skeletonLayout);
        }
        // getResourceName gives the id's package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
