/*
 * Wraps an inflated app-bar layout so callers reach its ConstraintLayout root, AppBarLayout,
 * content FrameLayout and Toolbar through final fields instead of repeated lookups. Both inflate
 * overloads build the tree from LayoutIds.appBarToolbarLayout and hand it to bind. bind resolves
 * the three children and is the only caller of the private constructor. If a child is not found, a
 * NullPointerException names that child's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class AppBarToolbarBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final Toolbar toolbar;

    private AppBarToolbarBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBarLayout,
                                 @NonNull FrameLayout contentFrame, @NonNull Toolbar toolbar) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AppBarToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false and the view is added afterwards, so bind always receives the
        // inflated root rather than the parent; when attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.appBarToolbarLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before searching, so leaving the nested checks keeps the
        // first missing view's id: with appBarLayout found but contentFrame absent, the message
        // names the contentFrame resource.
        missingId: {
            id = ResourceIds.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout != null) {
                id = ResourceIds.contentFrame;
                FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
                if (contentFrame != null) {
                    id = ResourceIds.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        // The cast is unchecked; a layout whose root is not a ConstraintLayout
                        // throws ClassCastException here.
                        return new AppBarToolbarBinding((ConstraintLayout) rootView, appBarLayout,
                                contentFrame, toolbar);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
