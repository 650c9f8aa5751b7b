/*
 * Runs one scheduled job in two steps inside one launched coroutine. First it appends an entry to
 * a JSON job history kept in the SDK's shared preference accessor. Then it drives the task queue
 * for the job's id through TaskLoaderLambda. coroutineScope returns only after the launched
 * coroutine finishes, so success is reported only after the queue has been run to its end.
 */
package jp.co.evvetro.ppsdk.core.layer2.taskmanager

import jp.co.evvetro.ppsdk.core.service.SdkControllerUtil
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import jp.co.evvetro.ppsdk.core.service.PP3CSDKController
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

class PP3CJobWorkerJobWorker(val context: Context, workerParameters: WorkerParameters): CoroutineWorker(context, workerParameters) {

    val mutex = Mutex()

    override suspend fun doWork(): Result {
        return coroutineScope {
            // When the input data carries no JOB_ID, 0 is used.
            val jobId = inputData.getInt("JOB_ID", 0)
            launch {
                runJob(this@PP3CJobWorkerJobWorker, context, jobId)
                // 通信が必要なタスク(1000)・不要なタスク(1001)のキューを実行する
                SdkControllerUtil.getController(context)
                // This launched coroutine's scope is passed in, so the three runner coroutines
                // started there are its children and are awaited before doWork returns.
                TaskLoaderLambda(this, context, TaskManager.instance.queueFor(jobId), jobId)
            }
            Result.success()
        }
    }

    companion object {

        /**
         * historyLock, lastJobTime, jobId and taskLock are shared by every worker instance through
         * the companion object.
         */
        val historyLock = Object()

        var lastJobTime: Long = 0
        var jobId: Long = 0

        val taskLock = Object()

        // Appends the job execution history to the debug preferences
        suspend fun runJob(jobWorker: PP3CJobWorkerJobWorker, context: Context, jobId: Int) {

            // The read, append and write of the history run under this worker's mutex, so they are
            // not interleaved by other callers using the same instance.
            jobWorker.mutex.withLock {
                try {
                    val debugModePref = SdkControllerUtil.getController(context).mSdkContext.sharePreferenceAccessor
                    val historyText = debugModePref.getString("debug.pp3c_debug_job_history_info_key", null)
                    // A missing or empty stored string starts a new array; otherwise the stored
                    // text is parsed. Each run then appends one object, so for example [] becomes
                    // [{"jobId":1000,"isNetwork":true,"jobTime":...}].
                    val historyArray = if (!historyText.isNullOrEmpty()) {
                        JSONArray(historyText)
                    } else {
                        JSONArray()
                    }

                    val jobData = JSONObject().apply {
                        put("jobId", jobId)
                        // Recorded as false when there is no active network.
                        put("isNetwork", (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected ?: false)
                        put("jobTime", System.currentTimeMillis())
                    }
                    historyArray.put(jobData)

                    val jsonText = historyArray.toString()

                    SdkControllerUtil.getController(context).mSdkContext.sharePreferenceAccessor
                        .putString("debug.pp3c_debug_job_history_info_key", historyArray.toString())
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }
}
