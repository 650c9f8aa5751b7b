/*
 * Declares access to the stored notice table: counting, inserting, reading up to a limit, looking
 * up by notice id, and deleting by S3 file path. The S3 path list can leave out a given start
 * value.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import java.util.ArrayList

interface PP3NNoticeDBAccessorIF {
    fun countNoticeData(): Int?
    fun registerNoticeData(
        noticeData: PP3NNoticeDBEntity
    ): Int?
    fun getNoticeDataList(
        limit: Int
    ): ArrayList<PP3NNoticeDBEntity>?
    fun getNoticeS3FilePathDataList(
        notIncludeStart: String?,
        limit: Int
    ): ArrayList<PP3NNoticeS3FilePathEntity>?
    fun getNoticeDataByNoticeID(
        noticeID: Int
    ): PP3NNoticeDBEntity?
    fun deleteNoticeDataByNoticeS3FilePath(
        noticeS3FilePath: String
    ): Boolean
}
