package jp.co.evvetro.ppsdk.core.interfaces

import android.content.pm.PackageManager
import android.os.HandlerThread

import java.util.ArrayList

/**
 * ライブラリの機能のインターフェイス
 * 上位のクラスからはこのクラスを通じてライブラリの機能を操作する
 */
interface PP3CLibraryIF {

    /**
     * ライブラリの状態を更新するメソッド
     * @param sdkThread 共通Thread
     * @return なし
     */
    fun updateState(sdkThread: HandlerThread)

    /**
     * 各ライブラリの初期化を実施するメソッド
     * @param sdkContext Libraryコンテキストのインターフェイス
     * @return なし
     */
    fun initLibrary(sdkContext: PP3CSDKContextIF)

    /**
     * パーミッションの許諾ダイアログを表示するメソッド
     * @param permitList システムに許諾を求めるパーミッション一覧
     * @return なし
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun requestLibraryPermissionDialog(permitList: ArrayList<String>)

}
