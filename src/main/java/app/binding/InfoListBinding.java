/*
 * Gives typed access to seven views under a ConstraintLayout root: a filtering view, a toolbar
 * view, a RecyclerView, a NestedScrollView, and an image, Group and text bound under the infoEmpty
 * ids. bind looks them up in a fixed order and only builds the binding when all seven are found.
 * The first absent one is named in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.InfoFilteringView;
import jp.zenrador.myponta.presentation.view.InfoToolbarView;

public final class InfoListBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * A ConstraintLayout Group; setting its visibility applies to every view it references in the
     * layout.
     */
    @NonNull
    public final Group groupView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final InfoFilteringView filteringView;

    @NonNull
    public final InfoToolbarView toolbarView;

    /**
     * Every parameter has a distinct type, so a misordered call in bind fails to compile instead
     * of binding the wrong view.
     */
    private InfoListBinding(@NonNull ConstraintLayout root, @NonNull InfoFilteringView filteringView,
                            @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
                            @NonNull InfoToolbarView toolbarView, @NonNull ImageView iconImage,
                            @NonNull Group groupView, @NonNull TextView emptyText) {
        this.root = root;
        this.groupView = groupView;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.scrollView = scrollView;
        this.filteringView = filteringView;
        this.toolbarView = toolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static InfoListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.infoFilteringView;
            InfoFilteringView filteringView = ViewBindings.findChildViewById(rootView, id);
            if (filteringView != null) {
                id = ResourceIds.infoRecyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // Same id as IncreasePointBinding's scroll view.
                    id = ResourceIds.nestedScrollView;
                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = ResourceIds.infoToolbarView;
                        InfoToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
                        if (toolbarView != null) {
                            // The three infoEmpty views are checked last; a layout lacking any of
                            // them fails even though the list views were found.
                            id = ResourceIds.infoEmptyImage;
                            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                            if (iconImage != null) {
                                id = ResourceIds.infoEmptyGroup;
                                Group groupView = ViewBindings.findChildViewById(rootView, id);
                                if (groupView != null) {
                                    id = ResourceIds.infoEmptyText;
                                    TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                    if (emptyText != null) {
                                        return new InfoListBinding((ConstraintLayout) rootView, filteringView,
                                                recyclerView, scrollView, toolbarView, iconImage, groupView, emptyText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first absent view, e.g. ResourceIds.infoToolbarView when the toolbar is
        // missing, whatever follows it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
