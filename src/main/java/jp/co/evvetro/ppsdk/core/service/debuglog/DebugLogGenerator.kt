/*
 * Builds debug-log records as JSON and stores them through the SDK log database, and keeps crash
 * and error records in private SharedPreferences until they can be moved there. updateState sets
 * enabled from the SDK state, and generateDebugLog needs enabled plus a remote flag for its level
 * before it builds a record. setupCallback installs an uncaught-exception handler that saves the
 * crash under "errorHandlerLog" before passing it on to the previous handler. It also registers an
 * ErrorLogFlusher to run before logs are sent, and that flusher reads back "errorHandlerLog" and
 * the "errorLog" array kept by storeErrorLog. All records share the prefix from buildLogPrefix.
 */
package jp.co.evvetro.ppsdk.core.service.debuglog

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Debug
import android.os.Environment
import android.os.HandlerThread
import android.os.StatFs
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import org.json.JSONArray
import org.json.JSONObject

class DebugLogGenerator(val sdkContext: PP3CSDKContextIF) : PP3CDebugLogGeneratorIF {

    /**
     * Holds the "errorHandlerLog" key, a single latest crash record, and the "errorLog" key, a
     * JSON array. ErrorLogFlusher reads and clears both through this field.
     */
    val prefs: SharedPreferences = sdkContext.applicationContext
        .getSharedPreferences("jp.evvetro.ppsdk3.pp3c.errorLog", Context.MODE_PRIVATE)

    /**
     * Gates both generateDebugLog and ErrorLogFlusher.
     */
    var enabled = false

    val lock: Any = Object()

    /**
     *  状態更新
     */
    override fun updateState(sdkThread: HandlerThread) {
        // WORK turns logging on and any state other than WORK or LOADING turns it off. LOADING
        // keeps the previous value, so a reload does not change whether logging is on.
        enabled = when (sdkContext.ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.WORK -> {
                true
            }
            PP3CPPSdkState.LOADING ->
                enabled
            else ->
                false
        }
    }

    /**
     *   callback設定
     */
    override fun setupCallback() {
        // UncaughtExceptionHandlerのセットアップ
        // UncaughtExceptionHandlerは一つしか設定できないっぽい？
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default handler is captured before it is replaced, so
        // handleUncaughtException can forward to it after saving the crash.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> handleUncaughtException(defaultHandler, t, e)}

        // The fixed id ties the flusher to this generator, so pending error records are moved into
        // the database before logs are sent.
        sdkContext.logSenderManager.addBeforeLogSendCallback("GenerateDebugErrorLogCallback", ErrorLogFlusher(this))
    }

    /**
     *  デバッグログ作成
     */
    override fun generateDebugLog(level: String, message: String, throwable: Throwable?): Long {
        // Generation is serialized, so records are built and registered one at a time.
        synchronized(lock) {
            Objects.toString(Thread.currentThread())

            // remoteの設定でログを作成するか判定
            if (enabled) {
                val remoteConfigAccessor = sdkContext.remoteConfigAccessor

                // "sys" and "debug" default to off and are skipped when their flag is null or
                // false. "error" defaults to on and is skipped only on an explicit false. Any
                // other level, such as "warn", has no flag and is logged whenever enabled is true.
                when (level) {
                    "sys" -> {
                        val debugLogCreateFlag = remoteConfigAccessor.getValue("debug.sys_log_create_flag", Boolean::class.java, false)
                        if (debugLogCreateFlag == null || !debugLogCreateFlag) {
                            return -1L
                        }
                    }
                    "debug" -> {
                        val debugLogCreateFlag = remoteConfigAccessor.getValue("debug.debug_log_create_flag", Boolean::class.java, false)
                        if (debugLogCreateFlag == null || !debugLogCreateFlag) {
                            return -1L
                        }
                    }
                    "error" -> {
                        val debugLogCreateFlag = remoteConfigAccessor.getValue("debug.error_log_create_flag", Boolean::class.java, true)
                        if (debugLogCreateFlag != null && !debugLogCreateFlag) {
                            return -1L
                        }
                    }
                }

                val logObject = JSONObject()
                logObject.put("type", "debug")
                logObject.put("time", System.currentTimeMillis())
                logObject.put("log_idx", sdkContext.sharePreferenceAccessor.getLogIdx())
                logObject.put("level", level)

                val messageBuilder = StringBuilder()
                // "sys" messages are stored as given; every other level gets the time, thread,
                // memory, storage and caller prefix.
                if ("sys" != level) {
                    messageBuilder.append(buildLogPrefix())
                }
                messageBuilder.append(message)
                logObject.put("message", messageBuilder.toString())

                // printStackTrace writes the full trace, including causes, into the StringWriter
                // through the PrintWriter. flush() is needed before toString() reads it.
                if (throwable != null) {
                    val stringWriter: StringWriter? = StringWriter()
                    val writer: PrintWriter?
                    writer = PrintWriter(stringWriter)
                    throwable.printStackTrace(writer)
                    writer.flush()
                    val stacktrace = stringWriter.toString()

                    try {
                        stringWriter?.close()
                        writer.close()
                    } catch (e: Exception) {
                        // 処理なし
                    }

                    logObject.put("stack_trace", stacktrace)
                }

                logObject.toString()

                Objects.toString(Thread.currentThread())
                val logStr = logObject.toString()

                // Returns the id from registerLog; -1L means nothing was stored. ErrorLogFlusher
                // also treats -1 as a failed write.
                return sdkContext.logDBAccessor.registerLog("debug", logStr, false)

            }
            return -1L
        }
    }


