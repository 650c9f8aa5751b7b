/*
 * Declares log storage: registering returns a Long, reads page by optional immediate flag, offset
 * id and limit, and deletion works by time or id list.
 */
package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Log Database Access Interface
 */
interface PP3CLogDBAccessorIF {
    fun registerLog(logType: String, logData: String, immediate: Boolean): Long
    fun countLogData(): Int?
    fun getLogList(immediate: Boolean?, offsetId: Long?, limit: Int): ArrayList<PP3CLogDBEntity>?
    fun deleteLogListBeforeTime(time: String):Boolean
    fun deleteLogListByIDList(idList:ArrayList<Long>):Boolean
    fun existLogType(logType:String):Boolean
}
