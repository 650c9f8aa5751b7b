package jp.bravovel.aupay.util.extension

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * The extension function to Context
 * You can get the activities info of provide component by action and data
 */
fun Context.activities(intent: Intent): MutableList<ResolveInfo> {
    // API 33 needs the flags wrapped in ResolveInfoFlags; both branches return only activities
    // that accept CATEGORY_DEFAULT.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentActivities(
            intent,
            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
    } else {
        @Suppress("DEPRECATION")
        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    }
}

/**
 * The extension function to Context
 * You can get the application info
 * @Throws PackageManager.NameNotFoundException
 */
val Context.appInfo: ApplicationInfo
    /**
     * Throws when packageName cannot be resolved; GET_META_DATA makes metaData available on the
     * result.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
    }
