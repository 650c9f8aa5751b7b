/*
 * Loop run by each of the three runner coroutines. It takes a ready task, runs it with debug logs
 * before and after, then reports its id so that dependent tasks can become ready. When no task is
 * ready, it waits a second and polls again until the queue reports finished.
 */
package jp.co.evvetro.ppsdk.core.layer2.taskmanager

import jp.co.evvetro.ppsdk.core.service.SdkControllerUtil
import android.content.Context
import jp.co.evvetro.ppsdk.core.service.PP3CSDKController
import kotlinx.coroutines.delay

val TaskRunnerLambda: suspend (TaskQueue, Context) -> Unit = { queue, context ->

    try {
        Thread.currentThread()
        while (true) {
            val task = queue.pollTask(null)
            if (task == null) {
                if (queue.isFinished()) {
                    break
                    // Job を終了
                } else {
                    // delay suspends instead of blocking, so other runners can report finished
                    // tasks meanwhile.
                    delay(1000)
                }
            } else {
                SdkControllerUtil.getController(context).mSdkContext.debugLogGenerator.generateDebugLog("debug", "タスク 実行開始 TaskID:${task.mTaskId}", null)
                try {
                    // An exception from doTask is caught here, so the task's id is still reported
                    // below and its dependents are released.
                    val rValue = task.doTask(context)
                    SdkControllerUtil.getController(context).mSdkContext.debugLogGenerator.generateDebugLog("debug", "タスク 実行終了 TaskID:${task.mTaskId}, 実行結果:${rValue}", null)
                } catch (e: Exception) {
                    e.message
                }
                queue.pollTask(task.mTaskId)
            }
        }
    } catch (e: Exception) {
        e.message
    }
}
