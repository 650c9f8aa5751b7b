/*
 * Holds a latitude and longitude pair used for geofence centres and apexes.
 */
package jp.co.evvetro.ppsdk.core

data class PPCheckInGeoLocation(
    val latitude: Double,
    val longitude: Double
)
