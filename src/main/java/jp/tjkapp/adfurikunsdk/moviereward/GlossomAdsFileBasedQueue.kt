/*
 * Keeps a concurrent in-memory queue of JSON objects mirrored to a file in the app cache
 * directory, with one shared instance per name held in the companion map. Adding, removing,
 * polling and peeking each rewrite the whole file through flush. When a file with the same name
 * already exists, construction posts a restore to the given handler. The restore reads the file,
 * splits it on the delimiter and offers each entry back before notifying the listener. Callers
 * should get queues through getInstance and wait for onComplete before trusting the contents.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Handler
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

internal class GlossomAdsFileBasedQueue private constructor(name: String, basename: String?, handler : Handler?, listener: OnQueueRestoreCompleteListener?): ConcurrentLinkedQueue<JSONObject>() {

    interface OnQueueRestoreCompleteListener {
        fun onComplete()
    }

    /**
     * Stores the element first, then rewrites the file so it matches the new queue contents.
     */
    override fun add(element: JSONObject?): Boolean {
        val res = super.add(element)
        flush()
        return res
    }

    override fun contains(element: JSONObject?): Boolean {
        return super.contains(element)
    }

    override fun offer(element: JSONObject?): Boolean {
        val res = super.offer(element)
        flush()
        return res
    }

    /**
     * Peek leaves the queue unchanged but still rewrites the file.
     */
    override fun peek(): JSONObject? {
        val res = super.peek()
        flush()
        return res
    }

    override fun poll(): JSONObject? {
        val res = super.poll()
        flush()
        return res
    }

    override fun remove(): JSONObject? {
        val res = super.remove()
        flush()
        return res
    }

    override fun remove(element: JSONObject?): Boolean {
        val res = super.remove(element)
        flush()
        return res
    }

    /**
     * Each entry's JSON text is followed by the delimiter, e.g. {"a":1} and {"b":2} become
     * {"a":1}#ADFURIKUN_EVENT_QUEUE{"b":2}#ADFURIKUN_EVENT_QUEUE; the trailing empty piece is
     * skipped on restore.
     */
    private fun serialize(): String {
        var serialized = ""
        val curlIter = iterator()
        while (curlIter.hasNext()) {
            serialized += curlIter.next().toString() + QUEUE_DELIMITER
        }
        return serialized
    }

    /**
     * Deletes the file rather than writing it empty; the next flush creates it again.
     */
    override fun clear() {
        super.clear()
        file?.delete()
    }

    /**
     * Locks on this queue's File object so writes from several threads don't interleave;
     * FileWriter truncates, so each call leaves exactly the current snapshot.
     */
    fun flush(retry: Int = 0) {
        val file = file ?: return
        synchronized(file) {
            if (!file.exists()) {
                LogUtil.v("adfurikun", "GlossomAdsFileBasedQueue file is not exists. make: ${file.path}")
                file.parentFile?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
                try {
                    file.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                val writer = FileWriter(file)
                writer.write(serialize())
                writer.close()
            } catch (e: Exception) {
                // Retry starts at 0, so failures recurse with 1, 2 and 3, giving four write
                // attempts in total.
                if (retry < 3) {
                    LogUtil.v("adfurikun", "GlossomAdsFileBasedQueue cannot write ${file.path}, retry: $retry")
                    flush(retry + 1)
                }
                LogUtil.v("adfurikun", "GlossomAdsFileBasedQueue cannot write ${file.path}")
            }
        }
    }

    /**
     * Drops the suffix, e.g. "event.q" gives "event"; gives an empty string when there is no file.
     */
    val fileName: String
        get() = (file?.name ?: "").let {
            if (it.endsWith(QUEUE_SUFFIX)) it.removeSuffix(QUEUE_SUFFIX) else it
        }

    val filePath: String
        get() = file?.path ?: ""

    override val size: Int
        get() = super.size

    companion object {

        private var queues: ConcurrentHashMap<String, GlossomAdsFileBasedQueue>? = null

        private const val QUEUE_DELIMITER = "#ADFURIKUN_EVENT_QUEUE"

        const val QUEUE_SUFFIX = ".q"

        /**
         * Lines are joined without newlines, since the JSON text is written on one line. Every
         * offer here triggers a flush. Bad JSON stops the restore, leaves earlier entries queued
         * and still notifies the listener.
         */
        private fun restoreFromFile(queue: GlossomAdsFileBasedQueue, listener: OnQueueRestoreCompleteListener?) {
            try {
                if (queue.filePath.isNotBlank()) {
                    val fis = FileInputStream(queue.filePath)
                    val reader = BufferedReader(InputStreamReader(fis))
                    var restored = ""
                    while (true) {
                        val line = reader.readLine() ?: break
                        restored += line
                    }
                    if (restored.isNotBlank()) {
                        restored.split(QUEUE_DELIMITER).forEach {
                            if (it.isNotBlank()) {
                                queue.offer(JSONObject(it))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 復元に失敗しても完了は通知する
            } finally {
                listener?.onComplete()
            }
        }

        /**
         * An existing queue is returned at once with its listener called, and the new handler is
         * ignored; otherwise a context is required, or null is returned.
         */
        @JvmStatic
        fun getInstance(name: String, context: Context?, handler: Handler?, listener: OnQueueRestoreCompleteListener?): GlossomAdsFileBasedQueue? {
            if (queues == null) {
                queues = ConcurrentHashMap()
            }
            queues?.let {
                if (it.containsKey(name)) {
                    val queue = it[name]
                    if (queue != null) {
                        listener?.onComplete()
                        return queue
                    }
                }
                return context?.let { ctx ->
                    val baseDir = ctx.applicationContext.cacheDir.absolutePath
                    val queue = GlossomAdsFileBasedQueue(name, baseDir, handler, listener)
                    it[name] = queue
                    queue
                }
            }
            return null
        }
    }

    /**
     * Declared before init, so its null initializer runs first and init's assignment stands.
     */
    private var file: File? = null

    /**
     * With a null handler, an existing file is never restored and the listener is never called;
     * without a file, the listener fires before getInstance stores the queue.
     */
    init {
        file = File(basename, "$name$QUEUE_SUFFIX")
        file?.let {
            if (it.exists()) {
                handler?.post {
                    restoreFromFile(this, listener)
                }
            } else {
                listener?.onComplete()
            }
        }
    }
}
