/*
 * Turns a captured camera frame into an OCR request for a purchase campaign and routes the result
 * to the view. onImageCaptured builds EXIF data for the frame, and compressBitmap crops it to a
 * centre square, scales it to 1000×1000, applies the EXIF orientation and encodes it as JPEG,
 * stored as Base64. requestOcr sends that text with the campaign ID from measuresData, and the
 * result either moves the view to purchase input or goes through handleOcrError to an error. The
 * view, access listener and measures data must be set before the methods that use them; dispose
 * cancels the pending request.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.utils.ExifData;

import app.callback.PurchaseCameraView;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrRequest;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;
import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;


import retrofit2.HttpException;

import io.reactivex.Scheduler;


import app.listener.AccessListener;

public class PurchaseOcrPresenter extends ErrorHandlingPresenter {
    private final PurchaseApi purchaseApi;
    private final PurchaseRepository purchaseRepository;

    private PurchaseCameraView contract;
    private AccessListener accessListener;
    /**
     * Holds the OCR subscription so dispose can cancel it; clear keeps the container usable, so
     * later requests can still be added.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Its campaign ID goes into each OCR request and keys the camera-method dialog flag, so it
     * must be set before those calls or they throw NullPointerException.
     */
    PurchaseMeasuresResponse.PurchaseMeasuresData measuresData;
    /**
     * Handed to the view on moving to purchase input and by goBackToSource; null until setSourceId
     * is called.
     */
    String sourceId;
    /**
     * Base64 JPEG of the latest capture; cleared at the start of each capture and sent again by
     * startAccess.
     */
    String base64Image;
    /**
     * Static, so one value is shared by every instance of this presenter; volatile makes a write
     * from one thread visible to others.
     */
    static volatile boolean permissionDenied = false;

    public PurchaseOcrPresenter(PurchaseApi purchaseApi, PurchaseRepository purchaseRepository) {
        this.purchaseApi = purchaseApi;
        this.purchaseRepository = purchaseRepository;
    }

    /**
     * The Scheduler argument only runs the 30-second timeout; when it fires, a TimeoutException
     * reaches the error consumer and, being neither a JSON nor an HTTP error, maps to
     * PURCHASE_TIMEOUT_WITH_RETRY.
     */
    void requestOcr(Scheduler retryPolicy) {
        PurchaseOcrRequest request = new PurchaseOcrRequest(measuresData.getCampaignId(),
                base64Image);

        disposables.add(purchaseApi
                .ocr(request)
                .timeout(30, TimeUnit.SECONDS, retryPolicy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }

                    if (response.isApiSuccess()) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        accessListener.onFinishAccess(true);
                        contract.moveToPurchaseInput(sourceId, true, measuresData, response.getData());
                    } else {
                        // A response that arrives but is not an API success goes on with no
                        // throwable, so its own error flags pick the message.
                        handleOcrError(response, null);
                    }
                }, throwable -> handleOcrError(null, throwable)));
    }

    /**
     * The two calls in requestOcr pass exactly one non-null argument: a response for API-level
     * failures, a throwable for transport or parsing failures.
     */
    void handleOcrError(PurchaseOcrResponse response, Throwable throwable) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Only the OCR-failure case sets this, so only then is the access finished with true and
        // the camera error dialog shown; every other case reports false.
        boolean useCamera = false;
        if (response != null) {
            if (response.isApiErrorTimeoutWithRetry()) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT_WITH_RETRY);
            } else if (response.isApiErrorTimeout()) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            } else if (response.isApiErrorOcr()) {
                useCamera = true;
                contract.showCameraErrorDialog();
            } else {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            }
        } else {
            // JSON parse errors and HTTP errors get the no-retry code; anything else, such as the
            // TimeoutException from requestOcr, gets the retry variant.
            if (throwable instanceof JsonSyntaxException || throwable instanceof HttpException) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            } else {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT_WITH_RETRY);
            }
        }

        // The listener is checked only after the view has been told, so a missing listener throws
        // after the error is already shown.
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }

        if (useCamera) {
            accessListener.onFinishAccess(true);
        } else {
            accessListener.onFinishAccess(false);
        }
    }

    // EXIFの向き情報に合わせて反転・回転を行列に加える
    void applyOrientation(ExifData exifData, Matrix matrix) {
        // A blank tag, 1, or any value outside 2 to 8 leaves the matrix as it is.
        String orientation = exifData.getAttribute("Orientation");

        if (AppUtils.isBlank(orientation)) {
            return;
        }

        // Integer.valueOf throws NumberFormatException on a non-numeric tag; onImageCaptured
        // catches it, logs it, and shows the camera error dialog because base64Image stays null.
        switch (Integer.valueOf(orientation)) {
            case 2:
                matrix.postScale(-1, 1);
                break;
            case 3:
                matrix.postRotate(180);
                break;
            case 4:
                matrix.postScale(1, -1);
                break;
            // Post operations apply in call order after the scaling already in the matrix, so the
            // combined cases flip the scaled image first and rotate it second.
            case 5:
                matrix.postScale(-1, 1);
                matrix.postRotate(-90);
                break;
            case 6:
                matrix.postRotate(90);
                break;
            case 7:
                matrix.postScale(-1, 1);
                matrix.postRotate(90);
                break;
            case 8:
                matrix.postRotate(-90);
                break;
        }
    }

    /**
     * Returns JPEG bytes of the oriented square image, or null when compress reports failure;
     * exceptions reach the caller.
     */
    byte[] compressBitmap(Bitmap bitmap, ExifData exifData) {
        Bitmap rotatedBitmap = null;
        Bitmap croppedBitmap = null;

        try {
            croppedBitmap = cropToSquare(bitmap);

            Matrix matrix = new Matrix();
            // Scaling each side by 1000 over its length makes the output 1000×1000 whatever the
            // capture size; a 3000×3000 crop, for example, scales by one third on both axes.
            matrix.postScale(1000f / croppedBitmap.getWidth(), 1000f / croppedBitmap.getHeight());
            applyOrientation(exifData, matrix);

            // Passing true asks for filtering while the matrix scales and rotates the pixels.
            rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                    croppedBitmap.getHeight(), matrix, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 90 on the 0 to 100 scale; the bytes are copied out before the finally block
            // recycles the bitmaps.
            if (rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)) {
                return baos.toByteArray();
            } else {
                return null;
            }
        } finally {
            // Both intermediate bitmaps are recycled even when an exception is thrown; the
            // caller's source bitmap is not touched here.
            if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }

            if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
        }
    }

    // 中央を正方形に切り出す
    Bitmap cropToSquare(Bitmap src) {
        // The side is the shorter edge and the longer edge is trimmed equally at both ends:
        // 4000×3000 gives side 3000 with x 500 and y 0.
        int width = Math.min(src.getWidth(), src.getHeight());
        int x, y;

        if (src.getWidth() > src.getHeight()) {
            x = (src.getWidth() - width) / 2;
            y = 0;
        } else {
            x = 0;
            y = (src.getHeight() - width) / 2;
        }

        return Bitmap.createBitmap(src, x, y, width, width);
    }

    /**
     * 通信開始を通知してOCRを要求する
     */
    public void startAccess() {
        // Sends the stored base64Image again, as handlePendingResume does, and announces the start
        // of the access first, which onImageCaptured does not.
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }

        accessListener.onStartAccess(true);
        requestOcr(Schedulers.io());
    }

    public void showCameraMethodDialog(boolean showAnnotation) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // measuresData must already be set; its annotation image goes to the view together with
        // the caller's flag.
        contract.showCameraMethodDialog(measuresData.getAnnotationImageBitmap(), showAnnotation);
    }

    /**
     * カメラプレビューを開始する
     */
    public void startCameraPreview() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // The preview is started before the view is told the camera was granted.
        contract.startPreview();
        contract.setCameraGranted();
    }

    public void setContract(PurchaseCameraView contract) {
        this.contract = contract;
    }

    /**
     * カメラ許可ダイアログでカメラへのアクセスを許可されない場合に呼び出す
     */
    public void onCameraRejected() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        contract.setCameraRejected();
    }

    public void showCameraErrorDialog() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        contract.showCameraErrorDialog();
    }

    /** True from a captured image until the view is made again; the image is then being sent. */
    private boolean shooting;
    /** Set when the screen is left and its next resume must restore it (handlePendingResume). */
    private boolean pendingResume;

    public void setShooting(boolean shooting) {
        this.shooting = shooting;
    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    public boolean isPendingResume() {
        return pendingResume;
    }

    /**
     * Back on the screen: an image taken before leaving is sent again; otherwise the preview is
     * restarted, or the rejected state shown when the camera permission was denied.
     */
    public void handlePendingResume() {
        // The resend check comes first, so a stored image is sent even when permissionDenied is
        // set.
        if (shooting && !AppUtils.isBlank(base64Image)) {
            startAccess();
        } else if (permissionDenied) {
            onCameraRejected();
        } else {
            startCameraPreview();
        }
    }

    public void setPermissionDenied(boolean permissionDenied) {
        // Writes the static field, so every other instance sees the new value too.
        PurchaseOcrPresenter.permissionDenied = permissionDenied;
    }

    public void moveToManualInput() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        //OCRチェックフラグfalse
        contract.moveToPurchaseInput(sourceId, false, measuresData, null);
    }

    /**
     * 撮影した画像のエンコードをして，認証を行う
     * @param image 撮影した画像
     */
    public void onImageCaptured(ImageProxy image) {
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        // Cleared first so a failed capture leaves it blank instead of holding the previous image,
        // and the check below turns that into an error.
        base64Image = null;

        try {
            // EXIF is filled from this frame's own ImageInfo, so applyOrientation reads the
            // rotation of this capture.
            ExifData.Builder builder = ExifData.builderForDevice();

            ImageInfo imageInfo = image.getImageInfo();

            imageInfo.populateExifData(builder);
            ExifData exif = builder.build();

            byte[] compressedImage = compressBitmap(image.toBitmap(), exif);

            if (compressedImage != null) {
                base64Image = Base64.encodeToString(compressedImage, Base64.DEFAULT);
            }
        } catch (Exception e) {
            // Any failure in EXIF reading, conversion or compression is only logged; base64Image
            // then stays null and the blank check below reports it.
            ErrorLogger.logException(e);
        } finally {
            // The ImageProxy is closed on every path, after the bitmap has been taken from it.
            image.close();
        }

        if (AppUtils.isBlank(base64Image)) {
            accessListener.onFinishAccess(false);
            showCameraErrorDialog();
        } else {
            // Set before the request so handlePendingResume sends this same image again on a later
            // resume.
            shooting = true;
            requestOcr(Schedulers.io());
        }
    }

    /**
     * Cancels any OCR request in flight and drops the view; the access listener stays until
     * clearAccessListener is called.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }

        this.contract = null;
    }

    public void goBackToSource() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Passes the stored sourceId, whereas goBack passes null.
        contract.moveToBackStack(sourceId);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    public void goBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        contract.moveToBackStack(null);
    }

    public void setMeasuresData(PurchaseMeasuresResponse.PurchaseMeasuresData measuresData) {
        this.measuresData = measuresData;
    }

    public boolean shouldShowCameraMethodDialog() {
        // The flag is looked up by campaign ID, so each campaign shows the dialog until
        // markCameraMethodDialogShown records it for that ID.
        boolean result = !purchaseRepository.isShownCameraMethodDialog(measuresData.getCampaignId());
        return result;
    }

    public void markCameraMethodDialogShown() {
        purchaseRepository.setShownCameraMethodDialog(measuresData.getCampaignId());
    }
}
