/*
 * Binds the detail drawer layout, whose root is a DrawerLayout, to typed fields. These cover a
 * toolbar include, a content area, two dividers, a scroll view with avatar and badge images, a
 * profile header include, a NavigationView, an empty-state Group with its text, and the
 * pointWebLinkText TextView. The inflate overloads inflate the layout resource
 * ColorIds.detailDrawer, optionally attach it, and then pass the new view to bind. bind runs
 * twelve lookups in a fixed order and wraps the two includes in their own binding classes. It
 * either returns a fully populated instance or throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import app.res.ColorIds;
import res.ResourceIds;

public final class DetailDrawerBinding implements ViewBinding {
    /**
     * root and drawerLayout are the same DrawerLayout object, because bind passes its one cast of
     * rootView for both.
     */
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * appBarMain is filled from the toolbarInclude id, not from an id of the same name.
     */
    @NonNull
    public final CoordinatorScreenBinding appBarMain;

    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final DetailPanelBinding profileHeaderInclude;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final TextView pointWebLinkText;

    /**
     * The parameter order does not follow the field order (appBarMain comes second, drawerLayout
     * sixth), so the single call in bind must match this list position by position. Swapping two
     * parameters of the same type, such as the two dividers or the two ImageViews, would still
     * compile without error.
     */
    private DetailDrawerBinding(
            @NonNull DrawerLayout root,
            @NonNull CoordinatorScreenBinding appBarMain,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View headerDivider,
            @NonNull View footerDivider,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull ImageView avatarView,
            @NonNull ImageView badgeView,
            @NonNull DetailPanelBinding profileHeaderInclude,
            @NonNull NavigationView navigationView,
            @NonNull Group emptyGroup,
            @NonNull TextView emptyText,
            @NonNull TextView pointWebLinkText) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.appBarMain = appBarMain;
        this.emptyGroup = emptyGroup;
        this.scrollView = scrollView;
        this.avatarView = avatarView;
        this.badgeView = badgeView;
        this.profileHeaderInclude = profileHeaderInclude;
        this.headerDivider = headerDivider;
        this.footerDivider = footerDivider;
        this.emptyText = emptyText;
        this.navigationView = navigationView;
        this.pointWebLinkText = pointWebLinkText;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the layout params on the XML root are not
     * resolved against any parent.
     */
    @NonNull
    public static DetailDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return DetailDrawerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DetailDrawerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the inflated root itself rather
        // than the parent. Attaching is done by hand with addView, so bind still receives the
        // drawer view. When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(ColorIds.detailDrawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DetailDrawerBinding.bind(root);
    }

    @NonNull
    public static DetailDrawerBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.toolbarInclude;
        View toolbarView = ViewBindings.findChildViewById(rootView, id);
        if (toolbarView != null) {
            // The toolbar include is wrapped in its own binding right away. After this, the id
            // variable moves on, so a later miss never reports toolbarInclude.
            CoordinatorScreenBinding toolbarBinding = CoordinatorScreenBinding.bind(toolbarView);
            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.headerDivider;
                View headerDivider = ViewBindings.findChildViewById(rootView, id);
                if (headerDivider != null) {
                    id = ResourceIds.footerDivider;
                    View footerDivider = ViewBindings.findChildViewById(rootView, id);
                    if (footerDivider != null) {
                        // The root is cast partway through the chain, after three lookups. A root
                        // of another type throws ClassCastException here, even if later views are
                        // missing.
                        DrawerLayout drawerLayout = (DrawerLayout) rootView;
                        id = ResourceIds.drawerScrollView;
                        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            id = ResourceIds.detailAvatarView;
                            ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (avatarView != null) {
                                id = ResourceIds.badgeView;
                                ImageView badgeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (badgeView != null) {
                                    id = ResourceIds.drawerInclude;
                                    View profileView = ViewBindings.findChildViewById(rootView, id);
                                    if (profileView != null) {
                                        // This follows the same pattern as the toolbar: the
                                        // drawerInclude view becomes a DetailPanelBinding, stored
                                        // as profileHeaderInclude.
                                        DetailPanelBinding profileBinding = DetailPanelBinding.bind(profileView);
                                        id = ResourceIds.navigationView;
                                        NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
                                        if (navigationView != null) {
                                            id = ResourceIds.emptyGroup;
                                            Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                                            if (emptyGroup != null) {
                                                id = ResourceIds.emptyText;
                                                TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (emptyText != null) {
                                                    id = ResourceIds.pointWebLinkText;
                                                    TextView pointWebLinkText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (pointWebLinkText != null) {
                                                        // drawerLayout is passed twice, once as root and
                                                        // once as the drawerLayout field.
                                                        return new DetailDrawerBinding(drawerLayout, toolbarBinding, contentLayout,
                                                                headerDivider, footerDivider, drawerLayout, scrollView, avatarView, badgeView,
                                                                profileBinding, navigationView, emptyGroup, emptyText,
                                                                pointWebLinkText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to navigationView is present but emptyGroup is absent, id here
        // is ResourceIds.emptyGroup, and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
