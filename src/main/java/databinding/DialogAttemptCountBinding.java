/*
 * View binding for the attempt count dialog layout. The two inflate methods expand it and pass the
 * root to bind, which resolves the two count texts and the two buttons in order and throws naming
 * the first id it cannot find. Each view must also be of its field's type, or the assignment in
 * bind fails with ClassCastException.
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
 * Binding for the attempt count dialog: remaining and maximum counts with OK and cancel buttons.
 */
public final class DialogAttemptCountBinding implements ViewBinding {
    /**
     * bind casts the root, so the layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView remainingCountText;

    @NonNull
    public final TextView maxAttemptCountText;

    @NonNull
    public final BarrageGuardMaterialButton okButton;

    @NonNull
    public final BarrageGuardMaterialButton cancelButton;

    private DialogAttemptCountBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView remainingCountText,
            @NonNull TextView maxAttemptCountText,
            @NonNull BarrageGuardMaterialButton okButton,
            @NonNull BarrageGuardMaterialButton cancelButton) {
        this.rootView = rootView;
        this.remainingCountText = remainingCountText;
        this.maxAttemptCountText = maxAttemptCountText;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAttemptCountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAttemptCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and adding the root by hand applies the parent's
        // layout parameters while leaving attaching to the flag.
        View root = inflater.inflate(LayoutIds.dialog_attempt_count, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAttemptCountBinding bind(@NonNull View rootView) {
        // id holds the last id looked up, so after a break it names the missing view.
        int id;
        missingId: {
            id = ResourceIds.remainingCountText;
            TextView remainingCountText = ViewBindings.findChildViewById(rootView, id);
            if (remainingCountText == null) {
                break missingId;
            }

            id = ResourceIds.maxAttemptCountText;
            TextView maxAttemptCountText = ViewBindings.findChildViewById(rootView, id);
            if (maxAttemptCountText == null) {
                break missingId;
            }

            id = ResourceIds.okButton;
            // The lookup's result is cast to BarrageGuardMaterialButton on assignment, so a plain
            // button under this id throws ClassCastException rather than reporting a missing view.
            BarrageGuardMaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = ResourceIds.cancelButton;
            BarrageGuardMaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // This point is reached only when all four views were found.
            return new DialogAttemptCountBinding((ConstraintLayout) rootView, remainingCountText, maxAttemptCountText, okButton, cancelButton);
        }
        // getResourceName gives the id's package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
