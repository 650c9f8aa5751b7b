/*
 * Binds a layout holding one custom button and one MaterialCheckBox, so callers get both as typed
 * fields plus the ConstraintLayout root. inflate creates the tree and delegates to bind, which
 * looks up the button first, then the check box, and throws on the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ResourceIds;

import com.google.android.material.checkbox.MaterialCheckBox;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CheckBoxButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    @NonNull
    public final MaterialCheckBox checkBox;

    private CheckBoxButtonBinding(@NonNull ConstraintLayout rootView, @NonNull BarrageGuardMaterialButton actionButton, @NonNull MaterialCheckBox checkBox) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckBoxButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters; attaching is done by hand below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.checkBoxButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckBoxButtonBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this block, leaving id set to the failing lookup; e.g. if
        // the button is found but the check box is not, the message names the check box id.
        missingId: {
            id = ResourceIds.checkBoxActionButton;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView,id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.checkBox;
            MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView,id);
            if (checkBox == null) {
                break missingId;
            }

            return new CheckBoxButtonBinding((ConstraintLayout) rootView, actionButton, checkBox);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
