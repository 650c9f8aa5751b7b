/*
 * Binds a layout whose ConstraintLayout root holds a RecyclerView, found by id in bind. The caller
 * inflates the layout itself, and bind throws, naming the id, if the list is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;

public final class RecyclerListBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView listView;

    private RecyclerListBinding2(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.recyclerList;
            RecyclerView listView = ViewBindings.findChildViewById(rootView,id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after the list is found, so a wrong root
            // type surfaces as ClassCastException rather than the missing-id error.
            return new RecyclerListBinding2((ConstraintLayout) rootView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
