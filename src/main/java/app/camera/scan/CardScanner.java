/*
 * Reads a card number or gift code from the back camera and reports it to the listener, whose type
 * validateListener checks against the ScanMode. start binds a preview plus one barcode analysis:
 * GIFTCODE pulls a code from URL text in each barcode, and the card modes take a 15-digit barcode
 * as the PID. PID_ONLY reports that at once. PID_SID saves the barcode's box, swaps barcode
 * analysis for text recognition that looks for a printed number above the box, takes its last
 * seven digits as the SID, and starts a six-second timeout that reports whatever was found. stop
 * and release cancel the timeout.
 */
package app.camera.scan;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;


import com.google.mlkit.vision.text.Text;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;


/**
 * カード読み取り
 *
 * カメラを使用します
 */
public class CardScanner {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the scanner, so
     * the timeout runs on that thread, which must have a Looper.
     */
    private final Handler handler;

    private final LifecycleOwner lifecycleOwner;
    private final ScanListener listener;
    private final ScanMode mode;

    /**
     * Replaced on each start, so values from an earlier session never carry over; this same object
     * is handed to the listener.
     */
    private CardDetector cardDetector;

    private Preview preview;
    private ImageAnalysis imageAnalysis;
    private ImageAnalyzer imageAnalyzer;
    private ImageAnalysis textImageAnalysis;
    private TextImageAnalyzer textAnalyzer;
    private CameraSelector cameraSelector;
    private ProcessCameraProvider cameraProvider;

    private Runnable timeoutRunnable;

    private int boxTop = -1;
    private int boxLeft = -1;
    private int boxRight = -1;

