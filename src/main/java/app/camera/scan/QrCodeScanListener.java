package app.camera.scan;

/**
 * ギフトコード検出
 */
public interface QrCodeScanListener extends ScanListener {
    /**
     * ギフトコードが検出されました
     *
     * @param code ギフトコード（見つからない場合は null）
     */
    void onQrCodeDetected(String code);
}
