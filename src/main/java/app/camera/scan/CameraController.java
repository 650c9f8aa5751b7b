/*
 * Shows the back camera in a PreviewView, captures still images and adds pinch-to-zoom. start
 * fetches the camera provider asynchronously and then, on the main thread, checks for a back
 * camera, clears earlier bindings, binds Preview and ImageCapture together and installs the zoom
 * gesture. The provider, camera and use cases are fields that only this step fills, so takePicture
 * and zooming rely on it having run. Setup failures are sent to the ScanListener and all bindings
 * are dropped.
 */
package app.camera.scan;

import android.view.ScaleGestureDetector;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public class CameraController {
    private final LifecycleOwner lifecycleOwner;
    private final ScanListener listener;

    private Camera camera;
    private CameraSelector cameraSelector;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private Preview preview;

    public CameraController(final LifecycleOwner owner, final ScanListener listener) {
        lifecycleOwner = owner;
        this.listener = listener;
    }

    /**
     * Does nothing until start has obtained the provider. Any earlier Preview is unbound first so
     * that repeat calls don't stack previews. Both use cases are then bound in one call to the
     * same lifecycle and selector, and the torch is switched off.
     */
    private void bindCamera(final LifecycleOwner owner, final PreviewView view) {
        if (cameraProvider == null) {
            return;
        }
        if (preview != null) {
            cameraProvider.unbind(preview);
        }

        preview = new Preview.Builder()
                .build();
        preview.setSurfaceProvider(view.getSurfaceProvider());

        imageCapture = new ImageCapture.Builder()
                .build();

        camera = cameraProvider.bindToLifecycle(owner, cameraSelector, imageCapture, preview);
        camera.getCameraControl()
                .enableTorch(false);
    }

    private void setupPinchZoom(PreviewView view) {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        final LiveData<ZoomState> zoomState = camera.getCameraInfo()
                                .getZoomState();

                        // Falls back to a ratio of 1 while the zoom state has no value yet. The
                        // new ratio is the current one times this gesture step's scale factor,
                        // e.g. 2.0 times 1.1 gives 2.2.
                        float currentZoomRatio = 1f;
                        if (zoomState.getValue() != null) {
                            currentZoomRatio = zoomState.getValue()
                                    .getZoomRatio();
                        }

                        // ピンチイン/ピンチアウト中のズーム倍率を適用
                        float delta = detector.getScaleFactor();
                        camera.getCameraControl()
                                .setZoomRatio(currentZoomRatio * delta);
                        return true;
                    }
                });
        // Returns true, so every touch on the preview is consumed here and handed only to the
        // scale detector.
        view.setOnTouchListener((v, event) -> {
            // ScaleGestureDetector を使ってピンチイン/ピンチアウトを検出
            scaleDetector.onTouchEvent(event);
            return true;
        });
    }

    private void unbindCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    /**
     * Needs start to have finished binding, because imageCapture is created only there; the
     * callback runs on the main thread.
     */
    public void takePicture(final PreviewView view, ImageCapture.OnImageCapturedCallback callback) {
        imageCapture.takePicture(ContextCompat.getMainExecutor(view.getContext()), callback);
    }

    public void start(final PreviewView view) {
        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        final ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(view.getContext());

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();

                if (!cameraProvider.hasCamera(cameraSelector)) {
                    listener.onCameraCreateFailedByNoCamera();
                    return;
                }

                cameraProvider.unbindAll();
                bindCamera(lifecycleOwner, view);
                setupPinchZoom(view);
            } catch (final ExecutionException | InterruptedException | IllegalArgumentException
                           | CameraInfoUnavailableException e) {
                // カメラの取得/バインドに失敗
                listener.onCameraCreateFailed(e);
                unbindCamera();
            }
        }, ContextCompat.getMainExecutor(view.getContext()));
    }
}
