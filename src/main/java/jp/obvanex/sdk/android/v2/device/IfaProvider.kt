/*
 * Fetches the advertising id on a background thread that the constructor starts. Until that lookup
 * finishes, ifa stays empty, so callers reading it right after construction get the empty value.
 * Limited ad tracking, a missing id and the caught lookup failures also leave it empty.
 */
package jp.obvanex.sdk.android.v2.device

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import jp.obvanex.sdk.android.v2.IContextWrapper

class IfaProvider(
    contextWrapper: IContextWrapper
) : IIfaProvider {

    override var ifa: String = ""

    init {
        Thread(Runnable {
            try {
                val info: AdvertisingIdClient.Info? =
                    AdvertisingIdClient.getAdvertisingIdInfo(
                        contextWrapper.getContext
                    )
                // When the user has limited ad tracking, the id is ignored even if one is present.
                if (info != null && !info.isLimitAdTrackingEnabled) {
                    val rawId: String? = info.id
                    if (!rawId.isNullOrEmpty()) {
                        ifa = rawId
                    }
                }
            } catch (e: IOException) {
            } catch (e: GooglePlayServicesNotAvailableException) {
            } catch (e: GooglePlayServicesRepairableException) {
            } catch (e: NullPointerException) {
            } catch (e: IllegalStateException) {
                // This exception is rethrown, so it ends the background thread uncaught instead of
                // being swallowed like the others.
                throw e
            } catch (e: VerifyError) {
            }
        }).start()
    }
}
