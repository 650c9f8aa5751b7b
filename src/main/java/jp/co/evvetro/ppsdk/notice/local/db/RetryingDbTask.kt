/*
 * Base class for the notice database tasks. Subclasses put their work in execute, and callers use
 * runWithRetry so that a lock-type SQLite error gets a second try, while other errors yield null.
 */
package jp.co.evvetro.ppsdk.notice.local.db

abstract class RetryingDbTask {

    private val lockMessages = arrayOf(
        "database is locked",
        "database table is locked",
        "attempt to write a readonly database",
        "database schema has changed"
    )

    private val corruptionMessages = arrayOf(
        "database disk image is malformed",
        "file is encrypted or is not a database"
    )

    // Runs execute() at most twice; a failed attempt is retried only when its message reports a lock-type error.
    fun runWithRetry(): Any? {
        var shouldRetry: Boolean = false
        for (i in 0 until 2) {
            try {
                return execute()
            } catch (ex: Exception) {
                // An exception with no message is never retried. A message containing any lock
                // phrase sets shouldRetry, and the corruption check cannot turn it on.
                if (ex.message != null) {
                    for (message in lockMessages) {
                        if (ex.message!!.indexOf(message) != -1) {
                            shouldRetry = true
                        }
                    }
                    if (shouldRetry != true) {
                        for (message in corruptionMessages) {
                            if (ex.message!!.indexOf(message) != -1) {
                                shouldRetry = false
                            }
                        }
                    }
                }
                if (shouldRetry != true) {
                    break
                }
            }
        }
        // Reached after a non-retried error or two failed attempts; the exception itself is
        // dropped.
        return null
    }

    abstract fun execute(): Any?
}
