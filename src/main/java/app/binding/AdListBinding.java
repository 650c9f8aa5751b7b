/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: an ad image
 * view, a RecyclerView and a NestedScrollView. The static bind method looks up each view under the
 * given root. It calls the private constructor only when all three are found, so every field of a
 * returned instance is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import res.ResourceIds;

public final class AdListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final KoruliAdImageView adImageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    private AdListBinding(
            @NonNull RelativeLayout root,
            @NonNull KoruliAdImageView adImageView,
            @NonNull RecyclerView recyclerView,
            @NonNull NestedScrollView scrollView) {
        this.root = root;
        this.adImageView = adImageView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The lookups run in a fixed order and stop at the first miss. id keeps the id of that miss,
     * so the exception names the first missing view rather than all of them. The cast of rootView
     * happens only after every lookup succeeds, and it throws ClassCastException if the root is
     * not a RelativeLayout.
     */
    @NonNull
    public static AdListBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.adImageView;
        KoruliAdImageView adImageView = (KoruliAdImageView) ViewBindings.findChildViewById(rootView, id);
        if (adImageView != null) {
            id = ResourceIds.adRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ResourceIds.scrollView;
                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    return new AdListBinding((RelativeLayout) rootView, adImageView, recyclerView,
                                scrollView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
