/*
 * Reads the metaData bundle from the given Context's appInfo; if a
 * PackageManager.NameNotFoundException is thrown, it logs the exception at debug level and returns
 * null.
 */
package jp.bravovel.aupay.util.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import jp.bravovel.aupay.util.extension.appInfo
import timber.log.Timber

class AuPaySDKMetaData(
    private val embeddingSourceContext: Context
) {
    fun load(): Bundle? {
        return try {
            // The result may also be null when no meta-data is declared.
            embeddingSourceContext.appInfo.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.d("get MetaData Exception_$e")
            null
        }
    }
}
