/*
 * Holds typed references to the views of the camera screen layout: a camera preview, a card
 * overlay, top and bottom bars, confirm, cancel and close buttons, and several text views. Callers
 * can call inflate, which delegates to bind, or pass an already inflated root to bind directly.
 * bind looks up each view in a fixed order and stops at the first one it cannot find, reporting
 * that view's resource name. A binding is therefore never created with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ColorIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

public final class CameraScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarrageGuardMaterialButton confirmButton;

    @NonNull
    public final BarrageGuardMaterialButton cancelButton;

    @NonNull
    public final ConstraintLayout topBarLayout;

    @NonNull
    public final ConstraintLayout bottomBarLayout;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final CardFrameOverlayView cardOverlayView;

    /**
     * This is the same object as the root view. bind takes it by cast rather than by lookup.
     */
    @NonNull
    public final ConstraintLayout nonePanelLayout;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subTitleView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final View view;

    private CameraScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull BarrageGuardMaterialButton confirmButton,
            @NonNull BarrageGuardMaterialButton cancelButton,
            @NonNull ConstraintLayout topBarLayout, @NonNull ConstraintLayout bottomBarLayout,
            @NonNull ImageButton closeButton, @NonNull CardFrameOverlayView cardOverlayView,
            @NonNull ConstraintLayout nonePanelLayout, @NonNull PreviewView previewView,
            @NonNull View separatorView, @NonNull TextView titleView,
            @NonNull TextView subTitleView, @NonNull TextView textView1, @NonNull View view) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.topBarLayout = topBarLayout;
        this.bottomBarLayout = bottomBarLayout;
        this.closeButton = closeButton;
        this.cardOverlayView = cardOverlayView;
        this.nonePanelLayout = nonePanelLayout;
        this.previewView = previewView;
        this.separatorView = separatorView;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
        this.textView1 = textView1;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * findChildViewById searches the views below rootView, not rootView itself, which is why the
     * root-level field is filled by a cast instead. id is set before each lookup, so on failure it
     * still names the missing view. For example, if the preview is absent, id holds
     * ResourceIds.cameraPreview when the block exits, and the message carries that name.
     */
    @NonNull
    public static CameraScreenBinding bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.cameraConfirmButton;
            BarrageGuardMaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ResourceIds.cameraCancelButton;
            BarrageGuardMaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds.cameraTopBar;
            ConstraintLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (topBarLayout == null) {
                break missingId;
            }

            id = ResourceIds.cameraBottomBar;
            ConstraintLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarLayout == null) {
                break missingId;
            }

            id = ResourceIds.cameraCloseButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ResourceIds.cameraCardOverlay;
            CardFrameOverlayView cardOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (cardOverlayView == null) {
                break missingId;
            }

            // This cast runs between lookups. A root that is not a ConstraintLayout therefore
            // throws ClassCastException here, before the preview and the later views are checked,
            // instead of producing a missing-ID error.
            ConstraintLayout nonePanelLayout = (ConstraintLayout) rootView;

            id = ResourceIds.cameraPreview;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = ResourceIds.cameraSeparator;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = ResourceIds.cameraTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds.cameraSubTitle;
            TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleView == null) {
                break missingId;
            }

            // The same id, commonTextView, is looked up by the detail panel binding. Here it must
            // exist below this screen's root.
            id = ResourceIds.commonTextView;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.cameraView;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            return new CameraScreenBinding((ConstraintLayout) rootView, confirmButton, cancelButton,
                    topBarLayout, bottomBarLayout, closeButton, cardOverlayView, nonePanelLayout,
                    previewView, separatorView, titleView, subTitleView, textView1, view);
        }
        // The numeric id is turned into its resource name so that the exception says which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * container.
     */
    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and added afterwards, so parent only supplies
        // layout params. bind runs on the new root whether or not it was attached.
        View root = inflater.inflate(ColorIds.cameraScreenLayout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
