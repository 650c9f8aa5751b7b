/*
 * Binds the coupon reservation dialog layout to typed fields: the content container, the message
 * text, and two BarrageGuardMaterialButton instances for reserve and cancel. inflate creates the
 * tree from the layout and delegates to bind. bind resolves every child by id before constructing
 * the holder, so either all four fields are set or an exception is thrown.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the coupon reservation dialog: message, reserve and cancel buttons.
 */
public final class DialogReserveCouponBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView messageText;

    /**
     * Typed as BarrageGuardMaterialButton, so the view with this id in the layout must be that
     * class. A plain button there makes the assignment from findChildViewById fail with
     * ClassCastException.
     */
    @NonNull
    public final BarrageGuardMaterialButton reserveButton;

    @NonNull
    public final BarrageGuardMaterialButton cancelButton;

    private DialogReserveCouponBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView messageText,
            @NonNull BarrageGuardMaterialButton reserveButton,
            @NonNull BarrageGuardMaterialButton cancelButton) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.reserveButton = reserveButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReserveCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReserveCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; the explicit addView afterwards does, and only when
        // attachToParent is true, so the view is added at most once.
        View root = inflater.inflate(LayoutIds.dialog_reserve_coupon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReserveCouponBinding bind(@NonNull View rootView) {
        int id;
        // Checks run contentLayout, messageText, reserveButton, cancelButton, and id is reassigned
        // before each lookup. For instance, a layout missing only cancelButton yields a message
        // naming that id.
        missingId: {
            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.reserveButton;
            BarrageGuardMaterialButton reserveButton = ViewBindings.findChildViewById(rootView, id);
            if (reserveButton == null) {
                break missingId;
            }

            id = ResourceIds.cancelButton;
            BarrageGuardMaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Unlike contentLayout, the root is not looked up: it is the view passed in, cast to
            // ConstraintLayout.
            return new DialogReserveCouponBinding((ConstraintLayout) rootView, contentLayout, messageText, reserveButton, cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
