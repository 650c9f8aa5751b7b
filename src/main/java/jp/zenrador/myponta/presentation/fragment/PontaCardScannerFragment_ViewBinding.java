/*
 * Binds a PontaCardScannerFragment to its layout: a camera preview, a card-frame overlay, two
 * fallback layouts and one button that switches to manual number entry. The constructor sets the
 * fragment's fields first and then attaches a debounced click listener. unbind nulls those fields
 * and detaches the listener before deferring to the base class.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CameraSourcePreviewView;
import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

public class PontaCardScannerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PontaCardScannerFragment target;

  private View inputNumbersManuallyButton;

  @UiThread
  public PontaCardScannerFragment_ViewBinding(final PontaCardScannerFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType both locates the view and casts it. A missing id or a view of another
    // class throws, and the error names the field.
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.ponta_card_scanner_preview, "field 'cameraPreview'", CameraSourcePreviewView.class);
    target.overlayCardFrame = Utils.findRequiredViewAsType(source, R.id.overlay_card_frame, "field 'overlayCardFrame'", CardFrameOverlayView.class);
    // Both fallback layouts are bound on every screen, whatever the permission or service state,
    // so the fragment can switch their visibility later.
    target.layoutCameraPermissionDenied = Utils.findRequiredViewAsType(source, R.id.layout_camera_permission_rejected, "field 'layoutCameraPermissionDenied'", RelativeLayout.class);
    target.layoutGooglePlayServiceUnavailable = Utils.findRequiredViewAsType(source, R.id.layout_google_play_service_unavailable, "field 'layoutGooglePlayServiceUnavailable'", RelativeLayout.class);
    // Only this view takes a listener, so only its reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_input_numbers_manually, "method 'onClickInputNumbersManuallyButton'");
    inputNumbersManuallyButton = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInputNumbersManuallyButton();
      }
    });
  }

  @Override
  public void unbind() {
    PontaCardScannerFragment target = this.target;
    // Null here means unbind already ran, and a repeat call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPreview = null;
    target.overlayCardFrame = null;
    target.layoutCameraPermissionDenied = null;
    target.layoutGooglePlayServiceUnavailable = null;

    // The button's listener is removed before the reference is dropped so the button no longer
    // points at the fragment.
    inputNumbersManuallyButton.setOnClickListener(null);
    inputNumbersManuallyButton = null;

    super.unbind();
  }
}
