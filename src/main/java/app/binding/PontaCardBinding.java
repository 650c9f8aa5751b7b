/*
 * Inflates or binds the card layout and exposes its barcode image and four texts. Both inflate
 * overloads go through bind, which looks the five views up in declaration order and either builds
 * the binding or throws a NullPointerException naming the first missing id. The root must be a
 * ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the content of PontaCardView: barcode, card number and point texts.
 */
public final class PontaCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView barcodeImage;

    @NonNull
    public final TextView pidText;

    @NonNull
    public final TextView pointLabel;

    @NonNull
    public final TextView pointText;

    @NonNull
    public final TextView pointValue;

    private PontaCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView barcodeImage,
            @NonNull TextView pidText,
            @NonNull TextView pointLabel,
            @NonNull TextView pointText,
            @NonNull TextView pointValue) {
        this.rootView = rootView;
        this.barcodeImage = barcodeImage;
        this.pidText = pidText;
        this.pointLabel = pointLabel;
        this.pointText = pointText;
        this.pointValue = pointValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PontaCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is created without parent layout params and stays detached until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PontaCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false so the inflater returns the layout root rather than the parent; the
        // optional attach happens after, and a true flag with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.viewPontaCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PontaCardBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup and still holds the failing id on a break; e.g. a
        // layout with no pointLabel stops after barcodeImage and pidText are found, and the
        // message carries the resource name of ResourceIds.pointLabel.
        int id;
        missingId: {
            id = ResourceIds.barcodeImage;
            ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
            if (barcodeImage == null) {
                break missingId;
            }

            id = ResourceIds.pidText;
            TextView pidText = ViewBindings.findChildViewById(rootView, id);
            if (pidText == null) {
                break missingId;
            }

            id = ResourceIds.pointLabel;
            TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
            if (pointLabel == null) {
                break missingId;
            }

            id = ResourceIds.pointText;
            TextView pointText = ViewBindings.findChildViewById(rootView, id);
            if (pointText == null) {
                break missingId;
            }

            id = ResourceIds.pointValue;
            TextView pointValue = ViewBindings.findChildViewById(rootView, id);
            if (pointValue == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast then throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new PontaCardBinding((ConstraintLayout) rootView, barcodeImage, pidText, pointLabel, pointText, pointValue);
        }
        // getResourceName turns the failing numeric id into its package-qualified resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
