/*
 * Binds an inflated ConstraintLayout root to its EditText and two TextView children. bind looks
 * them up in order, stops at the first absent one and throws with that view's resource name;
 * otherwise it builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class EditFormBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final EditText inputField;
    public final TextView labelA;
    public final TextView labelB;

    private EditFormBinding(ConstraintLayout rootLayout, EditText inputField, TextView labelA,
                            TextView labelB) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.labelA = labelA;
        this.labelB = labelB;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static EditFormBinding bind(View view) {
        int id = ResourceIds.editFormInputField;
        EditText inputField = ViewBindings.findChildViewById(view, id);
        if (inputField != null) {
            id = ResourceIds.editFormLabelA;
            TextView labelA = ViewBindings.findChildViewById(view, id);
            if (labelA != null) {
                id = ResourceIds.editFormLabelB;
                TextView labelB = ViewBindings.findChildViewById(view, id);
                if (labelB != null) {
                    // The root cast runs only after all three lookups succeed.
                    return new EditFormBinding((ConstraintLayout) view, inputField, labelA, labelB);
                }
            }
        }
        // If inputField and labelA are found but labelB is not, id still equals editFormLabelB
        // here, so the message names that view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
