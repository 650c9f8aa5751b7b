/*
 * Builds a notice context on the Robolectric application, stores an app frequency, records
 * impression and click events in the event DB, and checks that the frequency controller's answers
 * change as those events pile up. The app check and the notice check read the same event rows, so
 * the order of the steps matters: each assertion counts every event registered before it.
 */
package jp.co.evvetro.ppsdk.notice

import androidx.test.core.app.ApplicationProvider
import java.util.Date
import jp.co.evvetro.ppsdk.core.service.SdkContextImpl
import jp.co.evvetro.ppsdk.notice.controller.NoticeContextImpl
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Notice frequency control: the app-wide limit from appfrequency.json and a notice's own "frequency" rule, counted from the event DB. */
@RunWith(RobolectricTestRunner::class)
class NoticeFrequencyTest {

    @Test
    fun pushesStopAtTheAppAndNoticeLimits() {
        val notice = NoticeContextImpl(SdkContextImpl(ApplicationProvider.getApplicationContext()))
        val freq = notice.frequencyController
        // Each call adds one event row for this notice ID and action; both frequency checks below
        // count these rows, so every call shifts the later results.
        fun event(id: Int, action: String) = notice.noticeEventDBAccessor.registerNoticeEventData(
            PP3NNoticeEventDBEntity().apply { noticeID = id; noticeAction = action })

        // Only an integer status_code 2000 stores the app frequency.
        assertFalse(notice.appFrequencyAccessor.setAppFrequency("""{"status_code":"2000","frequency":{"push_limit":1}}""", 1L))
        assertTrue(notice.appFrequencyAccessor.setAppFrequency("""{"status_code":2000,"frequency":{"push_limit":2}}""", 1L))
        event(5, "imp")
        // One impression against a push_limit of 2 passes; the notice checked (7) has no events of
        // its own, since the app limit counts impressions of every notice.
        assertTrue(freq.checkAppFrequency(7, Date()).checkResult)
        event(6, "imp")
        val app = freq.checkAppFrequency(7, Date())
        // Two impressions (notices 5 and 6) now reach the limit of 2, so the check fails and
        // reports that limit as the string "2".
        assertFalse(app.checkResult)
        assertEquals("2", app.appDailyPushLimit)

        val rule = JSONObject("""{"push_limit":2,"push_after_open":false}""")
        assertTrue(freq.checkNoticeFrequency(5, rule, Date()).checkResult)
        event(5, "click")
        assertEquals("false", freq.checkNoticeFrequency(5, rule, Date()).pushAfterOpenLimit)
        event(6, "imp")
        // Notice 6 now has two impressions of its own, which reaches the rule's push_limit of 2;
        // notice 5 had only one when it passed above.
        val own = freq.checkNoticeFrequency(6, rule, Date())
        assertFalse(own.checkResult)
        assertEquals("2", own.noticePushLimit)
    }
}
