/*
 * Writes four logs through LogDbAccessor, then checks the queries the log sender relies on and the
 * deletes it makes afterwards. Queries filter on the immediate flag, page with an id cursor and a
 * limit, and return the newest first. Deletes go by a list of ids or by a UTC cutoff time.
 */
package jp.co.evvetro.ppsdk.core

import androidx.test.core.app.ApplicationProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.core.logdb.LogDbAccessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's log store (log.ppdb): the filters and paging the sender reads with, and the deletes after sending. */
@RunWith(RobolectricTestRunner::class)
class LogDbTest {

    @Test
    fun logsAreFilteredPagedNewestFirstAndDeleted() {
        val db = LogDbAccessor(ApplicationProvider.getApplicationContext())
        val ids = listOf("user" to true, "geo" to true, "notice" to false, "geo" to true).mapIndexed { i, (type, immediate) ->
            Thread.sleep(3)
            db.registerLog(type, """{"n":$i}""", immediate)
        }
        assertTrue(ids.all { it > 0 })

        // Immediate logs only, newest first: 3, 1, 0.
        assertEquals(listOf(ids[3], ids[1], ids[0]), db.getLogList(true, null, 10)!!.map { it.id })
        // With ids[1] as the cursor, only older immediate logs come back.
        assertEquals(listOf(ids[0]), db.getLogList(true, ids[1], 10)!!.map { it.id })
        // A null flag takes every log, and the limit of 2 keeps the newest two.
        assertEquals(listOf(ids[3], ids[2]), db.getLogList(null, null, 2)!!.map { it.id })
        val notice = db.getLogList(false, null, 10)!!.single()
        assertEquals(listOf("notice", """{"n":2}""", "false"), listOf(notice.logType, notice.log, notice.immediate.toString()))
        assertTrue(db.existLogType("notice"))
        assertFalse(db.existLogType("wifi"))

        // Leaves logs 0 and 3.
        assertTrue(db.deleteLogListByIDList(arrayListOf(ids[1], ids[2])))
        assertEquals(2, db.countLogData())
        val utc = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A cutoff a minute ago is before every log, so nothing goes; a cutoff a minute ahead
        // removes them all.
        db.deleteLogListBeforeTime(utc.format(Date(System.currentTimeMillis() - 60_000)))
        assertEquals(2, db.countLogData())
        db.deleteLogListBeforeTime(utc.format(Date(System.currentTimeMillis() + 60_000)))
        assertEquals(0, db.countLogData())
    }
}
