/*
 * Wraps a layout whose root is itself a RecyclerView. bind checks the view for null, casts it, and
 * stores that same object both as the root and as the recyclerView field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private RecyclerBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup takes place. A view that is not a RecyclerView throws ClassCastException
        // here.
        RecyclerView recyclerView = (RecyclerView) view;
        return new RecyclerBinding((RecyclerView) view, recyclerView);
    }
}
