package jp.co.evvetro.ppsdk.notice.interfaces

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF

/**
 * Extends the core library context, so callers reach the databases, frequency control, logging,
 * resources and notification handling through this one object.
 */
interface PP3NNoticeContextIF : PP3CLibraryContextIF {
    fun getNoticeEventDBAccessor(): PP3NNoticeEventDBAccessorIF
    fun getNoticeDBAccessor(): PP3NNoticeDBAccessorIF
    fun getNoticeUserInfoAccessor(): PP3NNoticeUserInfoAccessorIF
    fun getAppFrequencyAccessor(): PP3NAppFrequencyAccessorIF
    fun getNoticeStateAccessor():PP3NNoticeStateAccessorIF
    fun getFrequencyController(): PP3NFrequencyControllerIF
    fun getNoticeLogGenerator():PP3NNoticeLogGeneratorIF
    fun getNoticeResourceManager(): PP3NNoticeResourceManagerIF
    fun getNotificationProcManager(): PP3NNotificationProcManagerIF

}
