/*
 * Binds the toolbar content, made of a back control, two text tabs and their icons. inflate builds
 * the tree from the toolbar layout and passes its root to bind. bind finds the five children in
 * order and keeps the root uncast. Because the root stays a plain View, this binding works
 * whatever container class the layout's root uses.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the content of InfoToolbarView: back button, the two tab buttons and their badge icons.
 */
public final class InfoToolbarBinding implements ViewBinding {
    /**
     * Stored as View rather than as a concrete layout, so bind never casts it and accepts a root
     * of any class.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView backButton;

    /**
     * Typed as TextView, and its icon is the separate infoIcon view, so text and icon visibility
     * are controlled independently.
     */
    @NonNull
    public final TextView infoButton;

    @NonNull
    public final TextView importantButton;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final ImageView importantIcon;

    private InfoToolbarBinding(
            @NonNull View rootView,
            @NonNull ImageView backButton,
            @NonNull TextView infoButton,
            @NonNull TextView importantButton,
            @NonNull ImageView infoIcon,
            @NonNull ImageView importantIcon) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.infoButton = infoButton;
        this.importantButton = importantButton;
        this.infoIcon = infoIcon;
        this.importantIcon = importantIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attaching fixed to false, so the returned view is the layout root, then
        // attaches it by hand. A true flag with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.viewInfoToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds.infoButton;
            TextView infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = ResourceIds.importantButton;
            TextView importantButton = ViewBindings.findChildViewById(rootView, id);
            if (importantButton == null) {
                break missingId;
            }

            id = ResourceIds.infoIcon;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = ResourceIds.importantIcon;
            ImageView importantIcon = ViewBindings.findChildViewById(rootView, id);
            if (importantIcon == null) {
                break missingId;
            }

            // Unlike the other bindings, no cast is needed here, so a wrong root type cannot make
            // this call fail; only a missing child can.
            return new InfoToolbarBinding(rootView, backButton, infoButton, importantButton, infoIcon, importantIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
