/*
 * Runs a camera QR scanner that returns a detected gift code to GiftCodeInputFragment. When the
 * view is created it checks Google Play services and then the camera permission; the presenter
 * starts and stops scanning through startQrCodeScan and stopQrCodeScan. Detected values go to the
 * presenter, and notifyScanResult posts the code as a fragment result. The flag
 * mIsRequestingPermission stops a second permission prompt from opening and is kept across
 * recreation.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.binding.QrCodeScannerBinding;
import app.camera.scan.CardScanner;
import app.camera.scan.QrCodeScanListener;
import app.callback.QrCodeScanView;
import app.dialog.MessageDialogFragment;
import app.presenter.QrScanPresenter;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import res.ViewIds;

public class GiftCodeScannerFragment
        extends
            BaseFragment
        implements
            QrCodeScanView,
            QrCodeScanListener {

    /**
     * GiftCodeInputFragment's result listener reads the code under this key.
     */
    public static final String BUNDLE_KEY_DETECTED_GIFT_CODE = "bundle_key_detected_gift_code";

    /**
     * Registered while the fragment is constructed, because a launcher has to exist before the
     * fragment is created. A grant restarts the scan; a denial shows the settings message and
     * releases the camera. The flag is cleared either way.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (isGranted) {
                            this.mPresenter.restartScan();
                        } else {
                            setErrorViewVisible();
                            this.mPresenter.releaseCamera();
                        }

                        mIsRequestingPermission = false;
                    });

    QrScanPresenter mPresenter;
    private CardScanner mScanner;
    private QrCodeScannerBinding mBinding;

    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            mPresenter.goBack();
        }
    };

    private void checkPermissions() {
        // A request is made only when none is already pending and the permission is denied; the
        // flag is set right after the launch.
        if (!mIsRequestingPermission &&
                PackageManager.PERMISSION_DENIED ==
                        ContextCompat.checkSelfPermission(
                                mActivity,
                                Manifest.permission.CAMERA)) {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA);
            mIsRequestingPermission = true;
        }
    }

    public static GiftCodeScannerFragment newInstance() {
        return new GiftCodeScannerFragment();
    }

    /**
     * Shows the denial message and the button that opens the app's settings page.
     */
    private void setErrorViewVisible() {
        mBinding.firstText.setVisibility(View.VISIBLE);
        mBinding.firstText.setText(StringIds.cam_permission_denied_message);
        mBinding.leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    int getLayoutId() {
        return LayoutIds.qr_code_scanner;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.gift_code_scanner_toolbar);
    }

    @Override
    public void hideViewRejected() {
        // Undoes setErrorViewVisible.
        mBinding.firstText.setVisibility(View.GONE);
        mBinding.leftButton.setVisibility(View.GONE);
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void moveToBackStack() {
        // A null name is passed, unlike the input screen, which names a back stack entry.
        mScreenChangeListener.onBackStack(null, true);
    }

    @Override
    public void notifyScanResult(@NonNull String detectedGiftCode) {
        Bundle result = new Bundle();
        result.putString(BUNDLE_KEY_DETECTED_GIFT_CODE, detectedGiftCode);

        // Only posts the result; leaving the screen is up to the presenter.
        getParentFragmentManager().setFragmentResult(
                GiftCodeInputFragment.REQUEST_KEY_GIFT_CODE_SCANNER,
                result
        );
    }

    @Override
    public void onCameraCreateFailed(Throwable t) {
        // A camera that fails to open is handled like a denied permission.
        setErrorViewVisible();
        mPresenter.releaseCamera();
    }

    @Override
    public void onCameraCreateFailedByNoCamera() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the flag so a recreation during the permission dialog does not open a
            // second one; the key must match onSaveInstanceState.
            mIsRequestingPermission = savedInstanceState.getBoolean("isRequestingPermission");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(MenuIds.close_menu, menu);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                mBackButtonCallback);

        mBinding = QrCodeScannerBinding.bind(view.findViewById(ViewIds.content_root));

        // The contract is set and scanning is marked off before any scan starts; it is cleared
        // again in onDestroyView.
        mPresenter.setContract(this);
        mPresenter.setScanning(false);

        mBinding.rightButton.setOnClickListener(v -> mPresenter.goBack());
        // Opens this app's details page in system settings, where the camera permission can be
        // granted.
        mBinding.leftButton.setOnClickListener(
                v -> startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + requireActivity().getPackageName()))));

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        mPresenter.clearContract();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_close) {
            mPresenter.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onQrCodeDetected(@Nullable String rawValue) {
        mPresenter.onScanResult(rawValue);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isOutputLogOnResume()) {
            mPresenter.reportGiftCodeScanner();
        }

        // Restarts the scan when the permission is held on resume, for example after it was
        // granted in settings.
        if (PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.CAMERA)) {
            mPresenter.restartScan();
        }

        // Cleared on every resume, so checkPermissions can ask again later.
        mIsRequestingPermission = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRequestingPermission", mIsRequestingPermission);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without Play services, no permission is requested; the camera is released and a notice
        // is shown.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity) ==
                ConnectionResult.SUCCESS) {
            checkPermissions();
        } else {
            this.mPresenter.releaseCamera();
            mBinding.secondText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void releaseCameraPreview() {
        // Replaces the preview with a background colour and hides the overlay.
        mBinding.previewView.setBackgroundColor(
                ContextCompat.getColor(requireContext(), ColorIds.preview_background));
        mBinding.qrOverlay.setVisibility(View.GONE);
    }

    @Override
    public void showInvalidQrCodeDialog() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                getString(StringIds.gift_code_scan_invalid_code_message),
                getString(StringIds.cmn_btn_ok));
        // OK and cancel both restart scanning, so the screen never stays stopped after the dialog.
        dialog.setPositiveListener((dialogInterface, which) -> {
            mPresenter.startScan();
            dialogInterface.dismiss();
        });
        dialog.setCancelListener(dialogInterface -> mPresenter.startScan());
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void startQrCodeScan() {
        mBinding.qrOverlay.setVisibility(View.VISIBLE);

        // The scanner is created once and reused on later starts; stopQrCodeScan releases it but
        // keeps the instance.
        if (mScanner == null) {
            mScanner = new CardScanner(
                    this,
                    this,
                    CardScanner.ScanMode.GIFTCODE);
        }

        mScanner.start(mBinding.previewView);
    }

    @Override
    public void stopQrCodeScan() {
        if (mScanner != null) {
            mScanner.release();
        }
    }
}
