/*
 * Callbacks shared by all scan listeners for camera setup failures.
 */
package app.camera.scan;

/**
 * カメラ読み取り結果を受け取るイベントリスナー
 */
public interface ScanListener {
    void onCameraCreateFailed(Throwable e);
    void onCameraCreateFailedByNoCamera();
}
