/*
 * Binds a ConstraintLayout-rooted layout that contains one message TextView. bind looks that text
 * view up below the root and either returns the binding or throws a NullPointerException naming
 * the missing id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class MessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView messageText;

    private MessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageBinding bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            // findChildViewById searches only below rootView, so a layout whose root is itself
            // this text view would be reported as missing.
            id = ResourceIds.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root is cast after the lookup, so a different root type throws
            // ClassCastException instead of the missing-ID error.
            return new MessageBinding((ConstraintLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
