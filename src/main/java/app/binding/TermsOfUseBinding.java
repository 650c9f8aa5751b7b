/*
 * Gives typed access to the agreement check box and the two guarded buttons inside a layout whose
 * root is a ConstraintLayout. Both inflate overloads inflate the layout detached, attach it only
 * when asked, and then hand the root to bind. bind can also wrap a view that was inflated
 * elsewhere. It looks the views up by id in field order and either returns a binding holding all
 * three or throws a NullPointerException naming the first id it could not find, so a returned
 * binding never holds a null view.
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

import com.google.android.material.checkbox.MaterialCheckBox;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the terms of use dialog: the agreement check box, the terms link and the next button.
 */
public final class TermsOfUseBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. bind fills it by casting the passed root, so a
     * layout whose top view is not a ConstraintLayout fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCheckBox agreeCheckBox;

    @NonNull
    public final BarrageGuardMaterialButton termsLinkButton;

    @NonNull
    public final BarrageGuardMaterialButton nextButton;

    private TermsOfUseBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCheckBox agreeCheckBox,
            @NonNull BarrageGuardMaterialButton termsLinkButton,
            @NonNull BarrageGuardMaterialButton nextButton) {
        this.rootView = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.termsLinkButton = termsLinkButton;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is inflated without parent layout
        // params and left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself rather
        // than the parent. Attaching is done by hand below; attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(LayoutIds.dialog_terms_of_use, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermsOfUseBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // searched, which is how the message below names the exact view. Lookups stop at the first
        // missing view, so only one id is ever reported.
        missingId: {
            id = ResourceIds.agreeCheckBox;
            MaterialCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = ResourceIds.termsLinkButton;
            BarrageGuardMaterialButton termsLinkButton = ViewBindings.findChildViewById(rootView, id);
            if (termsLinkButton == null) {
                break missingId;
            }

            id = ResourceIds.nextButton;
            BarrageGuardMaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded.
            return new TermsOfUseBinding((ConstraintLayout) rootView, agreeCheckBox, termsLinkButton, nextButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // The thrown type is NullPointerException even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
