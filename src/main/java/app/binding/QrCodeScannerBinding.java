/*
 * Binds a QR scanning screen under a ConstraintLayout root: two buttons, a camera PreviewView, a
 * QrCodeFrameOverlayView, a hint view, three texts and a footer, plus the root again as
 * contentLayout. bind looks up the nine children in a fixed order and builds the binding only when
 * all are found. The first absent child becomes the NullPointerException message.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.QrCodeFrameOverlayView;

public final class QrCodeScannerBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Same object as getRoot(); bind assigns it from the cast root, not from a child lookup.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final View footerView;

    @NonNull
    public final View hintView;

    @NonNull
    public final BarrageGuardMaterialButton leftButton;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final QrCodeFrameOverlayView qrOverlay;

    @NonNull
    public final BarrageGuardMaterialButton rightButton;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * leftButton and rightButton share a type, as do the three texts and the hint and footer
     * views. Swapping any of these in bind still compiles but binds the wrong view.
     */
    private QrCodeScannerBinding(@NonNull ConstraintLayout root,
                                 @NonNull BarrageGuardMaterialButton leftButton,
                                 @NonNull BarrageGuardMaterialButton rightButton,
                                 @NonNull PreviewView previewView,
                                 @NonNull QrCodeFrameOverlayView qrOverlay,
                                 @NonNull ConstraintLayout contentLayout, @NonNull View hintView,
                                 @NonNull TextView firstText, @NonNull TextView secondText,
                                 @NonNull TextView thirdText, @NonNull View footerView) {
        this.root = root;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.previewView = previewView;
        this.qrOverlay = qrOverlay;
        this.contentLayout = contentLayout;
        this.hintView = hintView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static QrCodeScannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.qrLeftButton;
            BarrageGuardMaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton != null) {
                id = ResourceIds.qrRightButton;
                BarrageGuardMaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
                if (rightButton != null) {
                    id = ResourceIds.qrPreviewView;
                    PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
                    if (previewView != null) {
                        id = ResourceIds.qrFrameOverlay;
                        QrCodeFrameOverlayView qrOverlay = ViewBindings.findChildViewById(rootView, id);
                        if (qrOverlay != null) {
                            // The root is cast only after the first four lookups succeed. A wrong
                            // root type therefore surfaces as ClassCastException only when those
                            // four views exist; if one of them is missing, its id is reported
                            // instead.
                            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                            id = ResourceIds.qrHintView;
                            View hintView = ViewBindings.findChildViewById(rootView, id);
                            if (hintView != null) {
                                id = ResourceIds.qrFirstText;
                                TextView firstText = ViewBindings.findChildViewById(rootView, id);
                                if (firstText != null) {
                                    id = ResourceIds.qrSecondText;
                                    TextView secondText = ViewBindings.findChildViewById(rootView, id);
                                    if (secondText != null) {
                                        // thirdText is found under ResourceIds.descriptionText,
                                        // the id GiftCodeInputBinding uses for its
                                        // descriptionText.
                                        id = ResourceIds.descriptionText;
                                        TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdText != null) {
                                            id = ResourceIds.qrFooterView;
                                            View footerView = ViewBindings.findChildViewById(rootView, id);
                                            if (footerView != null) {
                                                return new QrCodeScannerBinding((ConstraintLayout) rootView,
                                                        leftButton, rightButton, previewView, qrOverlay, contentLayout,
                                                        hintView, firstText, secondText, thirdText, footerView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with the overlay present but the hint view missing, contentLayout has already
        // been cast, the chain stops there, and the message names ResourceIds.qrHintView.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
