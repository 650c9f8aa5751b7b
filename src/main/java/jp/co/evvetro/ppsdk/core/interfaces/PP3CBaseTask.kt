/*
 * Abstract unit of work that is identified by a task ID. Subclasses implement doTask. The fields
 * record prerequisite task IDs and whether the task is already running.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.content.Context

import java.io.IOException
import java.util.ArrayList

import org.json.JSONException

abstract class PP3CBaseTask(taskId: String) {

    /**
     * タスクID
     */
    val mTaskId = taskId

    /**
     * このタスクの実行前に実行されるタスクの数とID
     */
    var mPreTaskNum = 0
    var mPreTasks = ArrayList<String>()

    /**
     * タスクが既に実行中かどうかを判定するフラグ
     */
    var mGetWorkState = false

    /**
     * タスクの実行を行う。
     * @param context コンテキストを必要に応じて渡す
     */
    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    abstract fun doTask(context: Context): Int
}
