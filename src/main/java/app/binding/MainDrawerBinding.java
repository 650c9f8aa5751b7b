/*
 * Binds the main drawer layout rooted in a DrawerLayout: a toolbar include, a ConstraintLayout
 * content area, a header divider, a NestedScrollView with an avatar ImageView, a header include
 * and a NavigationView. The inflate overloads inflate ColorIds.mainDrawer and pass the result to
 * bind. bind runs seven lookups in order, wraps both includes in their own binding classes, and
 * returns an instance only when every lookup succeeds. On any miss it throws a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import app.res.ColorIds;
import res.ResourceIds;

public final class MainDrawerBinding implements ViewBinding {
    /**
     * root and drawerLayout hold the one DrawerLayout that bind casts from rootView.
     */
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CoordinatorScreenBinding toolbarInclude;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView avatarView;

    /**
     * This field is filled from the drawerInclude id, wrapped as a CardItemBinding3.
     */
    @NonNull
    public final CardItemBinding3 menuHeaderInclude;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final NavigationView navigationView;

    /**
     * The parameter order differs from the field order. The single call in bind passes
     * drawerLayout both first (as root) and fifth.
     */
    private MainDrawerBinding(
            @NonNull DrawerLayout root,
            @NonNull CoordinatorScreenBinding toolbarInclude,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View headerDivider,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull ImageView avatarView,
            @NonNull CardItemBinding3 menuHeaderInclude,
            @NonNull NavigationView navigationView) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.toolbarInclude = toolbarInclude;
        this.scrollView = scrollView;
        this.avatarView = avatarView;
        this.menuHeaderInclude = menuHeaderInclude;
        this.headerDivider = headerDivider;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating without a parent and without attaching.
     */
    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return MainDrawerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static MainDrawerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach (false), so it returns the drawer view itself. When
        // attachToParent is true the view is added by hand, and parent must then be non-null.
        View root = inflater.inflate(ColorIds.mainDrawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return MainDrawerBinding.bind(root);
    }

    @NonNull
    public static MainDrawerBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.toolbarInclude;
        View toolbarView = ViewBindings.findChildViewById(rootView, id);
        if (toolbarView != null) {
            // The toolbar include is bound through CoordinatorScreenBinding before moving on, so
            // its own views are resolved at this step.
            CoordinatorScreenBinding toolbarBinding = CoordinatorScreenBinding.bind(toolbarView);
            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.headerDivider;
                View headerDivider = ViewBindings.findChildViewById(rootView, id);
                if (headerDivider != null) {
                    // The cast happens after three lookups, so a root that is not a DrawerLayout
                    // fails here with ClassCastException.
                    DrawerLayout drawerLayout = (DrawerLayout) rootView;
                    id = ResourceIds.drawerScrollView;
                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        // This uses ResourceIds.avatarView, whereas DetailDrawerBinding looks up
                        // ResourceIds.detailAvatarView.
                        id = ResourceIds.avatarView;
                        ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (avatarView != null) {
                            id = ResourceIds.drawerInclude;
                            // The same drawerInclude id is bound as DetailPanelBinding in
                            // DetailDrawerBinding and as ImageTextBinding3 in MenuDrawerBinding,
                            // so what it wraps depends on the layout being bound.
                            View headerView = ViewBindings.findChildViewById(rootView, id);
                            if (headerView != null) {
                                CardItemBinding3 headerBinding = CardItemBinding3.bind(headerView);
                                id = ResourceIds.navigationView;
                                NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
                                if (navigationView != null) {
                                    return new MainDrawerBinding(drawerLayout, toolbarBinding, contentLayout,
                                                headerDivider, drawerLayout, scrollView, avatarView,
                                                headerBinding, navigationView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except navigationView, id is ResourceIds.navigationView
        // and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
