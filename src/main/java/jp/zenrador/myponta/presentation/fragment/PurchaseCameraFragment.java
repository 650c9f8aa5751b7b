/*
 * Camera screen that captures a purchase image and hands it to PurchaseOcrPresenter. onCreate
 * gives the presenter the measures data and source tag; onViewCreated then either shows a how-to
 * image dialog or asks for camera permission. The permission result, onResume or dismissing the
 * dialog lead the presenter to start the preview, and the view callbacks startPreview,
 * setCameraGranted and setCameraRejected update the screen. Tapping imageButton captures a frame
 * into mImageCapturedCallback, which forwards it to the presenter, and moveToPurchaseInput later
 * replaces this screen. mIsRequestingPermission survives recreation to avoid a second request
 * while one is open, and the presenter's pending-resume flag redirects onResume.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ErrorCodeMapper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;

import app.res.ColorIds;
import res.LayoutIds;
import app.res.MenuIds;
import res.ViewIds;

import app.common.Screen;

import app.binding.QrScannerBinding;

import app.camera.scan.ScanListener;
import app.camera.scan.CameraController;

import app.dialog.FullScreenDialog2;
import app.dialog.ImageDialog;

import app.presenter.PurchaseOcrPresenter;

import app.callback.PurchaseCameraView;

public class PurchaseCameraFragment extends BaseFragment
        implements PurchaseCameraView, ScanListener, ImageDialog.ImageDialogListener
{

    @Inject
    PurchaseOcrPresenter mPresenter;

    /**
     * Registered in a field initializer so the launcher exists before the fragment starts. A grant
     * starts the preview, and a denial goes to onCameraRejected; both outcomes clear the
     * in-progress flag.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(), isGranted -> {
                        if (isGranted) {
                            mPresenter.startCameraPreview();
                        } else {
                            mPresenter.onCameraRejected();
                        }
                        mIsRequestingPermission = false;
                    });

    private static final String ARGUMENTS_KEY_DATA = "arguments_key_data";
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private QrScannerBinding mBinding;
    /**
     * Created on the first call to startPreview and reused afterwards. shoot depends on it already
     * existing.
     */
    private CameraController mCameraShooter;
    /**
     * While mErrorScreen is set, system back returns to the source screen; otherwise it takes the
     * presenter's normal back path.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(
            true) {
        @Override
        public void handleOnBackPressed() {
            if (mErrorScreen == null) {
                mPresenter.goBack();
            } else {
                mPresenter.goBackToSource();
            }
        }
    };


    /**
     * On success, the ImageProxy goes straight to the presenter. On failure, onFinishAccess(false)
     * closes the access started at the shutter tap, and the presenter shows the error dialog.
     */
    private final ImageCapture.OnImageCapturedCallback mImageCapturedCallback =
            new ImageCapture.OnImageCapturedCallback() {
                @Override
                @SuppressLint({"RestrictedApi"})
                public void onCaptureSuccess(@NonNull ImageProxy image) {
                    DebugLog.print(getClass().getSimpleName(), "OnImageCapturedCallback onCaptureSuccess");
                    mPresenter.onImageCaptured(image);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    DebugLog.print(getClass().getSimpleName(), "OnImageCapturedCallback onError " +exception.toString());
                    onFinishAccess(false);
                    mPresenter.showCameraErrorDialog();
                }
            };

    /**
     * A request is launched only while the permission is denied. The flag is set right after
     * launching so that onDismissMethodDialog does not start a second request.
     */
    private void checkPermissions() {

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA);
            mIsRequestingPermission = true;
        }

    }

    /**
     * The purchase data travels as a Serializable and is cast back in onCreate.
     */
    public static PurchaseCameraFragment newInstance(String topScreenTag, PurchaseMeasuresResponse.PurchaseMeasuresData purchaseData) {
        PurchaseCameraFragment fragment = new PurchaseCameraFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, topScreenTag);
        args.putSerializable(ARGUMENTS_KEY_DATA, purchaseData);
        fragment.setArguments(args);
        return fragment;
    }

    private void shoot() {

        // Captures from the preview view into mImageCapturedCallback, which runs once per shot.
        mCameraShooter.takePicture(mBinding.previewView, mImageCapturedCallback);

    }

    @Override
    public void errBtnDefault() {

        // The error view's default button goes back to the source screen, and its retry button
        // starts the access again.
        mPresenter.goBackToSource();

    }

    @Override
    public void errBtnRetry() {

        mPresenter.startAccess();

    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_purchase_camera;
    }

    @Override
    String getToolbarTitle() {

        // Returns no title, so the toolbar is shown without text.
        return null;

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
    public boolean isErrorViewOn() {
        return false;
    }

    @Override
    public void moveToBackStack(@Nullable String tag) {

        mScreenChangeListener.onBackStack(tag, true);

    }

    @Override
    public void moveToPurchaseInput(String topScreenTag, boolean existsPurchaseResult, PurchaseMeasuresResponse.PurchaseMeasuresData purchaseData, @Nullable PurchaseOcrResponse.PurchaseOcrData purchaseOcrData) {

        // With a purchase result, the OCR data is carried over. Without one, the other factory is
        // used with true and no OCR data. Both paths replace this screen.
        if (existsPurchaseResult) {
            mScreenChangeListener.onReplaceFragment(PurchaseInputFragment.newInstance(topScreenTag, purchaseData, purchaseOcrData), true);
        } else {
            mScreenChangeListener.onReplaceFragment(PurchaseInputFragment.newInstance(topScreenTag, true, purchaseData), true);
        }

    }

    /**
     * Reconnects any ImageDialog child, including one restored after recreation, so its dismissal
     * still reaches onDismissMethodDialog.
     */
    @Override
    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment childFragment) {
        super.onAttachFragment(fragmentManager, childFragment);
        if (childFragment instanceof ImageDialog) {
            ((ImageDialog) childFragment).setListener(this);
        }
    }

    @Override
    public void onCameraCreateFailed(Throwable tr) {
        // A failure to create the camera shows the same screen state as a denied permission.
        setCameraRejected();
    }

    @Override
    public void onCameraCreateFailedByNoCamera() {
    }

    @Override
    public void onCreate(Bundle p2) {

        super.onCreate(p2);

        // Restores whether a permission dialog was open, so recreation during that dialog does not
        // trigger a duplicate request.
        if (p2 != null) {
            mIsRequestingPermission = p2.getBoolean("isRequestingPermission");
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The presenter receives the measures data and the tag of the screen to return to.
            mPresenter.setMeasuresData((PurchaseMeasuresResponse.PurchaseMeasuresData) arguments.getSerializable(ARGUMENTS_KEY_DATA));
            mPresenter.setSourceId(arguments.getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        // The close item in this menu is handled in onOptionsItemSelected.
        inflater.inflate(MenuIds.menu_purchase_camera, menu);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p1, @Nullable ViewGroup p2,
                             Bundle p3) {

        View view = super.onCreateView(p1, p2, p3);

        // The back callback is tied to the view lifecycle, so it is removed along with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        mBinding = QrScannerBinding.bind(view.findViewById(ViewIds.content_root));

        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        // Resets the shooting state each time the view is created.
        mPresenter.setShooting(false);

        // This button is made visible only by setCameraRejected. It opens this app's system
        // settings page, and returning from there goes through onResume, which checks the
        // permission again.
        mBinding.primaryButton.setOnClickListener((clicked) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + requireActivity().getPackageName()));
            startActivity(intent);
        });
        mToolbarBackButtonListener = p -> mPresenter.goBack();
        mBinding.imageButton.setOnClickListener((v) -> {
            // Access is started before the capture; the capture error path closes it with
            // onFinishAccess(false).
            onStartAccess(true);
            shoot();
        });
        mBinding.secondaryButton.setOnClickListener(clicked -> mPresenter.moveToManualInput());
        // Sets the pending flag so that the next onResume calls handlePendingResume instead of
        // starting the preview.
        mBinding.tertiaryButton.setOnClickListener(clicked -> mPresenter.setPendingResume(true));
        setHasOptionsMenu(true);

        return view;

    }

    @Override
    public void onDestroyView() {

        // The presenter is disposed and the access listener cleared before the view is destroyed;
        // the binding is dropped last.
        mPresenter.dispose();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;

    }

    @Override
    public void onDismissMethodDialog() {

        // The dialog can be dismissed after the view is gone, and in that case nothing is done.
        if (mBinding == null) {
            return;
        }

        // Requests permission only when no request is open and the camera is denied. Otherwise
        // onResume is rerun, which starts the preview if permission is granted.
        if (mIsRequestingPermission == false && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            checkPermissions();
        } else {
            onResume();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The close item returns to the source screen and returns true to consume the event.
        if (id == ViewIds.menu_close) {
            mPresenter.goBackToSource();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The flag is cleared before handlePendingResume runs, so each pending resume is handled
        // exactly once.
        if (mPresenter.isPendingResume()) {
            mPresenter.setPendingResume(false);
            mPresenter.handlePendingResume();
        } else {
            // The preview starts only with the permission granted. The request flag is cleared
            // either way, because a resume means no permission dialog is in front.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mPresenter.startCameraPreview();
            }
            mIsRequestingPermission = false;

            if (isOutputLogOnResume()) {
                // Screen logging happens only on this non-pending path, and only when the base
                // class allows logging on resume.
                mScreenLog.logScreen(Screen.PURCHASE_CAMERA.getScreenInfo());
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putBoolean("isRequestingPermission", mIsRequestingPermission);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When a resume is pending, neither the dialog nor the permission request runs here.
        if (!mPresenter.isPendingResume()) {
            // The how-to shows once a campaign; closing it asks for the camera (onDismissMethodDialog).
            if (mPresenter.shouldShowCameraMethodDialog()) {
                // Marked as shown before it is displayed, so a recreation while it is open does
                // not show it again.
                mPresenter.markCameraMethodDialogShown();
                mPresenter.showCameraMethodDialog(false);
            } else {
                checkPermissions();
            }
        }
    }

    @Override
    public void setCameraGranted() {

        // Granted and rejected switch the same four views to opposite visibility. Only the
        // rejected state also recolors the preview background.
        mBinding.footerText.setVisibility(View.GONE);
        mBinding.primaryButton.setVisibility(View.GONE);
        mBinding.frameOverlay.setVisibility(View.VISIBLE);
        mBinding.imageButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void setCameraRejected() {

        mBinding.previewView.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.camera_rejected_background));
        mBinding.footerText.setVisibility(View.VISIBLE);
        mBinding.primaryButton.setVisibility(View.VISIBLE);
        mBinding.frameOverlay.setVisibility(View.GONE);
        mBinding.imageButton.setVisibility(View.GONE);

    }

    @Override
    public void showCameraErrorDialog() {

        FullScreenDialog2 dialog = FullScreenDialog2.create();

        // Shown through the child fragment manager, so onAttachFragment sees dialogs attached
        // there.
        dialog.showDialog(getChildFragmentManager());

    }

    @Override
    public void showCameraMethodDialog(Bitmap bitmapFull, boolean isImageTooLarge) {

        ImageDialog imageDialog = ImageDialog.createWithImage(bitmapFull, isImageTooLarge);

        imageDialog.showDialog(getChildFragmentManager());

    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {

        super.showErrorView(resultCode);

        // After the error view appears, the toolbar is reapplied on the main thread with this
        // screen's settings, passing null for the fifth argument.
        AppUtils.runOnMainThread(() -> mScreenChangeListener.onToolBarSet(isDispToolbar(),
                isDispBottomNavigation(),
                getToolbarTitle(),
                getToolbarTitleImage(),
                null,
                shouldHideToolbarBackButton()));

    }

    @Override
    public void startPreview() {

        // The controller is built once, with this fragment passed for both parameters, and later
        // calls reuse it.
        if (mCameraShooter == null) {
            mCameraShooter = new CameraController(this, this);
        }
        mCameraShooter.start(mBinding.previewView);

    }
}
