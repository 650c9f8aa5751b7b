/*
 * Binds a ConstraintLayout-rooted shortcut item with an icon ImageView, a ShortcutTagView, a label
 * TextView and a divider View. bind casts the root first, then looks up the four children in
 * order, building the instance only if all are found. Otherwise it throws a NullPointerException
 * naming the first missing id. root and shortcutRoot refer to the same ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.ShortcutTagView;

import res.ResourceIds;

public final class ShortcutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout shortcutRoot;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ShortcutTagView tagView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final View dividerView;

    private ShortcutBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout shortcutRoot,
            @NonNull ImageView iconView,
            @NonNull ShortcutTagView tagView,
            @NonNull TextView labelView,
            @NonNull View dividerView) {
        this.root = root;
        this.shortcutRoot = shortcutRoot;
        this.iconView = iconView;
        this.tagView = tagView;
        this.labelView = labelView;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShortcutBinding bind(@NonNull View rootView) {
        int id;
        // Unlike bindings that cast at the end, this cast comes before any lookup, so a root of
        // the wrong type throws ClassCastException even when all children are missing.
        ConstraintLayout shortcutRoot = (ConstraintLayout) rootView;
        id = ResourceIds.shortcutIcon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = ResourceIds.shortcutTag;
            ShortcutTagView tagView = (ShortcutTagView) ViewBindings.findChildViewById(rootView, id);
            if (tagView != null) {
                id = ResourceIds.shortcutLabel;
                TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelView != null) {
                    id = ResourceIds.shortcutDivider;
                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                    if (dividerView != null) {
                        // shortcutRoot is passed twice: as the private root returned by getRoot
                        // and as the public shortcutRoot field.
                        return new ShortcutBinding(shortcutRoot, shortcutRoot, iconView, tagView, labelView,
                                    dividerView);
                    }
                }
            }
        }
        // Example: with the icon and tag present but the label missing, id is
        // ResourceIds.shortcutLabel, and the divider is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
