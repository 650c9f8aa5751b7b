/*
 * Reads the app-wide notice frequency settings and their time, and saves them as a string and a
 * time, reporting success.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

interface PP3NAppFrequencyAccessorIF {
    fun getAppFrequency(): PP3NAppNoticeFrequency?
    fun getAppFrequencyTime():Long?
    fun setAppFrequency(
        frequency: String,
        time: Long
    ): Boolean
}
