/*
 * Builds and holds the notice module's shared components, all created eagerly from the SDK context
 * when the object is constructed. The state and user-info accessors are kept in public fields with
 * concrete types, and the interface properties return those same instances. Tasks such as
 * DeleteNoticeEventTask therefore call getNoticeState directly on the state accessor. The DB,
 * frequency and user-info accessors take only the application context. The log generator,
 * frequency controller, notification processor and resource manager receive this object itself.
 */
package jp.co.evvetro.ppsdk.notice.controller

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.frequency.AppFrequencyAccessor
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeStateAccessorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeUserInfoAccessorIF
import jp.co.evvetro.ppsdk.notice.local.db.NoticeDbAccessor
import jp.co.evvetro.ppsdk.notice.local.db.NoticeEventDBAccessor
import jp.co.evvetro.ppsdk.notice.logging.noticelog.NoticeLogGenerator
import jp.co.evvetro.ppsdk.notice.controller.noticeresource.NoticeResourceManager
import jp.co.evvetro.ppsdk.notice.notification.NotificationProcessor
import jp.co.evvetro.ppsdk.notice.state.DefaultNoticeStateAccessor
import jp.co.evvetro.ppsdk.notice.userInfo.UserInfoAccessor

class NoticeContextImpl(sdkContext: PP3CSDKContextIF) : PP3NNoticeContextIF {
    val stateAccessor = DefaultNoticeStateAccessor(sdkContext)
    /**
     * Returns stateAccessor, so callers through the interface and callers using the field share
     * one instance.
     */
    override val noticeStateAccessor: PP3NNoticeStateAccessorIF
        get() = stateAccessor
    override val appFrequencyAccessor: AppFrequencyAccessor =
        AppFrequencyAccessor(sdkContext.applicationContext)

    override val noticeDBAccessor: NoticeDbAccessor =
        NoticeDbAccessor(sdkContext.applicationContext)

    override val noticeEventDBAccessor: NoticeEventDBAccessor =
        NoticeEventDBAccessor(sdkContext.applicationContext)

    val userInfoAccessor = UserInfoAccessor(sdkContext.applicationContext)
    override val noticeUserInfoAccessor: PP3NNoticeUserInfoAccessorIF
        get() {
            return userInfoAccessor
        }

    /**
     * Property initializers run top to bottom, so when this constructor receives this,
     * frequencyController, notificationProcManager and noticeResourceManager are still unassigned
     * and must not be read there.
     */
    override val noticeLogGenerator: NoticeLogGenerator = NoticeLogGenerator(
        sdkContext,
        this
    )

    override val frequencyController: FrequencyController = FrequencyController(
        sdkContext,
        this
    )

    override val notificationProcManager: NotificationProcessor = NotificationProcessor(
        sdkContext,
        this
    )

    override val noticeResourceManager: NoticeResourceManager = NoticeResourceManager(
        sdkContext,
        this
    )
}
