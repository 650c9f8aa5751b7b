/*
 * Runs GeoTriggerCheck on the IO dispatcher with a 27-second limit.
 */
package jp.co.evvetro.ppsdk.notice.notification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

/**
 * GeoTrigger 判定タスクのタイムアウト呼び出し
 *
 */
internal class GeoTriggerTimeoutTask(
    private val owner: NotificationProcessor,
    private val relayEntity: PP3CLibraryRelayDataEntity
) {
    /**
     * The result is a Boolean when the check finishes and Unit on timeout, so callers must test
     * its type.
     */
    suspend operator fun invoke(): Any {
        return try {
            withTimeout(27_000L) {
                // Interrupts the check's thread when the timeout cancels the block.
                runInterruptible(Dispatchers.IO) {
                    GeoTriggerCheck(owner, relayEntity).invoke()
                }
            }
        } catch (e: TimeoutCancellationException) {
            //タイムアウト時は判定結果を返さない
            Unit
        }
    }

}
