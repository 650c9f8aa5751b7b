/*
 * Keeps two forms of the VTKT token on a Koin-injected Vtkt holder. The hashed token is delegated
 * to sharedPreferences, and the raw token is a plain field held only in memory. The load and save
 * methods each read or assign one of these properties directly.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import jp.bravovel.aupay.util.extension.string
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * VTKTに関しての情報を取り扱うコンポーネント
 */
internal class VtktComponent : KoinComponent {

    class Vtkt(sharedPreferences: SharedPreferences) {
        var hashingToken by sharedPreferences.string()
        /**
         * Starts empty and is never written to sharedPreferences.
         */
        var token: String = ""
    }

    private val vtkt by inject<Vtkt>()

    /**
     * 生トークをハッシュ化したトークンをsharedPrefから読み込む
     */
    fun loadHashingVtkt(): String {
        return vtkt.hashingToken
    }

    /**
     * 生トークンを読み込む
     */
    fun loadVtktToken(): String {
        return vtkt.token
    }

    /**
     * ハッシュ化したトークンをsharedPrefに保存する
     */
    fun saveHashingVtkt(hashingVtkt: String) {
        Timber.d("save Vtkt: ${vtkt}")
        vtkt.hashingToken = hashingVtkt
    }

    /**
     * 生トークンを保存する
     */
    fun saveVtktToken(vtktToken: String) {
        Timber.d("save Vtkt: ${vtkt}")
        vtkt.token = vtktToken
    }
}
