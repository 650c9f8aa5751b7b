/*
 * Declares how location logs are produced: generating logs, saving Location fixes under a source
 * label, and updating from Intents and the SDK thread.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.HandlerThread

interface PP3CLocationLogGeneratorIF {
    fun generateLocationLog()
    fun saveLocation(source: String, location: Location)
    @Throws(PackageManager.NameNotFoundException::class)
    fun updateState(sdkThread: HandlerThread)
    fun updateLocation(intent: Intent)
}
