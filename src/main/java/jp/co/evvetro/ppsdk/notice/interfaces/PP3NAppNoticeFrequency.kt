/*
 * Holds app-wide push limits and a time window given by a start and an end string; each field
 * stays null until it is set.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NAppNoticeFrequency {
    var userPushIntervalTime: Int? = null
    var pushLimit: Int? = null
    var pushInterval: Int? = null
    var maxNoticeCount: Int? = null
    var ngTimeStart: String? = null
    var ngTimeEnd: String? = null
}
