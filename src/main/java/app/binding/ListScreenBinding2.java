/*
 * Binds a list screen with a title, icons, two constraint Groups, a RecyclerView, a
 * NestedScrollView, subtitle texts and an included panel. bind resolves ten children in a fixed
 * order, building a nested IncludedPanelBinding for the included layout, and returns a binding
 * only when all of them are present. A missing view ends the search with a NullPointerException
 * carrying that view's resource name. Callers inflate the layout themselves and pass in its root.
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

public final class ListScreenBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleView;

    /**
     * Holds the Group found under ResourceIds.listGroup.
     */
    @NonNull
    public final Group footerGroup;

    @NonNull
    public final ImageView iconView;

    /**
     * This is the nested binding for the included panel. The panel's child views are reached
     * through this object rather than through fields of this class.
     */
    @NonNull
    public final IncludedPanelBinding panel;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView subTitleView;

    @NonNull
    public final TextView subTitleText;

    @NonNull
    public final Group group2;

    @NonNull
    public final ImageView iconView2;

    private ListScreenBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
            @NonNull Group footerGroup, @NonNull ImageView iconView,
            @NonNull IncludedPanelBinding panel, @NonNull RecyclerView list,
            @NonNull NestedScrollView scrollView, @NonNull TextView subTitleView,
            @NonNull TextView subTitleText, @NonNull Group group2, @NonNull ImageView iconView2) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.footerGroup = footerGroup;
        this.iconView = iconView;
        this.panel = panel;
        this.list = list;
        this.scrollView = scrollView;
        this.subTitleView = subTitleView;
        this.subTitleText = subTitleText;
        this.group2 = group2;
        this.iconView2 = iconView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each id is stored before its lookup, so a break reports the view that failed. For example,
     * if the RecyclerView is absent, the message names ResourceIds.listRecyclerView, and the
     * scroll view and later views are not searched.
     */
    @NonNull
    public static ListScreenBinding2 bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.listTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds.listGroup;
            Group footerGroup = ViewBindings.findChildViewById(rootView, id);
            if (footerGroup == null) {
                break missingId;
            }

            id = ResourceIds.listIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.listIncludedPanel;
            // The included layout's root is fetched as a plain View, and IncludedPanelBinding.bind
            // then wraps it and resolves the panel's own children.
            View panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }
            IncludedPanelBinding panel = IncludedPanelBinding.bind(panelView);

            id = ResourceIds.listRecyclerView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ResourceIds.listScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.listSubTitle;
            TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleView == null) {
                break missingId;
            }

            id = ResourceIds.listSubTitleText;
            TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
            if (subTitleText == null) {
                break missingId;
            }

            id = ResourceIds.listGroup2;
            Group group2 = ViewBindings.findChildViewById(rootView, id);
            if (group2 == null) {
                break missingId;
            }

            id = ResourceIds.listIcon2;
            ImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
            if (iconView2 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The cast runs only after all ten children and
            // the nested panel were resolved.
            return new ListScreenBinding2((ConstraintLayout) rootView, titleView, footerGroup, iconView, panel, list, scrollView, subTitleView, subTitleText, group2, iconView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
