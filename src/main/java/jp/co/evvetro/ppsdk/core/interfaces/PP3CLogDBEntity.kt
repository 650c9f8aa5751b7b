package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Log Database Entity Class
 */
class PP3CLogDBEntity (
    val id: Long,
    val logType: String,
    val log: String,
    val immediate: Boolean,
    val created: String
)
