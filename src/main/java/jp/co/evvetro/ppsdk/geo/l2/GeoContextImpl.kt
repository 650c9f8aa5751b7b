/*
 * Holds the geo module's shared components: a database accessor, a state accessor and a background
 * HandlerThread made at construction, plus a log generator, resource manager and detect manager
 * assigned later. Each of those three managers gets this context, so they can reach one another
 * and the shared thread through it. setupComponent must run before setupCallback, and both must
 * run before any lateinit property is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDetectManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoLogGeneratorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoResourceManagerIF
import jp.co.evvetro.ppsdk.geo.l2.geodetect.GeoDetectManager
import jp.co.evvetro.ppsdk.geo.geolog.GeoLogGenerator
import jp.co.evvetro.ppsdk.geo.georesource.GeoResourceManager
import jp.co.evvetro.ppsdk.geo.state.GeoStateAccessor
import jp.co.evvetro.ppsdk.geo.storage.db.GeoDbAccessor

class GeoContextImpl internal constructor(internal val sdkContext: PP3CSDKContextIF): PP3GGeoContextIF{
        override lateinit var geoLogGenerator: PP3GGeoLogGeneratorIF
        override lateinit var geoResourceManager: PP3GGeoResourceManagerIF
        override lateinit var geoDetectManager: PP3GGeoDetectManagerIF
        override val geoDBAccessor = GeoDbAccessor(sdkContext.applicationContext)
        override val geoStateAccessor = GeoStateAccessor(sdkContext)
        override val geoThread: HandlerThread =  HandlerThread("PPSDK3G:GeoController")


    /**
     * The thread is started here so its looper exists when the controller builds a Handler on it
     * right after setup.
     */
    init {
        geoThread.start()
    }
    /**
     * All three managers are assigned before any callback setup runs, so each can find the others
     * through this context.
     */
    override fun setupComponent(){
        val logGenerator = GeoLogGenerator(sdkContext, this)
        geoLogGenerator = logGenerator
        val resourceManager = GeoResourceManager(sdkContext, this )
        geoResourceManager = resourceManager
        geoDetectManager = GeoDetectManager(sdkContext, this)

    }

    /**
     * Detect manager setup runs before resource manager setup.
     */
    override fun setupCallback() {
        geoDetectManager.setup()
        geoResourceManager.setup()
    }
}
