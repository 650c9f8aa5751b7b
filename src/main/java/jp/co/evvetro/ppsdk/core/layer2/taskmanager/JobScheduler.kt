/*
 * Schedules a repeating background job through WorkManager for one of two type ids. The id chooses
 * the network constraint and is passed as input data to PP3CJobWorkerJobWorker. Each call enqueues
 * a 15-minute periodic request under a unique name built from the id.
 */
package jp.co.evvetro.ppsdk.core.layer2.taskmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * pendingJobs is written only here and maps each built request's id to its type id. A repeated
 * call still adds an entry even when KEEP leaves the already-enqueued work in place.
 */
class JobScheduler(val context: Context) {

    // WorkRequest の ID と JobId の対応を保持する Map（管理用）
    val pendingJobs = mutableMapOf<Any, Int>()

    /**
     * スケジュールする。
     *
     * 15分ごとに実行される。
     *
     * @param typeId TypeId
     */
    fun scheduleJob(typeId: Int) {

        // 通信の条件（必要な条件）
        val networkType = when (typeId) {
            // Only 1000 and 1001 are scheduled; any other id falls to the else branch and returns
            // without enqueuing anything.
            1000 -> NetworkType.CONNECTED
            1001 -> NetworkType.NOT_REQUIRED
            else -> return
        }

        // 条件を生成しセット
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()

        // リクエストを生成しセット
        val workRequest =
            PeriodicWorkRequest.Builder(PP3CJobWorkerJobWorker::class.java, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES)
                .setInputData(Data.Builder().putInt("JOB_ID", typeId).build()) // JobId セット
                .setConstraints(constraints).build()

        // JobスケジュールをEnqueue
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("TAG_$typeId", ExistingPeriodicWorkPolicy.KEEP, workRequest) // KEEP：既存の調整情報を保持する

        // 実行JobIDを保持
        pendingJobs[workRequest.id] = typeId
    }
}
