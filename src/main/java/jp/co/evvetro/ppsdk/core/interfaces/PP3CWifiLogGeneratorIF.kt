package jp.co.evvetro.ppsdk.core.interfaces

import android.content.pm.PackageManager
import android.os.HandlerThread

import java.io.IOException
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

/**
 * Wifiログ生成クラスのIFクラス
 */
interface PP3CWifiLogGeneratorIF {

    /**
     * Wifiログ生成
     */
    @Throws(IOException::class, JSONException::class)
    fun generateWifiLog() : Long?

    /**
     * Wifi継承タイプのログ生成
     *
     * @param[wifiDataSplitList] WIFI情報
     */
    @Throws(IOException::class, JSONException::class)
    fun generateInheritWiFiLog(wifiDataSplitList: ArrayList<JSONArray>)

    /**
     * SDKの状態を更新する
     *
     * @param[sdkThread] SDKが使用しているスレッド
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun updateState(sdkThread: HandlerThread)
}
