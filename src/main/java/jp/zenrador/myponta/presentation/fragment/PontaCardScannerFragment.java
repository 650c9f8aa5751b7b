/*
 * Runs a camera preview that scans a card for its ID and security code and hands each result to
 * the presenter. The presenter replies through the CardScanView methods to choose the next screen.
 * onCreateView binds the views and resets presenter state. onViewCreated checks Play Services and
 * then asks for camera permission if it is denied. onResume starts scanning when permission is
 * granted, and onPause stops the scanner. A refused permission or camera failure shows error text
 * and a button to the app's settings page; the other button calls navigateNext on the presenter.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

import app.binding.CameraPreviewBinding;
import app.callback.CardScanView;
import app.camera.scan.CardDetector;
import app.camera.scan.CardScanListener;
import app.camera.scan.CardScanner;
import app.common.Screen;
import app.presenter.CardScannerPresenter;
import app.res.ColorIds;
import res.LayoutIds;
import res.ResourceIds;
import app.res.StringIds;

public class PontaCardScannerFragment extends BaseFragment implements CardScanListener, CardScanView {

    private CameraPreviewBinding mBinding;

    /**
     * Package-private so the same-package injector can set it; it is used from onCreateView
     * onward.
     */
    CardScannerPresenter mPresenter;
    ScreenViewLogger mScreenLog;

    /**
     * ポンタカードスキャナ画面への遷移元
     */
    public enum TransitionSource {
        /**
         * Where the scanner was opened from; handed to the presenter in onCreateView.
         */
        OLA_LOGIN_TOP,

        STATUS_SELECT
    }

    private static final String ARG_TRANSITION_SOURCE = "TRANSITION_SOURCE";

    /**
     * The source travels in the arguments Bundle, which the framework restores when the fragment
     * is recreated.
     */
    public static PontaCardScannerFragment newInstance(TransitionSource transitionSouce) {
        PontaCardScannerFragment fragment = new PontaCardScannerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRANSITION_SOURCE, transitionSouce);
        fragment.setArguments(args);
        return fragment;
    }

    PreviewView mCameraPreview; // カメラプレビュー画面本体

    CardFrameOverlayView mOverlayCardFrame;

    /**
     * Created lazily by cardScanStart and reused on later resumes; null until scanning first
     * starts.
     */
    private CardScanner mCardScanner;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View binding = view.findViewById(ResourceIds.contentRootId);
        mBinding = CameraPreviewBinding.bind(binding);

        mCameraPreview = mBinding.previewView;
        mOverlayCardFrame = mBinding.overlay;

        // The presenter gets this view first. Its per-visit state is then reset, so an earlier
        // visit's ID, auth code or handled flag is not reused.
        mPresenter.setContract(this);

        if (getArguments() != null) {
            // Without arguments, the presenter's transition source is left as it was.
            mPresenter.setTransitionSource((TransitionSource) getArguments().getSerializable(ARG_TRANSITION_SOURCE));
        }
        mPresenter.setHandled(false);
        mPresenter.setPid(null);
        mPresenter.setAuthCode(null);

        mBinding.secondaryButton.setOnClickListener(v -> transitNext());
        mBinding.primaryButton.setOnClickListener(v -> {
            // Opens this app's system details page, addressed by a package: URI, where the camera
            // permission can be changed.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireActivity().getPackageName())));
        });

        setHasOptionsMenu(true);
        mToolbarBackButtonListener = v -> mPresenter.goBack();
        return view;
    }


    // ////////////////////
    // CardScanView

    @Override
    public void releaseCameraPreview() {
        // Replaces the preview with a plain background and hides the card frame overlay.
        mCameraPreview.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.previewReleasedBackground));
        mOverlayCardFrame.setVisibility(View.GONE);
    }

    @Override
    public void cardScanStart() {
        mOverlayCardFrame.setVisibility(View.VISIBLE);
        // The scanner is built once, in PID_SID mode with this fragment passed for both arguments;
        // later calls only restart it on the preview.
        if (mCardScanner == null) mCardScanner = new CardScanner(this, this, CardScanner.ScanMode.PID_SID);
        mCardScanner.start(mCameraPreview);
    }

    @Override
    public void hideViewRejected() {
        // Hides the error text and the settings button that setErrorViewVisible shows.
        mBinding.titleText.setVisibility(View.GONE);
        mBinding.primaryButton.setVisibility(View.GONE);
    }

    /**
     * Four navigation targets chosen by the presenter: the auth or register screen, each either
     * empty or pre-filled with the scanned ID and code.
     */
    @Override
    public void moveToOlaAuthPidEmpty() {
        OlaAuthFragment ovw = OlaAuthFragment.newInstance();
        mScreenChangeListener.onScreenChanged(ovw);
    }

    @Override
    public void moveToOlaAuthPidExists(String pid, String sid) {
        OlaAuthFragment ovw = OlaAuthFragment.newInstance(pid, sid);
        mScreenChangeListener.onScreenChanged(ovw);
    }

    @Override
    public void moveToPontaCardRegisterPidEmpty() {
        PontaCardRegisterFragment ovw = PontaCardRegisterFragment.newInstance();
        mScreenChangeListener.onScreenChanged(ovw);
    }

    @Override
    public void moveToPontaCardRegisterPidExists(String pid, String sid) {
        PontaCardRegisterFragment ovw = PontaCardRegisterFragment.newInstance(pid, sid);
        mScreenChangeListener.onScreenChanged(ovw);
    }

    @Override
    public void moveToBackStack(String routeName) {
        mScreenChangeListener.onBackStack(routeName, true);
    }

    // ////////////////////
    // CardScanListener

    /**
     * カメラの作成に失敗しました
     *
     * @param throwable 例外
     */
    @Override
    public void onCameraCreateFailed(Throwable throwable) {
        // A camera creation failure shows the same error view as a refused permission.
        setErrorViewVisible();
    }

    /**
     * カメラがないため、カメラの作成に失敗しました
     */
    @Override
    public void onCameraCreateFailedByNoCamera() { }

    /**
     * カード番号の読み取りが完了しました
     *
     * @param result {@link CardDetector}
     */
    @Override
    public void onPontaCardDetected(CardDetector result) {
        // Every detection is forwarded to the presenter unchanged.
        mPresenter.onPidReceived(result);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scanning whenever the fragment leaves the foreground; onResume can restart it
        // through the presenter.
        if (mCardScanner != null) mCardScanner.stop();
    }

    @Override
    public void onDestroyView() {
        // The contract is cleared before the base teardown; mBinding is dropped last.
        mPresenter.clearContract();
        super.onDestroyView();
        mBinding = null;
    }

    // 次画面へ移行：後段処理はPresenterに委譲
    private void transitNext() {
        mPresenter.navigateNext();
    }

    @Override
    public void errBtnDefault() {}

    @Override
    public void errBtnRetry() {}

    @Override
    public int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public String getToolbarTitle() {
        return getString(StringIds.pontaCardScannerTitle);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentPontaCardScanner;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (isGranted) {
                            mPresenter.startCardScan(); // パーミッション成功時：カメラ有効化処理へ
                        } else {
                            setErrorViewVisible();
                            mPresenter.releaseCamera(); // 失敗時：カメラプレビュー破棄
                        }
                    }
            );

    private void checkPermissions() {
        // Only a denied permission triggers the request; when it is already granted, onResume
        // starts the scan instead.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            // Marks the system dialog as pending; onResume clears the flag.
            mIsRequestingPermission = true;
            requestPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /**
     * Shows the camera error text and the settings button; hideViewRejected hides both again.
     */
    public void setErrorViewVisible() {
        mBinding.titleText.setVisibility(View.VISIBLE);
        mBinding.titleText.setText(StringIds.cameraErrorMessage);
        mBinding.primaryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.PONTA_CARD_SCANNER.getScreenInfo());
        }

        // Checked on every resume, so returning from the settings page with the permission granted
        // starts scanning.
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // カメラが使用可能
            mPresenter.startCardScan(); // パーミッション成功時：カメラ有効化処理へ
        }
        mIsRequestingPermission = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Play Services must report SUCCESS before the permission is even checked. Otherwise the
        // camera is released and a message is shown in the title text.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS) {
            checkPermissions();
        } else {
            mPresenter.releaseCamera();
            mBinding.titleText.setVisibility(View.VISIBLE);
            mBinding.titleText.setText(StringIds.playServicesUnavailableMessage);
        }
    }
}
