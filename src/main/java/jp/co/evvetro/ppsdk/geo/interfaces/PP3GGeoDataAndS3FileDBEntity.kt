/*
 * Holds one row linking a geo ID to an S3 file-path row ID.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

class PP3GGeoDataAndS3FileDBEntity {

    var id: Long = -1
    var geoID = 0
    var geoS3FilePathID = 0L
    var created: String? = null

}
