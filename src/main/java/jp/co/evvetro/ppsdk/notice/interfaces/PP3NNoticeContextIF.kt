/*
 * Extends the core library context with the notice module's accessors and managers. One context
 * object then gives each component its databases, user info, frequency settings, state, logging,
 * resources and notification processing.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF

interface PP3NNoticeContextIF : PP3CLibraryContextIF {
    val noticeEventDBAccessor: PP3NNoticeEventDBAccessorIF
    val noticeDBAccessor: PP3NNoticeDBAccessorIF
    val noticeUserInfoAccessor: PP3NNoticeUserInfoAccessorIF
    val appFrequencyAccessor: PP3NAppFrequencyAccessorIF
    val noticeStateAccessor: PP3NNoticeStateAccessorIF
    val frequencyController: PP3NFrequencyControllerIF
    val noticeLogGenerator: PP3NNoticeLogGeneratorIF
    val noticeResourceManager: PP3NNoticeResourceManagerIF
    val notificationProcManager: PP3NNotificationProcManagerIF

}
