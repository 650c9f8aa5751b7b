package app.camera.scan;

/**
 * カード検出
 */
public interface CardScanListener extends ScanListener {
    /**
     * カード番号が検出された
     *
     * @param detector 検知したオブジェクト
     */
    void onPontaCardDetected(CardDetector detector);
}
