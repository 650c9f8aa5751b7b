/*
 * Keeps two task queues, one for jobs that need network access and one for jobs that do not, and
 * starts or stops the periodic jobs that drain them as the SDK state changes. Callers add tasks
 * with addTask, and the newest task with a given mTaskId replaces any older one. updateState
 * schedules jobs 1000 and 1001 once when the SDK enters WORK, REMOTE_STOP or LOADING. On STOP it
 * marks both queues and their tasks as finished and cancels all WorkManager work. The last
 * constructed instance is published through the companion's instance.
 */
package jp.co.evvetro.ppsdk.core.layer2.taskmanager

import android.os.HandlerThread

import androidx.work.WorkManager

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF

/**
 * TaskManager
 */
@Suppress("INACCESSIBLE_TYPE")
class TaskManager(sdkContext:PP3CSDKContextIF): PP3CTaskManagerIF {
    //Private
    private val sdkContext:PP3CSDKContextIF = sdkContext
    /**
     * Its context is reused in updateState to get the WorkManager instance that is cancelled on
     * STOP.
     */
    private val userLogCallback:JobScheduler = JobScheduler(sdkContext.applicationContext)
    private val foregroundTasks = TaskQueue()
    private val backgroundTasks = TaskQueue()
    /**
     * Makes start and stop happen once per transition, so repeated WORK notifications do not
     * reschedule the jobs.
     */
    private var running = false

    init{
        // lateinit, so reading instance before any TaskManager is built throws
        // UninitializedPropertyAccessException.
        instance = this
    }

    //Public function

    /**
     * 定期ジョブのIDに対応するキュー（1000：通信が必要なタスク、それ以外：通信不要なタスク）
     */
    fun queueFor(jobId: Int): TaskQueue = if (jobId == 1000) foregroundTasks else backgroundTasks

    /**
     * Task追加
     * @param task 追加Task
     * @param isForeground foreground/background
     * */
    override fun addTask(task:PP3CBaseTask, isForeground:Boolean){
        val queue = if(isForeground){foregroundTasks}else{backgroundTasks}
        // Locks on the queue object, not on the TaskManager, so this does not contend with the
        // @Synchronized updateState.
        synchronized(queue) {
            if(queue.allTasks.size>0){
                val iter = queue.allTasks.iterator()
                while(iter.hasNext()){
                    if(iter.next().mTaskId == task.mTaskId){
                        // Every queued task with the same mTaskId is dropped, so with queue [A, B]
                        // adding a new A gives [B, A].
                        iter.remove()
                    }
                }
            }
            queue.allTasks.add(task)
        }
    }

    /**
     * state更新通知
     * @param sdkThread SDKのThread
     */
    @Synchronized
    override fun updateState(sdkThread:HandlerThread){
        val state = sdkContext.ppsdkStateAccessor.getPPSdkState()
        /*
        * Process for each state
        * - WORK or REMOTE_STOP or LOADING
        *   Run Job
        * - STOP
        *   Stop Job
        * */
        when(state) {
            // LOADING and REMOTE_STOP also start the jobs; only STOP stops them.
            PP3CPPSdkState.WORK, PP3CPPSdkState.REMOTE_STOP, PP3CPPSdkState.LOADING -> {
                if (!running) {
                    running = true
                    //Start Job
                    userLogCallback.scheduleJob(1000)
                    userLogCallback.scheduleJob(1001)
                }
            }
            PP3CPPSdkState.STOP -> {
                if (running) {
                    running = false
                    // Both queues and every task in them are flagged before cancelAllWork, which
                    // cancels all of the app's WorkManager work, not only jobs 1000 and 1001.
                    foregroundTasks.finished = true
                    foregroundTasks.allTasks.forEach {
                        it.mGetWorkState = true
                    }
                    backgroundTasks.finished = true
                    backgroundTasks.allTasks.forEach {
                        it.mGetWorkState = true
                    }
                    //Stop Job
                    WorkManager.getInstance(userLogCallback.context).cancelAllWork()
                }
            }
            else -> {}
        }
    }

    //Static
    companion object {
        lateinit var instance: TaskManager
    }
}
