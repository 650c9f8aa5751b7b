/*
 * Resets a TaskQueue and runs it with three concurrent TaskRunnerLambda coroutines. Under the
 * queue's lock it rebuilds the counters and splits tasks into ready and waiting, based on how many
 * of each task's prerequisites are present in the queue. It then cancels workers left from an
 * earlier run, starts three new ones in the given scope and suspends until all of them end.
 */
package jp.co.evvetro.ppsdk.core.layer2.taskmanager

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

val TaskLoaderLambda: suspend (CoroutineScope, Context, TaskQueue, Int) -> Unit = { scope, context, queue, jobId ->

    synchronized(queue) {
        queue.totalCount = queue.allTasks.size
        queue.completedCount = 0
        queue.finished = false
        queue.jobId = jobId
        queue.readyTasks.clear()
        queue.waitingTasks.clear()
        for (task in queue.allTasks) {
            if (task.mPreTasks.size == 0) {
                task.mPreTaskNum = 0
                queue.readyTasks.add(task)
            } else {
                task.mPreTaskNum = 0
                var contains = false
                // Prerequisite ids that match no task in allTasks are not counted. For example,
                // prerequisites ["A","X"] with only A queued give mPreTaskNum 1, so the task
                // waits, while a task whose prerequisites are all absent counts 0 and starts
                // ready.
                for (pt in task.mPreTasks) {
                    for (allTask in queue.allTasks) {
                        if (allTask.mTaskId == pt) {
                            contains = true
                            break
                        }
                    }
                    if (contains) {
                        task.mPreTaskNum++
                        contains = false
                    }
                }
                if (task.mPreTaskNum > 0) {
                    queue.waitingTasks.add(task)
                } else {
                    queue.readyTasks.add(task)
                }
            }
        }
    }

    queue.workers?.forEach {
        // Earlier workers on the same queue are cancelled so they stop polling the lists just
        // rebuilt.
        if (!it.isCompleted) {
            it.cancel()
        }
    }
    queue.workers = null

    val workers = mutableListOf<Deferred<Unit>>()
    repeat(3) {
        workers.add(
            scope.async { TaskRunnerLambda(queue, context) }
        )
    }
    queue.workers = workers

    queue.workers?.awaitAll()
}
