/*
 * Reads and writes the takeover-completed flag through a LOLa holder that Koin injects. Its
 * completedTakeOver property is delegated to sharedPreferences, so both methods go straight to the
 * stored value and keep no other state.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import jp.bravovel.aupay.util.extension.boolean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * 引き継ぎ関連のコンポーネント
 */
class LOLaComponent : KoinComponent {

    class LOLa(sharedPreferences: SharedPreferences) {
        var completedTakeOver by sharedPreferences.boolean(false)
    }

    /**
     * Koin resolves this lazily, on the first load or save call.
     */
    private val lolaInSharedPref by inject<LOLa>()

    /**
     * 引き継ぎの実施状況を読み込む
     */
    fun loadCompletedTakeOverFlg(): Boolean {
        return lolaInSharedPref.completedTakeOver
    }

    /**
     * 引き継ぎの実施状況を保存する
     */
    fun saveCompletedTakeOverFlg(flg: Boolean) {
        Timber.d("save CompletedTakeOverFlg: $flg")
        lolaInSharedPref.completedTakeOver = flg
    }
}
