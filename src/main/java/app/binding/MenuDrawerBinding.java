/*
 * Binds the menu drawer layout rooted in a DrawerLayout. It resolves the same ids as
 * MainDrawerBinding, but wraps the drawerInclude view as an ImageTextBinding3 stored in
 * footerInclude, and stores the toolbar include in mainInclude. The inflate overloads inflate
 * ColorIds.menuDrawer and hand the view to bind. bind walks seven lookups in order, binding both
 * includes along the way. It either returns an instance with every field non-null or throws a
 * NullPointerException naming the first missing id.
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

public final class MenuDrawerBinding implements ViewBinding {
    /**
     * root and drawerLayout are the same object, because bind casts rootView once and passes it
     * twice.
     */
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Populated from the toolbarInclude id through CoordinatorScreenBinding.
     */
    @NonNull
    public final CoordinatorScreenBinding mainInclude;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ImageTextBinding3 footerInclude;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final NavigationView navigationView;

    /**
     * The constructor order is root, include, content, divider, drawer, scroll, avatar, footer,
     * navigation. It does not follow the field order, so keep the single call in bind aligned when
     * editing.
     */
    private MenuDrawerBinding(
            @NonNull DrawerLayout root,
            @NonNull CoordinatorScreenBinding mainInclude,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View headerDivider,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull ImageView avatarView,
            @NonNull ImageTextBinding3 footerInclude,
            @NonNull NavigationView navigationView) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.mainInclude = mainInclude;
        this.scrollView = scrollView;
        this.avatarView = avatarView;
        this.footerInclude = footerInclude;
        this.headerDivider = headerDivider;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }

    @NonNull
    public static MenuDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return MenuDrawerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static MenuDrawerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // inflater.inflate is told not to attach, so it returns the inflated drawer rather than
        // parent, and addView then attaches it when asked. attachToParent set to true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(ColorIds.menuDrawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return MenuDrawerBinding.bind(root);
    }

    @NonNull
    public static MenuDrawerBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.toolbarInclude;
        View toolbarView = ViewBindings.findChildViewById(rootView, id);
        if (toolbarView != null) {
            // Binding the include right away means its nested views are resolved before
            // contentLayout is searched.
            CoordinatorScreenBinding toolbarBinding = CoordinatorScreenBinding.bind(toolbarView);
            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.headerDivider;
                View headerDivider = ViewBindings.findChildViewById(rootView, id);
                if (headerDivider != null) {
                    // The DrawerLayout cast comes right after the divider lookup, so a wrong root
                    // type fails here rather than at the end.
                    DrawerLayout drawerLayout = (DrawerLayout) rootView;
                    id = ResourceIds.drawerScrollView;
                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = ResourceIds.avatarView;
                        ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (avatarView != null) {
                            // Lookups are scoped to rootView, so an id shared with the other
                            // drawer layouts still resolves to this layout's own view.
                            id = ResourceIds.drawerInclude;
                            View footerView = ViewBindings.findChildViewById(rootView, id);
                            if (footerView != null) {
                                ImageTextBinding3 footerBinding = ImageTextBinding3.bind(footerView);
                                id = ResourceIds.navigationView;
                                NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
                                if (navigationView != null) {
                                    return new MenuDrawerBinding(drawerLayout, toolbarBinding, contentLayout,
                                                headerDivider, drawerLayout, scrollView, avatarView, footerBinding,
                                                navigationView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the toolbar, content and divider are found but drawerScrollView is absent,
        // id stays at ResourceIds.drawerScrollView and the message names that id. The avatar and
        // later views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
