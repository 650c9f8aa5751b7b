/*
 * Assigns PontaCardScannerAuDialog's preview, overlay and two status layouts from the dialog's
 * views, and attaches click listeners to the manual-input and back buttons. unbind reverses both
 * steps, and it may run only once per binding.
 */
package jp.zenrador.myponta.presentation.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CameraSourcePreviewView;
import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

public class PontaCardScannerAuDialog_ViewBinding implements Unbinder {
    private PontaCardScannerAuDialog target;

    private View inputNumbersManuallyView;
    private View backImageView;

    @UiThread
    public PontaCardScannerAuDialog_ViewBinding(final PontaCardScannerAuDialog target, View source) {
        this.target = target;

        View view;
        // These fields must be filled before the dialog's onCreateView reads cameraPreview and the
        // status layouts.
        target.cameraPreview = Utils.b(source, R.id.ponta_card_scanner_preview, "field 'cameraPreview'", CameraSourcePreviewView.class);
        target.overlayCardFrame = Utils.b(source, R.id.overlay_card_frame, "field 'overlayCardFrame'", CardFrameOverlayView.class);
        target.layoutCameraPermissionDenied = Utils.b(source, R.id.layout_camera_permission_rejected, "field 'layoutCameraPermissionDenied'", RelativeLayout.class);
        target.layoutGooglePlayServiceUnavailable = Utils.b(source, R.id.layout_google_play_service_unavailable, "field 'layoutGooglePlayServiceUnavailable'", RelativeLayout.class);
        view = Utils.a(source, R.id.btn_input_numbers_manually, "method 'onClickInputNumbersManuallyButton'");
        // Each clicked view is kept so unbind can detach its listener later.
        inputNumbersManuallyView = view;
        view.setOnClickListener(new InputNumbersManuallyClickListener(this, target));
        view = Utils.a(source, R.id.dialog_ponta_card_scanner_back_img, "method 'dismissDialog'");
        backImageView = view;
        view.setOnClickListener(new ScannerBackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        PontaCardScannerAuDialog target = this.target;
        // A second unbind throws; the dialog calls unbind once, from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any repeated call fail at the check above.
        this.target = null;

        
        target.cameraPreview = null;
        target.overlayCardFrame = null;
        target.layoutCameraPermissionDenied = null;
        target.layoutGooglePlayServiceUnavailable = null;

        // Detaching listeners stops the button views from keeping this binding and the dialog
        // reachable.
        inputNumbersManuallyView.setOnClickListener(null);
        inputNumbersManuallyView = null;
        backImageView.setOnClickListener(null);
        backImageView = null;
    }
}
