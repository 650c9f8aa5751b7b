/*
 * Wraps a layout whose root view is itself a RecyclerView. bind casts the given view and stores
 * that one object both as the root and as listView, so the two always refer to the same list.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
    private RecyclerListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View view) {
        // An explicit run-time check, since the NonNull annotation alone does not stop a null
        // argument.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view of another type fails here with ClassCastException.
        RecyclerView listView = (RecyclerView) view;
        return new RecyclerListBinding(listView, listView);
    }

    @NonNull
    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView listView;
}
