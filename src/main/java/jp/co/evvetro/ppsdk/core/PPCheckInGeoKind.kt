/*
 * Lists the two geofence shapes, each with the lowercase string it maps to.
 */
package jp.co.evvetro.ppsdk.core

enum class PPCheckInGeoKind(val value: String) {
    CIRCLE("circle"),
    POLYGON("polygon")
}
