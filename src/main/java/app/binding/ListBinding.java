/*
 * Binds a ConstraintLayout-rooted list layout: a RecyclerView plus an empty-state set made of an
 * ImageView, a Group and a TextView. bind looks up the RecyclerView first and then the three
 * empty-state views, constructing the binding only when all four exist; otherwise it throws,
 * naming the first id it failed to find. The constructor takes the RecyclerView before the icon,
 * unlike the field order, and bind calls it in that order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;

public final class ListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView iconView;

    /**
     * A ConstraintLayout Group draws nothing of its own; it applies visibility and elevation to
     * the views whose ids it references.
     */
    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    private ListBinding(
            @NonNull ConstraintLayout root,
            @NonNull RecyclerView recyclerView,
            @NonNull ImageView iconView,
            @NonNull Group emptyGroup,
            @NonNull TextView emptyText) {
        this.root = root;
        this.iconView = iconView;
        this.emptyGroup = emptyGroup;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ResourceIds.listEmptyIcon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ResourceIds.listEmptyGroup;
                Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                if (emptyGroup != null) {
                    id = ResourceIds.listEmptyText;
                    TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (emptyText != null) {
                        return new ListBinding((ConstraintLayout) rootView, recyclerView, iconView,
                                    emptyGroup, emptyText);
                    }
                }
            }
        }
        // id holds whichever of the four ids returned null first. For example, with the
        // RecyclerView present and the icon absent, it is ResourceIds.listEmptyIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
