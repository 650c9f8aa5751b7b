/*
 * Shows a full-screen camera dialog that reads a card number from a barcode and delivers it to an
 * OnCardNumberListener. onCreateView starts a BarcodeCardScanner on the bound preview when the
 * availability check succeeds. onBarcodeDetected asks the overlay for a number and, on a hit,
 * swaps to an OcrCardScanner and dismisses through transitNext. onDestroyView then passes the
 * number, or null when the user left without scanning, to the listener. Camera-permission denials
 * trigger a request with code 100, and onRequestPermissionsResult either restarts the scanner or
 * removes the preview for good.
 */
package jp.zenrador.myponta.presentation.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.d_2;

import mobile.app.shared.camera.vision.scanner.CardScanner;
import mobile.app.shared.camera.vision.scanner.ScannerCallback;
import mobile.app.shared.camera.vision.scanner.barcode.BarcodeCardScanner;
import mobile.app.shared.camera.vision.scanner.ocr.OcrCardScanner;
import mobile.app.shared.util.AnalyticsTracker;
import mobile.app.shared.util.ErrorLogger;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CameraSourcePreviewView;
import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

public class PontaCardScannerAuDialog extends BaseDialogFragment implements ScannerCallback {
    private final String tag = PontaCardScannerAuDialog.class.getSimpleName();
    /**
     * Set when the permission prompt is shown, so the onResume that follows the prompt skips
     * screen tracking once.
     */
    private boolean permissionRequested;

    private Activity activity;
    CameraSourcePreviewView cameraPreview;
    CardFrameOverlayView overlayCardFrame;
    RelativeLayout layoutCameraPermissionDenied;
    RelativeLayout layoutGooglePlayServiceUnavailable;
    private OnCardNumberListener listener;
    private String scannedNumber;

    private Unbinder unbinder;
    /**
     * Static, so the guard is shared by every instance; onCreateView resets it to false for each
     * new view.
     */
    private static volatile boolean scanFinished;

    private CardScanner scanner;

    public PontaCardScannerAuDialog() {
    }

    public static PontaCardScannerAuDialog newInstance() {
        return new PontaCardScannerAuDialog();
    }

    /**
     * The first call sets the flag and dismisses; any later call returns early, so dismiss runs at
     * most once until the flag is reset.
     */
    private void transitNext() {

        // 二重遷移防止
        if (scanFinished) {
            return;
        } else {
            scanFinished = true;
        }
        // ここで遷移
        dismiss();
    }

    public void setListener(OnCardNumberListener listener) {
        this.listener = listener;
    }

    public interface OnCardNumberListener { // ponta上  アプリのバーコードスキャン結果受け取り用のリスナー
        void onCardNumberDetected(String cardNumber);
    }

    @Override
    public void onBarcodeDetected(com.google.android.gms.vision.a.a_2 barcode) {
        try {
            if (!scanFinished) {
                // A null result leaves the flag unset, so scanning continues with the next
                // barcode.
                scannedNumber = overlayCardFrame.extractCardNumber(barcode);
                if (scannedNumber != null) {
                    // stop scan
                    cameraPreview.stopCamera(true);

                    // start ocr
                    scanner = new OcrCardScanner(activity, this);
                    scanner.start(cameraPreview);
                    scanner.setPreview(cameraPreview);

                    // The number reaches the listener only later, in onDestroyView, after this
                    // dismiss tears the view down.
                    transitNext();
                }
            }
        } catch (RuntimeException e) {
            Log.d(tag, e.getMessage(), e);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onOCRDetected(com.google.android.gms.vision.b.b_2 block) {  //使わない
    }

    @Override
    public void onCameraCreateFailed(Throwable e) {
        Log.d(tag, e.getMessage(), e);
        // Any camera creation failure shows the same denied layout.
        layoutCameraPermissionDenied.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraPermissionRejected(Throwable e) {
        Log.d(tag, e.getMessage(), e);
        // Prompts only if the permission is currently denied; the denied layout stays visible
        // until a grant hides it.
        checkPermissions();
        layoutCameraPermissionDenied.setVisibility(View.VISIBLE);
    }

    /**
     * Closing here gives the listener a null number, since none was scanned.
     */
    void onClickInputNumbersManuallyButton() {
        dismiss();
    }

    public void showDialog(FragmentManager manager) {
        show(manager, tag);
    }

    void dismissDialog() {
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_ponta_card_scanner);
        dialog.setCanceledOnTouchOutside(false);

        configureWindow(dialog);
        // Views are bound to the dialog here because DialogFragment builds the dialog before
        // onCreateView, which reads cameraPreview.
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        scanFinished = false;

        // no barcode scan when Google Play services is unavailable on the device
        int googlePlayServiceAvailability = d_2.a().b(activity);
        if (googlePlayServiceAvailability == ConnectionResult.SUCCESS) {
            scanner = new BarcodeCardScanner(activity, this);
            scanner.start(cameraPreview);
        } else {
            cameraPreview.setVisibility(View.GONE);
            cameraPreview.stop();
            // With the preview nulled, the null checks in onPause, onResume and onDestroyView skip
            // it, and scanner stays unset.
            cameraPreview = null;

            layoutGooglePlayServiceUnavailable.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (cameraPreview != null) cameraPreview.stop();
        unbinder.unbind();
        super.onDestroyView();
        // Clearing the number after delivery stops a second destroy from repeating it.
        if (listener != null) {
            listener.onCardNumberDetected(scannedNumber);
            scannedNumber = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraPreview != null)
            cameraPreview.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is non-null only when onCreateView kept it, and that path also created the
        // scanner.
        if (cameraPreview != null)
            scanner.setPreview(cameraPreview);

        if (!permissionRequested) {
            AnalyticsTracker.getInstance().trackScreen(this);
        }
        // Reset so that every later resume is tracked again.
        permissionRequested = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code used in checkPermissions.
            case 100: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    layoutCameraPermissionDenied.setVisibility(View.GONE);
                    if (scanner != null) {
                        scanner.start(cameraPreview);
                        scanner.setPreview(cameraPreview);
                    }
                } else {
                    // On denial the denied layout stays visible and the preview is removed for the
                    // rest of this view.
                    cameraPreview.setVisibility(View.GONE);
                    cameraPreview.stop();
                    cameraPreview = null;
                }
                return;
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run even after the host saved its state, at the cost
        // of the add being lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void configureWindow(Dialog dialog) {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        // Zero dim keeps the camera preview behind the transparent background from being darkened.
        wlmp.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(wlmp);
    }

    private void checkPermissions() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_DENIED) {
            permissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        }
    }
}