    /**
     *  ログ文章を作成する
     */
    fun buildLogPrefix(): String {
        // Builds "time|thread,id=N|M=used-maxMB|S=used-free-totalMB|class|method|", so a message
        // can follow the last separator directly.
        val logPrefix = StringBuilder()

        // 日付
        try {
            val timeZone = TimeZone.getTimeZone("UTC")
            val calendar = Calendar.getInstance(timeZone)
            // Hour and minute are not zero-padded, and ZZZZZ prints the UTC offset.
            val sdf = SimpleDateFormat("yyyy-MM-dd H:m:ss.SSS ZZZZZ", Locale.US)
            sdf.timeZone = timeZone
            logPrefix.append(sdf.format(calendar.time))
        } catch (e: Exception) {
            // If formatting fails the time field is empty, but the separator that follows keeps
            // the field count the same.
            logPrefix.append("")
        }
        logPrefix.append("|")

        // スレッド
        val thread = Thread.currentThread()
        logPrefix.append(thread.toString() +",id="+ thread.id)
        logPrefix.append("|")

        // メモリー情報取得
        val activityManager = sdkContext.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val max = activityManager?.memoryClass?: ""
        // Java heap in use plus native heap, each truncated to whole MB before adding. For
        // example, total 64.9 MB, free 20.5 MB and native 30 MB give 64 - 20 + 30 = 74.
        val used = ((Runtime.getRuntime().totalMemory() / 1024 / 1024).toInt()
                -  (Runtime.getRuntime().freeMemory() / 1024 / 1024).toInt()
                + (Debug.getNativeHeapAllocatedSize() / 1024 / 1024).toInt())
        logPrefix.append("M=${used}-${max}MB")
        logPrefix.append("|")

        // ストレージ使用量
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.absolutePath)
        // Sizes are in MB from block size times block count. For example, 4096-byte blocks ×
        // 1,000,000 give 3906 MB total, and "used" is total minus available.
        val androidAvailable = stat.availableBlocks.toLong() * stat.blockSize.toLong() / 1024 / 1024
        val androidTotal = stat.blockSize.toLong() * stat.blockCount.toLong() / 1024 / 1024
        logPrefix.append("S=${androidTotal - androidAvailable}-${androidAvailable}-${androidTotal}MB")
        logPrefix.append("|")

        // 呼び出し元のクラス名とメソッド名を表示
        val callerClassName = thread.stackTrace[4].className
        val callerMethodName = thread.stackTrace[4].methodName
        logPrefix.append("${callerClassName}|${callerMethodName}|")

        return logPrefix.toString()
    }

    /**
     * The finally block forwards the crash to the previous handler even if saving it throws.
     */
    private fun handleUncaughtException(defaultHandler: Thread.UncaughtExceptionHandler?, t: Thread, e: Throwable) {
        try {
            e.message

            storeErrorHandlerLog(e)
        } finally {
            // デフォルトのハンドラーを呼び出して通常のクラッシュ処理を続行する
            defaultHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Overwrites the single slot, so only the most recent crash waits for the next flush.
     */
    override fun storeErrorHandlerLog(throwable: Throwable) {
        val message = buildLogPrefix() + throwable.message.toString()
        val push = JSONObject().put("message", message)
        val write: StringWriter?
        var writer: PrintWriter?
        write = StringWriter()
        writer = PrintWriter(write)
        throwable.printStackTrace(writer)
        writer.flush()
        val trace = write.toString()
        try {
            write?.close()
            writer.close()
        } catch (e: Exception) {
        }
        push.put("stacktrace", trace)
        val result = push.toString()

        // commit() writes synchronously, so the record is on disk before the previous handler
        // continues the crash.
        prefs.edit().putString("errorHandlerLog", result).commit()
    }

    override fun storeErrorLog(throwable: Throwable) {
        val errorLogSaved = prefs.getString("errorLog", null)
        val errorLog = if (errorLogSaved != null) {
            JSONArray(errorLogSaved)
        } else {
            JSONArray()
        }
        // 3件保存済みなら1件目を削除
        if (3 == errorLog.length()) {
            errorLog.remove(0)
        }
        val message = buildLogPrefix() + throwable.message.toString()
        val push = JSONObject().put("message", message)
        val write: StringWriter?
        var writer: PrintWriter?
        write = StringWriter()
        writer = PrintWriter(write)
        throwable.printStackTrace(writer)
        writer.flush()
        val trace = write.toString()
        try {
            write?.close()
            writer.close()
        } catch (e: Exception) {
        }
        push.put("stacktrace", trace)
        errorLog.put(push)
        errorLog.toString()
        val result = errorLog.toString()
        prefs.edit().putString("errorLog", result).commit()
    }

}
