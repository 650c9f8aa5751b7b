/*
 * Binds a camera screen laid out under a ConstraintLayout root: a CameraX PreviewView, a custom
 * overlay view, three custom material buttons, one custom image button and two texts. There is
 * only bind, so the caller inflates the layout and passes in the root. bind looks up each child by
 * id in field order and throws with the name of the first id it cannot find. contentLayout is not
 * looked up but is the root itself, so getRoot and contentLayout return one object.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardImageButton;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.QrCodeFrameOverlayView;

public final class QrScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final BarrageGuardMaterialButton primaryButton;

    @NonNull
    public final BarrageGuardImageButton imageButton;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final BarrageGuardMaterialButton secondaryButton;

    @NonNull
    public final BarrageGuardMaterialButton tertiaryButton;

    @NonNull
    public final QrCodeFrameOverlayView frameOverlay;

    /**
     * Always the same object as rootView, assigned by bind from a cast rather than a lookup.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView footerText;

    private QrScannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull BarrageGuardMaterialButton primaryButton, @NonNull BarrageGuardImageButton imageButton, @NonNull PreviewView previewView, @NonNull BarrageGuardMaterialButton secondaryButton, @NonNull BarrageGuardMaterialButton tertiaryButton, @NonNull QrCodeFrameOverlayView frameOverlay, @NonNull ConstraintLayout contentLayout, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.imageButton = imageButton;
        this.previewView = previewView;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.frameOverlay = frameOverlay;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrScannerBinding bind(@NonNull View rootView) {
        // Carries the id being tried so the code after the labeled block can report it.
        int id;
        missingId: {
            id = ResourceIds.qrTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView,id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.qrPrimaryButton;
            BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView,id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ResourceIds.qrImageButton;
            BarrageGuardImageButton imageButton = ViewBindings.findChildViewById(rootView,id);
            if (imageButton == null) {
                break missingId;
            }

            id = ResourceIds.qrPreviewView;
            // The PreviewView is looked up like any other child; a layout without it fails bind
            // here, before the buttons after it are checked.
            PreviewView previewView = ViewBindings.findChildViewById(rootView,id);
            if (previewView == null) {
                break missingId;
            }

            id = ResourceIds.qrSecondaryButton;
            BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView,id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds.qrTertiaryButton;
            BarrageGuardMaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView,id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = ResourceIds.qrFrameOverlay;
            QrCodeFrameOverlayView frameOverlay = ViewBindings.findChildViewById(rootView,id);
            if (frameOverlay == null) {
                break missingId;
            }

            // Taken from the root by cast, because findChildViewById searches only below the root.
            // A non-ConstraintLayout root throws ClassCastException here, after seven lookups but
            // before the footer check.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ResourceIds.qrFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView,id);
            if (footerText == null) {
                break missingId;
            }

            // rootView is cast once more here; at this point it is known to be a ConstraintLayout
            // from the earlier cast.
            return new QrScannerBinding((ConstraintLayout) rootView, titleText, primaryButton, imageButton, previewView, secondaryButton, tertiaryButton, frameOverlay, contentLayout, footerText);
        }
        // Reached only via break; the int id left in id is turned into its resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
