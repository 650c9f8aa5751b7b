/*
 * Holds the outcome of a frequency check: a pass/fail flag that starts false, and nullable strings
 * for each kind of limit.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NFrequencyCheckResult {
    var checkResult: Boolean = false
    var appPushIntervalLimit: String? = null
    var noticePushLimit: String? = null
    var noticePushIntervalLimit: String? = null
    var pushAfterOpenLimit: String? = null
    var ngTimeLimit: String? = null
    var appDailyPushLimit: String? = null
}
