/*
 * Extends the core library context with the geo worker thread and the detect, log, resource,
 * database and state components, all read-only.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

import android.os.HandlerThread

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF

interface PP3GGeoContextIF : PP3CLibraryContextIF {

    val geoThread : HandlerThread

    val geoDetectManager: PP3GGeoDetectManagerIF
    
    val geoLogGenerator: PP3GGeoLogGeneratorIF

    val geoResourceManager: PP3GGeoResourceManagerIF

    val geoDBAccessor : PP3GGeoDBAccessorIF

    val geoStateAccessor: PP3GGeoStateAccessorIF

}
