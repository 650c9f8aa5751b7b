/*
 * Inflates or binds the tag layout and exposes its tag text. Both inflate overloads go through
 * bind, which finds tagText under the root or throws a NullPointerException naming its id; the
 * root stays a plain View, so any root type is accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the content of ShortcutTagView: the tag text.
 */
public final class ShortcutTagBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tagText;

    private ShortcutTagBinding(@NonNull View rootView, @NonNull TextView tagText) {
        this.rootView = rootView;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortcutTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortcutTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflated root as the return value for bind; the parent only
        // supplies layout params.
        View root = inflater.inflate(LayoutIds.viewShortcutTag, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortcutTagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.tagText;
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            return new ShortcutTagBinding(rootView, tagText);
        }
        // With a single lookup, the name here is always that of ResourceIds.tagText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
