/*
 * Gives typed access to the caution dialog's image, message, action button with its label, and
 * close button. inflate creates the view tree from its layout and passes it to bind, which checks
 * five required children in order and throws for the first one absent. The root appears twice in
 * the result: once as the private root and once as the public constraintLayout field. This lets
 * code address the root as a layout without calling getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the Ponta card caution dialog; the root is the ConstraintLayout whose caution image ratio is set in code.
 */
public final class DialogPontaCardCautionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by id: bind passes the root view itself, so this is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView cautionImage;

    @NonNull
    public final TextView messageText;

    /**
     * The action button is a layout, not a Button, so its label lives in the separate
     * actionButtonText view.
     */
    @NonNull
    public final ConstraintLayout actionButton;

    @NonNull
    public final TextView actionButtonText;

    @NonNull
    public final ImageButton closeButton;

    private DialogPontaCardCautionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView cautionImage,
            @NonNull TextView messageText,
            @NonNull ConstraintLayout actionButton,
            @NonNull TextView actionButtonText,
            @NonNull ImageButton closeButton) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.cautionImage = cautionImage;
        this.messageText = messageText;
        this.actionButton = actionButton;
        this.actionButtonText = actionButtonText;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPontaCardCautionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPontaCardCautionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dialog_ponta_card_caution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPontaCardCautionBinding bind(@NonNull View rootView) {
        int id;
        // Checks run cautionImage, messageText, actionButton, actionButtonText, closeButton. For
        // example, if messageText and closeButton were both missing, the error names messageText,
        // because the block is left at the first null.
        missingId: {
            id = ResourceIds.cautionImage;
            ImageView cautionImage = ViewBindings.findChildViewById(rootView, id);
            if (cautionImage == null) {
                break missingId;
            }

            id = ResourceIds.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.actionButton;
            ConstraintLayout actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.actionButtonText;
            TextView actionButtonText = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonText == null) {
                break missingId;
            }

            id = ResourceIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Both root arguments are the same view cast twice; the cast throws ClassCastException
            // if the inflated root is not a ConstraintLayout.
            return new DialogPontaCardCautionBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, cautionImage, messageText, actionButton, actionButtonText, closeButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the
        // NullPointerException message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
