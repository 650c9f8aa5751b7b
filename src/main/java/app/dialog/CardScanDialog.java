/*
 * Full-screen camera dialog that scans a card and hands the number read to a ScanResultListener
 * when its view is destroyed. onCreateView checks Google Play services and camera permission.
 * onResume starts the CardScanner once both are available, and onPause stops it. A detected card
 * is stored and the dialog dismisses itself; a static flag shared by all instances makes later
 * detections be ignored. scanObserver holds this view as its contract between onCreateView and
 * onDestroyView.
 */
package app.dialog;

import app.util.AnalyticsLogger;
import app.util.DebugLog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

import app.res.ResourceIds2;

import app.common.Screen;

import app.binding.CameraScreenBinding;

import app.camera.scan.CardDetector;
import app.camera.scan.CardScanListener;
import app.camera.scan.CardScanner;

import app.callback.ContractView;

import app.presenter.ContractPresenter;

import analytics.ScreenViewLogger;

public class CardScanDialog extends BaseDialogFragment implements CardScanListener, ContractView {

    // --- 遷移の多重実行防止 ---
    private static volatile boolean isTransitioning = false;

    @NonNull
    private final String tag = getClass().getSimpleName();

    // --- ViewBinding ---
    private CameraScreenBinding binding;

    /**
     * Taken from the binding in onCreateView; the scanner is started on previewView.
     */
    PreviewView previewView;
    CardFrameOverlayView frameOverlay;

    private CardScanner scanner;
    private ScanResultListener callback;

    /**
     * Last card number read. It is null when the dialog closes without a detection, and the
     * callback then receives null.
     */
    private String pontaCardId;

    // --- Injected ---
    ContractPresenter scanObserver;
    /**
     * Set by CardScanDialogInjector; this class never assigns it.
     */
    ScreenViewLogger screenTracker;

    // --- Permission ---
    private boolean cameraPermissionRequested = false;

    /**
     * Registered as a field initializer so registration happens at construction, before the
     * fragment is created, as the Activity Result API requires. A grant starts scanning; a denial
     * hides the frame and shows the read-failure text with the settings button.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (isGranted) {
                            cardScanStart();
                        } else {
                            hideFrame();
                            setErrorViewVisible();
                        }
                    }
            );

    public interface ScanResultListener {
        void onCardScanned(@Nullable String cardNumber);
    }

    public CardScanDialog() {
    }

    public static CardScanDialog newInstance() {
        return new CardScanDialog();
    }

    /**
     * Stored for onDestroyView; without a callback the scanned number is discarded.
     */
    public void setCallback(@NonNull ScanResultListener callback) {
        this.callback = callback;
    }

    public void showDialog(@NonNull FragmentManager fm) {
        show(fm, tag);
    }

    /**
     * Plain add committed with commitAllowingStateLoss, so showing after the host saved its state
     * does not throw.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The binding is inflated here because the dialog is built before onCreateView, which reads
     * the same binding.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = CameraScreenBinding.inflate(requireActivity().getLayoutInflater());
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(false);

        setWindowStyle(dialog);
        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Reset on each view creation because the flag is static and an earlier instance may have
        // left it true.
        isTransitioning = false;
        previewView = binding.previewView;
        frameOverlay = binding.cardOverlayView;

        // Both buttons only dismiss. onDestroyView still reports pontaCardId, which is null unless
        // a card was read.
        binding.cancelButton.setOnClickListener(v -> dismiss());
        binding.closeButton.setOnClickListener(v -> dismiss());
        // Opens this app's system settings page so the user can grant the camera permission after
        // denying it.
        binding.confirmButton.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireActivity().getPackageName()));
            startActivity(intent);
        });

        scanObserver.setContract(this);

        // Without Play services the camera is never requested. The frame is hidden and only the
        // camera-needed title shows.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(requireActivity());
        if (status == ConnectionResult.SUCCESS) {
            checkPermissions();
        } else {
            hideFrame();
            showPermissionView();
        }

        return view;
    }

    /**
     * The contract is cleared before teardown. The callback then gets the card number once, and
     * the field is reset so a later view cycle does not send it again.
     */
    @Override
    public void onDestroyView() {
        scanObserver.clearContract();
        super.onDestroyView();
        if (callback != null) {
            callback.onCardScanned(pontaCardId);
            pontaCardId = null;
        }
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanner != null) scanner.stop();
    }

    /**
     * Ignores detections once a transition has begun, so only the first card number is kept.
     */
    @Override
    public void onPontaCardDetected(@NonNull CardDetector detector) {
        if (isTransitioning) return;
        pontaCardId = detector.getCardNumber();
        transitNext();
    }

    @Override
    public void onCameraCreateFailed(@NonNull Throwable error) {
        DebugLog.logError(tag, error.getMessage(), error);
        setErrorViewVisible();
    }

    @Override
    public void onCameraCreateFailedByNoCamera() {
    }

    // --- Window style ---
    private void setWindowStyle(@NonNull Dialog dialog) {
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * The second check-and-set guards the dismiss itself; the flag stays true until the next
     * onCreateView.
     */
    private void transitNext() {
        if (isTransitioning) return;
        isTransitioning = true;
        dismiss();
    }

    // --- CardScan start ---
    private void cardScanStart() {
        // Reached from both the permission result and onResume; the scanner is created once and
        // restarted on later calls.
        binding.cardOverlayView.setVisibility(View.VISIBLE);
        if (scanner == null) {
            scanner = new CardScanner(this, this, CardScanner.ScanMode.PID_ONLY);
        }
        scanner.start(previewView);
        hideProgress();
    }

    // --- Permissions ---
    private void checkPermissions() {
        // A request is made only when the permission is denied. cameraPermissionRequested marks it
        // so the next onResume skips the screen-view log.
        if (ContextCompat.checkSelfPermission(
                requireActivity(), android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {

            cameraPermissionRequested = true;
            permissionLauncher.launch(android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning starts on each resume when both the permission and Play services are available,
        // which pairs with the stop in onPause.
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                requireActivity()) == ConnectionResult.SUCCESS) {
            cardScanStart();
        }
        // Example: a first open without permission sets the flag in onCreateView. The following
        // onResume logs nothing and clears the flag, so a later resume logs the screen view once.
        if (!cameraPermissionRequested) {
            AnalyticsLogger.getInstance().logFragmentEvent(this);
            screenTracker.logScreen(Screen.PONTA_CARD_SCANNER_AU.getScreenInfo());
        }
        cameraPermissionRequested = false;
    }

    // --- UI states ---
    private void setErrorViewVisible() {
        // The error state shows the bar with the read-failure text and the settings button.
        binding.topBarLayout.setVisibility(View.VISIBLE);
        binding.titleView.setVisibility(View.VISIBLE);
        binding.titleView.setText(ResourceIds2.failed_read_barcode);
        binding.confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the error view, this view keeps the settings button hidden.
     */
    private void showPermissionView() {
        binding.topBarLayout.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.GONE);
        binding.titleView.setVisibility(View.VISIBLE);
        binding.titleView.setText(ResourceIds2.scan_need_camera);
    }

    /**
     * Hiding the top bar is what removes any message once scanning starts.
     */
    private void hideProgress() {
        binding.topBarLayout.setVisibility(View.GONE);
    }

    private void hideFrame() {
        frameOverlay.setVisibility(View.GONE);
    }
}
