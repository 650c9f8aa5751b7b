/*
 * Holds one check-in geofence with its state, check-in time and tags. The shape fields are
 * nullable, and geoKind says whether it is a circle or a polygon.
 */
package jp.co.evvetro.ppsdk.core

import java.util.Date

data class PPCheckInGeo(
    val geoId: Int,
    val geoName: String,
    val geoState: PPCheckInGeoState,
    val geoCheckInTime: Date,
    val geoKind: PPCheckInGeoKind,
    val centerCoordinate: PPCheckInGeoLocation?,
    val geoRadius: Double?,
    val apexCoordinates: List<PPCheckInGeoLocation>?,
    val geoTags: List<PPCheckInGeoTag>
)
