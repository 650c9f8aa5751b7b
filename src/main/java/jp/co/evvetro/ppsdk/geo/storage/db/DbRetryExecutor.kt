/*
 * Gives database work two attempts. Subclasses put their work in execute and callers use
 * executeWithRetry, which returns the result or null. An exception leads to a second attempt only
 * when its message contains one of the lock-related texts.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

internal abstract class DbRetryExecutor {
    val lockedErrorMessages = arrayOf(
        "database is locked",
        "database table is locked",
        "attempt to write a readonly database",
        "database schema has changed"
    )

    val corruptErrorMessages = arrayOf(
        "database disk image is malformed",
        "file is encrypted or is not a database"
    )

    abstract fun execute(): Any?

    fun executeWithRetry(): Any? {
        var retryCount = 0
        var isRetry = false
        // 2回まで試行
        while (retryCount < 2) {
            try {
                // Only Exception subclasses are caught, so other Throwables propagate to the
                // caller.
                return execute()
            } catch (e: Exception) {
                if (e.message != null) {
                    // ロック系エラーはリトライする
                    for (errorMsg in lockedErrorMessages) {
                        // The match is on a substring, so "database is locked (code 5)" matches
                        // "database is locked".
                        if (e.message!!.indexOf(errorMsg) != -1) {
                            isRetry = true
                        }
                    }
                    // DB破損エラーをチェック
                    if (!isRetry) {
                        for (errorMsg in corruptErrorMessages) {
                            if (e.message!!.indexOf(errorMsg) != -1) {
                                isRetry = false
                            }
                        }

                    }
                }
                // If the exception has no matching text, null is returned at once and the
                // exception is not rethrown.
                if (!isRetry) {
                    return null
                }
                retryCount++
            }
        }
        // After two lock failures the result is null, which looks the same as execute returning
        // null.
        return null
    }
}
