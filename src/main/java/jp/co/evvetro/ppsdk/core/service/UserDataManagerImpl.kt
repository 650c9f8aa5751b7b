/*
 * Keeps user data such as segments, device token, log link ID and push member ID in the user data
 * accessor and turns changes into user logs. Each setter writes only when the value differs,
 * raises version and schedules a flush 100 ms later. The flush generates a user log, calls
 * sendRTLogs, then records the version it covered. updateState has to run before any flush can
 * happen, because it creates or shuts down the scheduler according to the SDK state.
 */
package jp.co.evvetro.ppsdk.core.service

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataManagerIF
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class UserDataManagerImpl(private val sdkContext: PP3CSDKContextIF) : PP3CUserDataManagerIF {
    // ユーザーデータの変更回数と、ログ送信済みの変更回数
    private var version = 0L
    private var savedVersion = 0L
    private var scheduler: ScheduledExecutorService? = null
    private var enabled = true

    /**
     * Does nothing while scheduler is null, that is before updateState or after the SDK is
     * disabled; the change still counts in version and is sent only when a later change schedules
     * a flush.
     */
    private fun scheduleFlush() {
        scheduler?.schedule({ flushUserLogs(this) }, 100L, TimeUnit.MILLISECONDS)
    }

    override fun clearUserSegmentAll() {
        val userSegmentAll = sdkContext.userDataAccessor.getUserSegmentAll()
        sdkContext.userDataAccessor.clearUserSegmentAll()
        // Clearing an already empty segment set is not counted as a change.
        if(userSegmentAll.size > 0) {
            version++
            scheduleFlush()
        }
    }

    override fun getDeviceToken(): String? {
        return sdkContext.userDataAccessor.deviceToken
    }

    override fun getLogLinkId(): String? {
        return sdkContext.userDataAccessor.logLinkId
    }

    override fun getPushMemberId(): String? {
        return sdkContext.userDataAccessor.pushMemberId
    }

    override fun getUserSegmentAll(): HashMap<String, String>{
        return sdkContext.userDataAccessor.getUserSegmentAll()
    }

    override fun getUserSegment(key: String) : String?{
        return sdkContext.userDataAccessor.getUserSegment(key)
    }

    override fun setUserSegment(key: String, value: String?) {
        val current = sdkContext.userDataAccessor.getUserSegment(key)
        if(value != current) {
            sdkContext.userDataAccessor.setUserSegment(key, value)
            version++
            scheduleFlush()
        }
    }

    override fun updateState(sdkThread: HandlerThread) {
        enabled = when (sdkContext.ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.WORK -> true
            // LOADING keeps the previous value, which starts as true.
            PP3CPPSdkState.LOADING -> enabled
            else -> false
        }
        scheduler = if(enabled) {
            // Returns early so that repeated enabling keeps the one existing scheduler instead of
            // creating another pool.
            if (scheduler != null) return
            Executors.newScheduledThreadPool(1)
        } else {
            // Delayed flushes already queued may still run after shutdown, but they stop at the
            // enabled check.
            scheduler?.shutdown()
            null
        }
    }

    companion object {
        /**
         * 未送信の変更があればユーザーログを生成して送信する
         */
        private fun flushUserLogs(manager:UserDataManagerImpl) {
            try {
                if (!manager.enabled) return
                val current = manager.version
                // Changes close together are coalesced: three setters within 100 ms raise version
                // from 0 to 3 and queue three flushes; the first sends and sets savedVersion to 3,
                // and the other two return here.
                if (current == manager.savedVersion) return
                manager.sdkContext.userLogGenerator.generateUserLog()
                manager.sdkContext.logSenderManager.sendRTLogs()
                // Set only after both calls succeed, and to the version read before generating, so
                // an exception or a change made meanwhile leaves the versions unequal for the next
                // flush.
                manager.savedVersion = current
            } catch (e: Exception) {
                e.message
            }
        }
    }

    override fun setDeviceToken(deviceToken: String?) {
        val current = sdkContext.userDataAccessor.deviceToken
        if (deviceToken != current) {
            sdkContext.userDataAccessor.deviceToken = deviceToken
            version++
            scheduleFlush()
        }
    }

    override fun setLogLinkId(logLinkId: String?) {
        val current = sdkContext.userDataAccessor.logLinkId
        if (logLinkId != current) {
            sdkContext.userDataAccessor.logLinkId = logLinkId
            version++
            scheduleFlush()
        }
    }

    override fun setPushMemberId(pushMemberId: String?) {
        val current = sdkContext.userDataAccessor.pushMemberId
        if (pushMemberId != current) {
            sdkContext.userDataAccessor.pushMemberId = pushMemberId
            version++
            scheduleFlush()
        }
    }


}
