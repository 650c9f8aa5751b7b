/*
 * Immutable set of three strings: the publish start date, the publish end date and the current
 * date.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

data class PP3NPublishDateResult (
    val startDate: String,
    val endDate: String,
    val currentDate: String
)
