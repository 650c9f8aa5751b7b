package app.callback;

import io.reactivex.disposables.Disposable;


/**
 * プロフィールの復号のViewが継承するインターフェース<br>
 */

public interface ProfileDecryptView extends BaseView {

    /**
     * (復号のフローで)プロフィールが取得できた後に呼び出される処理
     */
    void onFinishGetProfile(String id, boolean usable, boolean barcodeDisplay, boolean versionUp, boolean infoTutorial, boolean idTutorial);

    /**
     * (復号のフローで)暗号化キーの復号が正常終了した場合に呼び出される処理<br>
     * ---
     */
    void onFinishDecryptDataKey();

    /**
     * (復号のフローで)暗号化キーの復号がエラーが発生した場合に呼び出される処理<br>
     * ---
     */
    default void onErrorDecryptDataKey() {}

    /**
     * (復号のフローで)VTKTが期限切れの場合に呼び出される処理<br>
     * ---
     */
    void onVTKTExpired();

    /**
     * (復号のフローで)同期的に暗号化キーを復号する場合に使用<br>
     * ---
     * @param disposable 処理の終了 or Errorを伝えるdisposable
     */
    default void getDisposableOnSubscribeApiForSyncDecrypt(Disposable disposable) {}

    /**
     * プロフィール取得フローが完了した場合に呼び出される処理<br>
     */
    default void onCompleteGetProfileProcess() {}

}