    public CardScanner(final LifecycleOwner owner, final ScanListener listener, final ScanMode mode) {
        this.handler = new Handler();

        lifecycleOwner = owner;
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * ギフトコードをURLパースしてクエリパラメータから抜き取る
     *
     * @param url ギフトコードが含まれたURL
     */
    private String extractGiftCode(String url) {
        // Lines are tried in order and the first that passes every check is returned. It must
        // match the fixed universal-link pattern, parse, and carry a gift_code parameter, and that
        // code must start with P followed only by allowed characters. Returns null if no line
        // qualifies.
        for (String line : url.split("\n")) {
            if (!line.matches("https://app.sdk.loyalty.example/operation/v6/universal_link/.*")) {
                continue;
            }

            String code;
            try {
                Uri uri = Uri.parse(line);
                code = uri.getQueryParameter("gift_code");
            } catch (Exception e) {
                continue;
            }

            if (code == null) {
                continue;
            }
            if (!code.matches("^P[34679AC-HJ-NP-RTW-Y]*$")) {
                continue;
            }

            return code;
        }

        return null;
    }

    /**
     * カード番号のフォーマットから下7桁抜き取る
     *
     * @param code カード番号のフォーマットで抽出したテキスト
     */
    private String extractCardNumber(String code) {
        // スペースを除去
        String number = code.replaceAll("\\s", "");
        // 下7桁をつくる
        int start = number.length() - 7;

        // Returns the last seven characters after all whitespace is removed, e.g. "No 1234 567"
        // becomes "No1234567", start is 9 - 7 = 2, and the result is "1234567". Callers only pass
        // text ending in four digits, a space and three digits, so start is never negative.
        return number.substring(start);
    }

    /**
     * Matches analysis frames to the preview's resolution, swapping width and height outside
     * landscape, e.g. 1920x1080 becomes 1080x1920. Returns 0x0 if there is no preview or no
     * resolution info yet.
     */
    private Size getTargetResolution(final Context context) {
        if (preview == null || preview.getResolutionInfo() == null) {
            return new Size(0, 0);
        }

        Size resolutionSelector = preview.getResolutionInfo().getResolution();
        Configuration configuration = context.getResources()
                .getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return resolutionSelector;
        } else {
            return new Size(resolutionSelector.getHeight(), resolutionSelector.getWidth());
        }
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Six seconds after text scanning starts, reports the detector as it stands, so a PID is still
     * delivered even if no SID is read.
     */
    private void scheduleTimeout() {
        timeoutRunnable = () -> {
            CardScanListener listener = (CardScanListener) CardScanner.this.listener;
            listener.onPontaCardDetected(cardDetector);
        };

        handler.postDelayed(timeoutRunnable, 6000);
    }

    /**
     * ボックスの範囲を更新
     *
     * @param line 検知したバーコード
     */
    private void updateBounds(DetectionResult line) {
        Rect b = line.getBoundingBox();
        boxLeft = b.left;
        // Narrows the right edge by a third of the width, e.g. left 100 and right 400 give
        // boxRight 300.
        boxRight = b.right - (b.width() / 3);
        boxTop = b.top;
    }

    /**
     * 再スキャンの起動
     *
     * @param context コンテキスト
     */
    private void restartScanning(final Context context) {
        // Called from the barcode callback in PID_SID mode to swap barcode analysis for text
        // analysis and start the timeout.
        if (imageAnalysis != null) {
            cameraProvider.unbind(imageAnalysis);
        }
        if (imageAnalyzer != null) {
            imageAnalyzer.release();
        }
        bindTextAnalysis(lifecycleOwner, context);
        scheduleTimeout();
    }

    /**
     * カメラアンバインド
     */
    private void unbindCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    private boolean isInsideFrame(Text.Line line) {
        Rect b = line.getBoundingBox();

        // Passes a line whose left edge is at or right of boxLeft, whose right edge is at or right
        // of boxRight, and whose bottom is at or above boxTop. Because image y grows downward,
        // such a line sits above the card barcode.
        return boxLeft <= b.left
                && boxRight <= b.right
                && boxTop >= b.bottom;
    }

    private void bindCardAnalysis(final LifecycleOwner owner, final Context context) {
        if (cameraProvider == null) {
            return;
        }

        if (imageAnalysis != null) {
            cameraProvider.unbind(imageAnalysis);
        }
        if (imageAnalyzer != null) {
            imageAnalyzer.release();
        }

        imageAnalyzer = new ImageAnalyzer(result -> {
            // Only a raw value of exactly 15 digits counts as the PID. PID_ONLY reports it at
            // once; otherwise its box becomes the text frame and scanning moves to text.
            result.stream()
                    .filter(v -> v.getRawValue() != null)
                    .filter(v -> v.getRawValue().matches("^[0-9]{15}$"))
                    .forEach(v -> {
                        cardDetector.setPid(v.getRawValue());
                        if (mode == CardScanner.ScanMode.PID_ONLY) {
                            CardScanListener listener = (CardScanListener) CardScanner.this.listener;
                            listener.onPontaCardDetected(cardDetector);
                        } else {
                            updateBounds(v);
                            restartScanning(context);
                        }
                    });
        }, 8);

        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(getTargetResolution(context))
                .build();
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context),
                imageProxy -> imageAnalyzer.analyze(imageProxy));
        cameraProvider.bindToLifecycle(owner, cameraSelector, imageAnalysis);
    }

    /**
     * Returns early without a provider. The preview must be bound before the analyses because
     * getTargetResolution reads it. The torch is switched off on bind.
     */
    private void bindPreview(final LifecycleOwner owner, final PreviewView view) {
        if (cameraProvider == null) {
            return;
        }
        if (preview != null) {
            cameraProvider.unbind(preview);
        }

        preview = new Preview.Builder()
                .build();
        preview.setSurfaceProvider(view.getSurfaceProvider());

        final Camera camera = cameraProvider.bindToLifecycle(owner, cameraSelector, preview);
        camera.getCameraControl()
                .enableTorch(false);
    }

    private void bindGiftCodeAnalysis(final LifecycleOwner owner, final Context context) {
        if (cameraProvider == null) {
            return;
        }

        if (imageAnalysis != null) {
            cameraProvider.unbind(imageAnalysis);
        }
        if (imageAnalyzer != null) {
            imageAnalyzer.release();
        }

        imageAnalyzer = new ImageAnalyzer(result -> {
            // Each barcode with a raw value is reported even if extractGiftCode finds nothing, so
            // the listener may receive null.
            result.stream()
                    .filter(v -> v.getRawValue() != null)
                    .map(v -> extractGiftCode(v.getRawValue()))
                    .forEach(v -> {
                        QrCodeScanListener listener = (QrCodeScanListener) CardScanner.this.listener;
                        listener.onQrCodeDetected(v);
                    });
        }, 256);

        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(getTargetResolution(context))
                .build();
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context),
                imageProxy -> imageAnalyzer.analyze(imageProxy));
        cameraProvider.bindToLifecycle(owner, cameraSelector, imageAnalysis);
    }

    private void bindTextAnalysis(final LifecycleOwner owner, final Context context) {
        if (cameraProvider == null) {
            return;
        }

        if (textImageAnalysis != null) {
            cameraProvider.unbind(textImageAnalysis);
        }
        if (textAnalyzer != null) {
            textAnalyzer.release();
        }

        textAnalyzer = new TextImageAnalyzer(result -> {
            // Only the last newline-separated part of each line in the frame is checked. Text
            // ending in the 15-digit 4-4-4-3 grouping is rejected. Text ending in four digits, a
            // space and three digits is kept, and its last seven digits become the SID that is
            // reported.
            result.stream()
                    .filter(v -> isInsideFrame(v))
                    .map(v -> v.getText()
                            .split("\n"))
                    .map(v -> v[v.length - 1])
                    .filter(v -> !v.matches("^.*[0-9]{4} [0-9]{4} [0-9]{4} [0-9]{3}$"))
                    .filter(v -> v.matches("^.*[0-9]{4} [0-9]{3}$"))
                    .map(v -> extractCardNumber(v))
                    .forEach(v -> {
                        cardDetector.setSid(v);
                        CardScanListener listener = (CardScanListener) CardScanner.this.listener;
                        listener.onPontaCardDetected(cardDetector);
                    });
        });

        textImageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(getTargetResolution(context))
                .build();
        textImageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context),
                imageProxy -> textAnalyzer.analyze(imageProxy));
        cameraProvider.bindToLifecycle(owner, cameraSelector, textImageAnalysis);
    }

    private void validateListener() {
        // Throws before any camera work if the listener type does not fit the mode, so the casts
        // in the callbacks and the timeout cannot fail.
        if (mode.equals(CardScanner.ScanMode.GIFTCODE)) {
            if (!(listener instanceof QrCodeScanListener)) {
                throw new RuntimeException(
                        "mListener が QrCodeScanListener を実装している必要があります");
            }
        } else if (!(listener instanceof CardScanListener)) {
            throw new RuntimeException(
                    "mListener が CardScanListener を実装している必要があります");
        }
    }

    /**
     * カメラの起動.
     */
    public void start(PreviewView view) {
        validateListener();

        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        cardDetector = new CardDetector();

        final ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(view.getContext());

        // Runs on the main thread once the provider is ready. A missing back camera is reported
        // without binding anything; failures in fetching or binding are reported and all bindings
        // are dropped.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();

                if (!cameraProvider.hasCamera(cameraSelector)) {
                    listener.onCameraCreateFailedByNoCamera();
                    return;
                }

                cameraProvider.unbindAll();
                bindPreview(lifecycleOwner, view);

                if (mode.equals(ScanMode.GIFTCODE)) {
                    bindGiftCodeAnalysis(lifecycleOwner, view.getContext());
                } else {
                    bindCardAnalysis(lifecycleOwner, view.getContext());
                }
            } catch (final ExecutionException | InterruptedException | IllegalArgumentException
                           | CameraInfoUnavailableException e) {
                // カメラの取得/バインドに失敗
                listener.onCameraCreateFailed(e);
                unbindCamera();
            }
        }, ContextCompat.getMainExecutor(view.getContext()));
    }

    /**
     * タイムアウトの取り消し
     */
    public void stop() {
        // Only cancels a pending timeout; the camera stays bound until release.
        cancelTimeout();
    }

    /**
     * カメラの解放
     */
    public void release() {
        // Does nothing if start never got a provider. Otherwise it cancels the timeout, releases
        // both analyzers and unbinds everything, so start is needed to scan again.
        if (cameraProvider == null) {
            return;
        }

        if (timeoutRunnable != null) {
            cancelTimeout();
            timeoutRunnable = null;
        }
        if (textAnalyzer != null) {
            textAnalyzer.release();
            textAnalyzer = null;
        }
        if (imageAnalyzer != null) {
            imageAnalyzer.release();
            imageAnalyzer = null;
        }
        cameraProvider.unbindAll();
        cameraProvider = null;
        preview = null;
        imageAnalysis = null;
        textImageAnalysis = null;
    }

    /**
     * PID_SID reads the barcode and then printed text, PID_ONLY stops after the barcode, and
     * GIFTCODE reads a code from barcode text.
     */
    public enum ScanMode {
        /**
         * カード番号
         */
        PID_SID,

        /**
         * カード番号のみ
         */
        PID_ONLY,
        /**
         * ギフトコード
         */
        GIFTCODE,
    }
}
