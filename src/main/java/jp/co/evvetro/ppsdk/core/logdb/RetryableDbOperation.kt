/*
 * Runs a subclass's execute at most twice, retrying only when the failure message contains one of
 * the lock-related phrases. Any other exception, including one without a message, ends the
 * attempts, and runWithRetry then returns null instead of rethrowing.
 */
package jp.co.evvetro.ppsdk.core.logdb

abstract class RetryableDbOperation {
    private val lockedErrorMessages = arrayOf(
        "database is locked",
        "database table is locked",
        "attempt to write a readonly database",
        "database schema has changed"
    )
    private val corruptErrorMessages = arrayOf(
        "database disk image is malformed",
        "file is encrypted or is not a database"
    )

    @kotlin.jvm.Throws(Exception::class)
    abstract fun execute(): Any?

    fun runWithRetry(): Any? {
        var isRetryable = true
        for (i in 0..1) {
            try {
                return execute()
            } catch (e: Exception) {
                // Retrying is denied by default; only a locked phrase turns it back on, so the
                // corrupt check can only keep it false. For example, "database is locked (code 5)"
                // retries once, and a second failure returns null.
                isRetryable = false
                // DBがロックされている場合は得られるエラーメッセージがあれば、リトライを実施する
                if (e.message != null) {
                    lockedErrorMessages.forEach {
                        if (e.message == null || e.message!!.indexOf(it) != -1)
                            isRetryable = true
                    }
                    // 各種破損している場合はリトライを実施しない
                    if (!isRetryable)
                        corruptErrorMessages.forEach {
                            if (e.message == null || e.message!!.indexOf(it) != -1)
                                isRetryable = false
                        }
                }
            }
            if (!isRetryable) break
        }
        return null
    }
}
