/*
 * Exposes the RecyclerView of an input form screen whose view tree is built by the caller and
 * handed to bind. The class offers only bind, which resolves the list by id. It either returns the
 * holder or throws a NullPointerException carrying the resource name.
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
 * Binding for the purchase campaign input form list.
 */
public final class PurchaseInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView listView;

    private PurchaseInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.listView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast, so a root of any other type throws ClassCastException even though
            // the list was found.
            return new PurchaseInputBinding((ConstraintLayout) rootView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
