/*
 * Hands out the application's Resources through a Koin-injected wrapper around the Application,
 * which Koin resolves lazily on the first call to resources().
 */
package jp.bravovel.aupay.util.component

import android.app.Application
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * リソースを扱うためのコンポーネント
 */
internal class ResourceComponent : KoinComponent {

    class Resources(private val applicationContext: Application) {
        /**
         * Declared nullable, although it returns Application.resources directly.
         */
        fun getResources(): android.content.res.Resources? {
            return applicationContext.resources
        }
    }

    private val resource by inject<Resources>()

    /**
     * リソースを取得する
     */
    fun resources(): android.content.res.Resources? {
        return resource.getResources()
    }

}
