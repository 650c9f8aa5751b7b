/*
 * Maps the main coordinator screen's view tree to typed fields so callers can reach each child
 * without repeated lookups. The only way in is the static bind method. It looks up twelve children
 * below a given root by id, in a fixed order, and passes them to the private constructor along
 * with the root cast to CoordinatorLayout. Every field is final and set once, so a binding always
 * reflects the tree it was built from, and a new tree needs a new bind call. A missing child
 * aborts the whole bind with an exception that names that child's resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.res.ResourceIds;

/**
 * Binding for the main screen included in the drawer layouts: app bar with toolbar, title and point area, the bottom navigation and the card float.
 */
public final class CoordinatorScreenBinding implements ViewBinding {
    /**
     * The tree's root, reached only through getRoot. bind casts the passed view to this type, so a
     * root of any other class fails with ClassCastException rather than with the missing-view
     * error.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as a plain View, so callers can set click handlers, visibility and layout on it, but
     * nothing widget-specific without a cast.
     */
    @NonNull
    public final View pontaPointTapArea;

    @NonNull
    public final ImageView pontaPointIcon;

    /**
     * A LottieAnimationView in the same point group as the icon and text; the binding only holds
     * the reference and does not load or play anything.
     */
    @NonNull
    public final LottieAnimationView pontaPointAnimation;

    @NonNull
    public final TextView pontaPointText;

    @NonNull
    public final ImageView tutorialBackgroundImage;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final View pontaCardBottomFloatBackground;

    @NonNull
    public final ConstraintLayout pontaCardBottomFloat;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * a found, non-null view.
     */
    private CoordinatorScreenBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout,
            @NonNull Toolbar toolbar,
            @NonNull ImageView titleImage,
            @NonNull TextView titleText,
            @NonNull View pontaPointTapArea,
            @NonNull ImageView pontaPointIcon,
            @NonNull LottieAnimationView pontaPointAnimation,
            @NonNull TextView pontaPointText,
            @NonNull ImageView tutorialBackgroundImage,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull View pontaCardBottomFloatBackground,
            @NonNull ConstraintLayout pontaCardBottomFloat) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.titleImage = titleImage;
        this.titleText = titleText;
        this.pontaPointTapArea = pontaPointTapArea;
        this.pontaPointIcon = pontaPointIcon;
        this.pontaPointAnimation = pontaPointAnimation;
        this.pontaPointText = pontaPointText;
        this.tutorialBackgroundImage = tutorialBackgroundImage;
        this.bottomNavigation = bottomNavigation;
        this.pontaCardBottomFloatBackground = pontaCardBottomFloatBackground;
        this.pontaCardBottomFloat = pontaCardBottomFloat;
    }

    /**
     * Returns the same root that was passed to bind, as the ViewBinding interface requires, typed
     * as CoordinatorLayout for callers that need its API.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorScreenBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is assigned before each search, so after a
        // break it still names the view that was not found.
        int id;
        // The labelled block replaces twelve separate throw sites: any failed lookup breaks out to
        // the shared error code below, and only a complete set of views reaches the return inside.
        missingId: {
            id = ResourceIds.appBarLayout;
            // findChildViewById searches only below rootView and returns null when no descendant
            // has the id, so the root itself never satisfies a lookup.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.titleImage;
            ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
            if (titleImage == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.pontaPointTapArea;
            View pontaPointTapArea = ViewBindings.findChildViewById(rootView, id);
            if (pontaPointTapArea == null) {
                break missingId;
            }

            id = ResourceIds.pontaPointIcon;
            ImageView pontaPointIcon = ViewBindings.findChildViewById(rootView, id);
            if (pontaPointIcon == null) {
                break missingId;
            }

            id = ResourceIds.pontaPointAnimation;
            LottieAnimationView pontaPointAnimation = ViewBindings.findChildViewById(rootView, id);
            if (pontaPointAnimation == null) {
                break missingId;
            }

            id = ResourceIds.pontaPointText;
            TextView pontaPointText = ViewBindings.findChildViewById(rootView, id);
            if (pontaPointText == null) {
                break missingId;
            }

            id = ResourceIds.tutorialBackgroundImage;
            ImageView tutorialBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (tutorialBackgroundImage == null) {
                break missingId;
            }

            id = ResourceIds.bottomNavigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = ResourceIds.pontaCardBottomFloatBackground;
            View pontaCardBottomFloatBackground = ViewBindings.findChildViewById(rootView, id);
            if (pontaCardBottomFloatBackground == null) {
                break missingId;
            }

            id = ResourceIds.pontaCardBottomFloat;
            ConstraintLayout pontaCardBottomFloat = ViewBindings.findChildViewById(rootView, id);
            if (pontaCardBottomFloat == null) {
                break missingId;
            }

            // The cast happens only after all twelve lookups succeed. On any failure the views
            // found so far are discarded, so a half-built binding is never returned.
            return new CoordinatorScreenBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, titleImage, titleText, pontaPointTapArea, pontaPointIcon, pontaPointAnimation, pontaPointText, tutorialBackgroundImage, bottomNavigation, pontaCardBottomFloatBackground, pontaCardBottomFloat);
        }
        // Example: if the toolbar exists but titleImage does not, id still equals
        // ResourceIds.titleImage here, so the message names that entry. If the id is not a known
        // resource, getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown even though nothing was dereferenced, so callers
        // catching it should not read it as a null access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
