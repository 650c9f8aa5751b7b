/*
 * Holds one run's tasks with their ready and waiting subsets, shared by several runner coroutines.
 * pollTask and isFinished synchronize on the instance, the same monitor TaskLoaderLambda locks
 * while resetting it.
 */
package jp.co.evvetro.ppsdk.core.layer2.taskmanager

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import kotlinx.coroutines.Deferred

class TaskQueue {

    var totalCount = 0
    var completedCount = 0

    val allTasks = ArrayList<PP3CBaseTask>()
    val readyTasks = ArrayList<PP3CBaseTask>()
    val waitingTasks = ArrayList<PP3CBaseTask>()

    @Synchronized
    fun isFinished(): Boolean {
        // True once completedCount reaches totalCount or finished is set. completedCount is raised
        // when a task is handed out, not after it runs.
        return finished || totalCount <= completedCount
    }

    @Synchronized
    fun pollTask(finishedTaskId: String?): PP3CBaseTask? {

        if (finished) return null

        // With a finished task id, each waiting task listing that id has its count lowered by one,
        // and tasks reaching zero move to ready. For example, a count of 2 needs two reports. This
        // branch returns null.
        return if (finishedTaskId != null) {
            readyTasks.size
            if (waitingTasks.size > 0) {
                val it = waitingTasks.iterator()
                while (it.hasNext()) {
                    val w = it.next()
                    for (t in w.mPreTasks) {
                        if (t == finishedTaskId) {
                            w.mPreTaskNum--
                            break
                        }
                    }
                    if (w.mPreTaskNum == 0) {
                        readyTasks.add(w)
                        it.remove()
                    }
                }
                readyTasks.size
            }
            null
        } else {
            // Without an id, the oldest ready task is handed out, or null when none is ready.
            if (readyTasks.size > 0) {
                val t = readyTasks[0]
                readyTasks.removeAt(0)
                completedCount++
                t
            } else null
        }
    }

    var jobId: Int = 0
    var workers: List<Deferred<Unit>>? = null

    var finished = false
}
