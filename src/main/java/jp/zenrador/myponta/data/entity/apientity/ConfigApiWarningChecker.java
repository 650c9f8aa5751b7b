package jp.zenrador.myponta.data.entity.apientity;

/**
 * Implemented by responses that report a warning state together with a detail text.
 */
public interface ConfigApiWarningChecker {
    /**
     * 警告状態チェック
     * @return true: 警告状態、false: 正常
     */
    boolean isWarning();

    /**
     * 警告詳細取得
     *
     * @return 警告詳細内容
     */
    String getWarningDetail();
}
