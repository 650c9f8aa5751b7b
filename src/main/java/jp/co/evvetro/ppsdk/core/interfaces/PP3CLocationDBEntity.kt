/*
 * Mutable record for one stored location sample. It holds a position fix with speed and course,
 * together with optional Wi-Fi readings, bp readings and their times. Every field has a default
 * and can be set after construction.
 */
package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Location Database Entity Class
 */
class PP3CLocationDBEntity {
    var id: Long = -1L
    var locationTime: Long = 0
    var source: String = "location"
    var ssid: String? = null
    var bssid: String? = null
    var level: Int? = null
    var supplicantState: String? = null
    var frequency: Int? = null
    var lat: Double = 0.0
    var lon: Double = 0.0
    var alt: Double = 0.0
    var horAc: Float = 0.0f
    /**
     * Apart from horAc, these accuracy fields are nullable, so a missing value stays apart from
     * zero.
     */
    var altAc: Float? = null
    var spd: Float = 0.0f
    var spdAc: Float? = null
    var course: Float = 0.0f
    var courseAc: Float? = null
    var mock: Boolean = false
    var fine: Boolean = true
    var coarse: Boolean = true
    var created: String? = null
    var wifiTime: Long? = null
    var bpAve: Int? = null
    var bpCnt: Int? = null
    var bpMin: Int? = null
    var bpMax: Int? = null
    var bpVar: Double? = null
    var bpTime: Long? = null

}
