/*
 * Looks up the coupon row's two required children under the root, binding the included row through
 * its own binding class. If either child is absent, it fails at once with the missing view's
 * resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarcodeView;

/**
 * Binding for the ticketed coupon row: the coupon info row (an include bound as ItemRowBinding2) and its barcode.
 */
public final class BarcodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ItemRowBinding2 infoBinding;

    @NonNull
    public final BarcodeView barcodeView;

    private BarcodeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ItemRowBinding2 infoBinding,
            @NonNull BarcodeView barcodeView) {
        this.rootView = rootView;
        this.infoBinding = infoBinding;
        this.barcodeView = barcodeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BarcodeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so breaking out of this block leaves id
        // naming the first view not found, which the error message then reports.
        missingId: {
            id = ResourceIds.rowInclude;
            View infoBindingView = ViewBindings.findChildViewById(rootView, id);
            if (infoBindingView == null) {
                break missingId;
            }
            // The include's root is handed over, so its own children are found by ItemRowBinding2
            // and not here.
            ItemRowBinding2 infoBinding = ItemRowBinding2.bind(infoBindingView);

            id = ResourceIds.barcodeView;
            BarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new BarcodeBinding((ConstraintLayout) rootView, infoBinding, barcodeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
